package listener

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelnonix.lib_base.base.BaseVMBActivity
import com.pelnonix.yunwei.modules.my.ui.MyEquipmentActivity

/**
 * Pull-to-refresh for the "my" screens. [type] picks the screen, and [activity] must be that
 * screen: 1 MyEquipmentActivity, which loads its equipment list again.
 */
class RefreshListener(
    private val activity: BaseVMBActivity<*, *>,
    private val type: Int
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (type) {
            1 -> (activity as MyEquipmentActivity).loadEquipment()
        }
    }
}
