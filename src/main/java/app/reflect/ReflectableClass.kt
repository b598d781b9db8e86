package app.reflect

import x6.d_2

/**
 * Implementations expose the underlying Java Class.
 */
public interface ReflectableClass : d_2 {
    public val javaClass: Class<*>
}
