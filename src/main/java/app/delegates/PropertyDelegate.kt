/*
 * Contract for reading and writing a value of type V for a given property.
 */
package app.delegates

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {

    fun getValue(property: KProperty<*>): V

    fun setValue(property: KProperty<*>, value: V)
}
