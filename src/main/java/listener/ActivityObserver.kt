package listener

import androidx.lifecycle.Observer
import com.pelnonix.lib_base.base.BaseVMBActivity
import com.pelnonix.yunwei.data.bean.ContactAddress
import com.pelnonix.yunwei.modules.my.adapter.MyEquipmentAdapter
import com.pelnonix.yunwei.modules.my.data.Equipment
import com.pelnonix.yunwei.modules.my.ui.MyContactAddressActivity
import com.pelnonix.yunwei.modules.my.ui.MyEquipmentActivity

/**
 * LiveData observer for the "my" screens. [type] picks the screen, and [activity] must be that
 * screen: 2 MyContactAddressActivity (app-wide contact address), 3 MyEquipmentActivity (equipment
 * list).
 */
class ActivityObserver(
    private val activity: BaseVMBActivity<*, *>,
    private val type: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            2 -> {
                // The address handed over by the calling screen fills both fields; a cleared
                // (null) address leaves them as they are.
                val address = value as ContactAddress? ?: return
                val viewModel = (activity as MyContactAddressActivity).mViewModel
                viewModel.contactSimpleAddress.set(address.simpleContactAddress)
                viewModel.contactDetailAddress.set(address.detailContactAddress)
            }
            3 -> {
                // Every list stops the spinner, whether it came from the first load or a refresh.
                val binding = (activity as MyEquipmentActivity).mBinding
                binding.refreshLayout.isRefreshing = false
                @Suppress("UNCHECKED_CAST")
                (binding.equipmentList.adapter as MyEquipmentAdapter).setList(value as List<Equipment>?)
            }
        }
    }
}
