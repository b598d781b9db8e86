/*
 * Singleton whose string form matches Kotlin's Unit, "kotlin.Unit".
 */
package app.util

object UnitObject {
    override fun toString(): String = "kotlin.Unit"
}
