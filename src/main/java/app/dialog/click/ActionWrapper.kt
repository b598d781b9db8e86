package app.dialog.click

import android.view.View
import com.pelnonix.yunwei.modules.hospital.data.UserEntity
import com.pelnonix.yunwei.modules.hospital.ui.ChooseHospitalCityActivity
import com.pelnonix.yunwei.widgets.index.IndexableAdapter

/**
 * Item click on an indexed list; [kind] names the list. Kind 3, the city list of
 * ChooseHospitalCityActivity, saves the tapped city and closes the screen.
 */
class ActionWrapper(
    private val activity: ChooseHospitalCityActivity,
    private val kind: Int,
) : IndexableAdapter.OnItemContentClickListener<UserEntity> {

    override fun onItemClick(v: View, originalPosition: Int, currentPosition: Int, entity: UserEntity) {
        if (kind == 3) {
            activity.saveCity(entity.name ?: entity.nick)
        }
    }
}
