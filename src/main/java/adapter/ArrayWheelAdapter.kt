package adapter

import com.contrarywind.adapter.WheelAdapter

/**
 * Wheel items from a list; an item shows as its toString().
 */
class ArrayWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): T? = items.getOrNull(index)

    override fun indexOf(o: T): Int = items.indexOf(o)
}
