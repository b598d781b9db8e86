package picker

import adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener

/**
 * Second wheel moved: the third wheel shows the list of the chosen second item.
 */
class OptionsSelectListener(private val wheels: OptionsWheels) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        val first = wheels.firstWheel.currentItem
        val third = (wheels.thirdItems?.getOrNull(first) as? List<*>)?.getOrNull(index) as? List<*> ?: return
        wheels.thirdWheel.adapter = ArrayWheelAdapter(third)
        wheels.thirdWheel.currentItem = 0
    }
}
