/*
 * Wraps a Java Class as a ReflectableClass. Equality and hash follow the wrapped class, so two
 * wrappers of one Class are equal.
 */
package app.reflect

class ClassReflectionImpl constructor(override val javaClass: Class<*>) : ReflectableClass {

    override fun toString(): String = javaClass.toString() + " (Kotlin reflection is not available)"

    override fun hashCode(): Int = javaClass.hashCode()

    override fun equals(other: Any?): Boolean = other is ClassReflectionImpl && javaClass == other.javaClass
}
