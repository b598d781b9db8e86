package x6

/**
 * Marks a container of declarations, such as a class seen through reflection.
 */
interface d_2
