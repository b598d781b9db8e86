/*
 * Holds a non-null property value that must be set before it is read. An earlier read throws
 * IllegalStateException naming the property.
 */
package app.delegates

import kotlin.reflect.KProperty

class NotNullValue<T : Any>: PropertyDelegate<Any, T> {
    //使用后台变量存储实际的值
    var value: T? = null

    override fun getValue(property: KProperty<*>): T {
        return value ?: throw IllegalStateException("Property ${property.name} " +
                "should be initialized before get.")
    }

    override fun setValue(property: KProperty<*>, value: T) {
        this.value = value
    }
}
