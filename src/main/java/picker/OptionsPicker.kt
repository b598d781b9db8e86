package picker

import com.pelnonix.yunwei.R
import config.PickerConfig

/**
 * Picks one entry from up to three linked lists. Fill [wheels], set [state], then [initialize];
 * the confirm button calls [returnData], which hands the indexes to the config's
 * itemClickHandler.
 */
class OptionsPicker<T>(config: PickerConfig) : BasePickerDialog(config) {

    /** The entries selected when the picker opens. */
    class State {
        var selectedIndex = 0
        var secondIndex = 0
        var thirdIndex = 0
    }

    val state = State()

    val wheels = OptionsWheels(
        contentView.findViewById(R.id.options1),
        contentView.findViewById(R.id.options2),
        contentView.findViewById(R.id.options3)
    )

    init {
        listOf(wheels.firstWheel, wheels.secondWheel, wheels.thirdWheel).forEach {
            it.applyStyle()
            it.setIsOptions(config.isOptions)
        }
    }

    /** Moves the wheels to [state]'s entries (those that exist). */
    fun initialize() {
        wheels.firstWheel.currentItem = state.selectedIndex
        if (wheels.secondItems != null) wheels.secondWheel.currentItem = state.secondIndex
        if (wheels.thirdItems != null) wheels.thirdWheel.currentItem = state.thirdIndex
    }

    fun returnData() {
        config.itemClickHandler?.onOptionsSelect(
            wheels.firstWheel.currentItem,
            if (wheels.secondItems != null) wheels.secondWheel.currentItem else 0,
            if (wheels.thirdItems != null) wheels.thirdWheel.currentItem else 0,
            null
        )
    }
}
