package app.listeners

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.databinding.ItemArticlePageBinding
import com.pelnonix.yunwei.databinding.ItemHospitalListBinding
import com.pelnonix.yunwei.databinding.ItemWikiListItemBinding
import com.pelnonix.yunwei.modules.home.adapter.ArticlePageAdapter
import com.pelnonix.yunwei.modules.home.adapter.YunWeiWikGridAdapter
import com.pelnonix.yunwei.modules.home.data.UserMainInfo
import com.pelnonix.yunwei.modules.home.ui.ArticlePageActivity
import com.pelnonix.yunwei.modules.hospital.adapter.HospitalListAdapter
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceRecordDetailActivity
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.mall.adapter.GoodsListAdapter
import com.pelnonix.yunwei.modules.mall.adapter.OrderListAdapter
import com.pelnonix.yunwei.modules.mall.data.GoodsItemInfo
import com.pelnonix.yunwei.modules.mall.data.OrderItemInfo
import com.pelnonix.yunwei.modules.mall.ui.GoodsDetailActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderDetailActivity
import com.pelnonix.yunwei.modules.mall.ui.OrderDetailReadyPayActivity
import com.pelnonix.yunwei.modules.web.WebActivity
import com.youth.banner.adapter.BannerAdapter
import kotlin.jvm.internal.Ref
import config.AppSettings
import java.util.Objects

/**
 * Target and payload are cast according to kind, so a pair that does not match its kind throws
 * ClassCastException on click.
 */
class ItemClickHandler(target: Any, payload: Any, kind: Int) : View.OnClickListener {

    private val target = target
    private val payload = payload
    private val kind = kind

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val viewHolder = target as BaseViewHolder
                val adapter = payload as BaseBinderAdapter
                var position = viewHolder.bindingAdapterPosition
                // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the holder is not
                // bound, for example during removal; the click is then ignored.
                if (position != -1) {
                    // Skip the header row, if the adapter has one
                    position -= if (adapter.q()) 1 else 0
                    adapter.z(viewHolder.itemViewType)
                    // When q() is true, adapter position 3 reads list index 2.
                    adapter.b[position]
                }
            }

            1 -> {
                val viewHolder = target as BaseViewHolder
                val adapter = payload as BaseProviderMultiAdapter<*>
                var position = viewHolder.bindingAdapterPosition
                if (position != -1) {
                    // Skip the header row, if the adapter has one
                    position -= if (adapter.q()) 1 else 0
                    val itemType = viewHolder.itemViewType
                    val provider = adapter.B()[itemType]
                    adapter.b[position]
                    // Throws NullPointerException if no provider is registered for this view type.
                    Objects.requireNonNull(provider)
                }
            }

            2 -> {
                val adapter = target as ArticlePageAdapter
                val binding = payload as ItemArticlePageBinding
                WebActivity.launcher.start(adapter.k(), AppSettings.articleBaseUrl + binding.article?.id, "")
            }

            3 -> {
                val adapter = target as YunWeiWikGridAdapter
                val binding = payload as ItemWikiListItemBinding
                val context = adapter.k()
                // The !! throws NullPointerException if the binding has no children set.
                val id = binding.children!!.id
                val intent = Intent(context, ArticlePageActivity::class.java)
                // The id is passed under the "category_id" key.
                intent.putExtra("category_id", id)
                context.startActivity(intent)
            }

            4 -> {
                val binding = target as ItemHospitalListBinding
                val adapter = payload as HospitalListAdapter
                val address = binding.hospitalInfo?.address
                val area = binding.hospitalInfo?.area
                val city = binding.hospitalInfo?.city
                val description = binding.hospitalInfo?.description
                val distance = binding.hospitalInfo?.distance
                val hospitalLevel = binding.hospitalInfo?.hospitalLevel
                val hospitalName = binding.hospitalInfo?.hospitalName
                val hospitalType = binding.hospitalInfo?.hospitalType
                val id = binding.hospitalInfo?.id
                val imgUrl = binding.hospitalInfo?.imgUrl
                val latitude = binding.hospitalInfo?.latitude
                val longitude = binding.hospitalInfo?.longitude
                val phone = binding.hospitalInfo?.phone
                val province = binding.hospitalInfo?.province
                val status = binding.hospitalInfo?.status
                // Each field is copied into a UserMainInfo.Hospital, so the event carries this
                // row's values; with no hospitalInfo bound, every field is null.
                val obj = Hospital(
                    UserMainInfo.Hospital(
                        address, area, city, description, distance, hospitalLevel, hospitalName, hospitalType,
                        id, imgUrl, latitude, longitude, phone, province, status
                    )
                )
                // postValue hands the value to the main thread asynchronously; it is posted before
                // MainActivity is launched.
                App.appViewModel.hospitalEvent.postValue(obj)
                MainActivity.launcher.start(adapter.k())
            }

            5 -> {
                val activity = target as JaundiceRecordDetailActivity
                JaundiceRecordDetailActivity.onReportClicked(activity, payload as Ref.ObjectRef<*>, v)
            }

            6 -> {
                val adapter = target as GoodsListAdapter
                val item = payload as GoodsItemInfo
                GoodsDetailActivity.launcher.start(adapter.k(), item.id)
            }

            7 -> {
                val item = target as OrderItemInfo
                val adapter = payload as OrderListAdapter
                val status = item.status
                // Only status 0 opens the pay-pending detail screen; a null or any other status
                // opens the ordinary order detail.
                if (status == null || status != 0) {
                    OrderDetailActivity.launcher.start(adapter.k(), item.id)
                } else {
                    OrderDetailReadyPayActivity.launcher.start(adapter.k(), item.id)
                }
            }

            else -> {
                // Any kind other than 0 through 7 goes to the banner handler.
                BannerAdapter.c(target as BannerAdapter<*, *>, payload as RecyclerView.ViewHolder, v)
            }
        }
    }
}
