package picker

import adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener

/**
 * First wheel moved: the second wheel shows the list of the chosen first item, the third the
 * first list below that, both back at their first entry.
 */
class LinkageSelectListener(private val wheels: OptionsWheels) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        val second = wheels.secondItems?.getOrNull(index) as? List<*> ?: return
        wheels.secondWheel.adapter = ArrayWheelAdapter(second)
        wheels.secondWheel.currentItem = 0
        val third = (wheels.thirdItems?.getOrNull(index) as? List<*>)?.getOrNull(0) as? List<*>
        if (third != null) {
            wheels.thirdWheel.adapter = ArrayWheelAdapter(third)
            wheels.thirdWheel.currentItem = 0
        }
        wheels.secondListener?.onItemSelected(0)
    }
}
