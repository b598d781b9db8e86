package profile

import androidx.lifecycle.Observer
import com.pelnonix.yunwei.data.bean.ContactAddress
import com.pelnonix.yunwei.modules.my.ui.MyCompleteFileActivity

/**
 * Observer on the app-wide contact address for the profile screen. [type] 1 takes the address
 * edited in MyContactAddressActivity back into the profile's address fields.
 */
class ContactAddressObserver(
    private val activity: MyCompleteFileActivity,
    private val type: Int
) : Observer<ContactAddress?> {

    override fun onChanged(value: ContactAddress?) {
        when (type) {
            1 -> {
                // A cleared (null) address leaves the fields as they are.
                val address = value ?: return
                activity.mViewModel.contactSimpleAddress.set(address.simpleContactAddress)
                activity.mViewModel.contactAddress.set(address.detailContactAddress)
            }
        }
    }
}
