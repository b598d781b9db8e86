package app.reflect

/**
 * Marks a container of declarations, such as a class seen through reflection.
 */
interface DeclarationContainer
