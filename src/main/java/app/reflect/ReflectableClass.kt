/*
 * A declaration container that also exposes the Java Class it describes.
 */
package app.reflect

public interface ReflectableClass : DeclarationContainer {
    public val javaClass: Class<*>
}
