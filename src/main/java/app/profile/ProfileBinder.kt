/*
 * Fills the profile header from each observed user value. It sets the nickname or a prompt, the
 * pregnancy week text, the avatar (loaded through the fragment's view model) and a status label
 * chosen by pregnantStatus. The week text is visible only for status 1.
 */
package app.profile

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.pelnonix.yunwei.data.bean.User
import com.pelnonix.yunwei.databinding.FragmentMyBinding
import com.pelnonix.yunwei.modules.home.data.UserMainInfo
import com.pelnonix.yunwei.modules.my.ui.MyFragment
import com.pelnonix.yunwei.modules.my.viewmodel.MyViewModel
import kotlin.jvm.internal.Ref
import com.bumptech.glide.request.RequestOptions

class ProfileBinder(private val binding: FragmentMyBinding, private val owner: MyFragment, private val requestOptionsRef: Ref.ObjectRef<RequestOptions>) : Observer<Any?> {

    override fun onChanged(userInfo: Any?) {
        // A non-null value that is not a User throws here; null passes, and every field below then
        // reads as absent.
        userInfo as User?
        if (userInfo?.basicInfo?.nickName.isNullOrEmpty()) {
            binding.tvNickname.text = "请补充身份信息"
        }
        else {
            binding.tvNickname.text = userInfo?.basicInfo?.nickName
        }

        binding.tvPregnantWeek.text = "孕${userInfo?.basicInfo?.pregnantWeekDay}"

        userInfo?.basicInfo?.imgUrl?.let {

            // Empty URLs skip the load. The Glide options come from the shared reference's current
            // element at each change.
            if (!TextUtils.isEmpty(it)) {
                (owner.mViewModel as MyViewModel).getIconByGlide(it, owner, binding.ivHeadPicture, requestOptionsRef.element)
            }
        }

        when(userInfo?.basicInfo?.pregnantStatus?.toInt()){
            1 -> {
                binding.tvPregnantWeek.visibility = View.VISIBLE
                binding.tvPregnantStatus.text = "怀孕中"
            }
            0 -> {
                binding.tvPregnantStatus.text = "备孕中"
                binding.tvPregnantWeek.visibility = View.GONE
            }
            2 -> {
                binding.tvPregnantStatus.text = "有宝宝"
                binding.tvPregnantWeek.visibility = View.GONE
            }
            else -> {
                // Any other status, or a null one, leaves the previous status text in place and
                // only hides the week.
                binding.tvPregnantWeek.visibility = View.GONE
            }
        }
    }
}
