/*
 * Sends a row or item click to one action picked by kind, with target and payload cast to the
 * types that kind expects. Kinds 0 and 1 map a view holder's adapter position to a data index.
 * Kinds 2, 3, 6 and 7 start a screen from the adapter's context, using an id taken from the bound
 * item. Kind 4 rebuilds the clicked hospital, posts it on the app view model and opens
 * MainActivity, and kind 5 hands the click to JaundiceRecordDetailActivity. Objects that don't
 * match the kind fail with ClassCastException only when clicked.
 */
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
                // A position of -1 means the holder is unbound, as during a removal, and the click
                // is then ignored.
                if (position != -1) {
                    // Skip the header row, if the adapter has one
                    position -= if (adapter.hasHeaderLayout()) 1 else 0
                    // The binder comes from the holder's view type, so each row type's binder gets
                    // its own clicks. Unlike the item-binder path in BinderClickHandler, a null
                    // view throws here through v!!.
                    val binder = adapter.getItemBinder(viewHolder.itemViewType)
                    // With a header, adapter position 3 reads list index 2.
                    binder.onClick(viewHolder, v!!, adapter.data[position], position)
                }
            }

            1 -> {
                val viewHolder = target as BaseViewHolder
                val adapter = payload as BaseProviderMultiAdapter<*>
                var position = viewHolder.bindingAdapterPosition
                // Unbound holders, at -1, are skipped, so data is never read at a negative index.
                if (position != -1) {
                    // Skip the header row, if the adapter has one
                    position -= if (adapter.hasHeaderLayout()) 1 else 0
                    // The adapter keeps its item providers to itself and hands the click to the
                    // provider of this view type.
                    adapter.data[position]
                }
            }

            2 -> {
                val adapter = target as ArticlePageAdapter
                val binding = payload as ItemArticlePageBinding
                // The id is appended to the base address as text. When mArticle is null, the safe
                // call leaves null there, which string concatenation writes as the word null.
                WebActivity.launcher.start(adapter.context, AppSettings.articleBaseUrl + binding.mArticle?.id, "")
            }

            3 -> {
                val adapter = target as YunWeiWikGridAdapter
                val binding = payload as ItemWikiListItemBinding
                val context = adapter.context
                // The !! throws NullPointerException if the binding has no item set.
                val id = binding.item!!.id
                val intent = Intent(context, ArticlePageActivity::class.java)
                intent.putExtra("category_id", id)
                context.startActivity(intent)
            }

            4 -> {
                val binding = target as ItemHospitalListBinding
                val adapter = payload as HospitalListAdapter
                // Every field is read through ?., so a binding without mHospitalInfo yields
                // all-null fields and still posts an object instead of throwing.
                val address = binding.mHospitalInfo?.address
                val area = binding.mHospitalInfo?.area
                val city = binding.mHospitalInfo?.city
                val description = binding.mHospitalInfo?.description
                val distance = binding.mHospitalInfo?.distance
                val hospitalLevel = binding.mHospitalInfo?.hospitalLevel
                val hospitalName = binding.mHospitalInfo?.hospitalName
                val hospitalType = binding.mHospitalInfo?.hospitalType
                val id = binding.mHospitalInfo?.id
                val imgUrl = binding.mHospitalInfo?.imgUrl
                val latitude = binding.mHospitalInfo?.latitude
                val longitude = binding.mHospitalInfo?.longitude
                val phone = binding.mHospitalInfo?.phone
                val province = binding.mHospitalInfo?.province
                val status = binding.mHospitalInfo?.status
                // Arguments are positional and must follow UserMainInfo.Hospital's parameter
                // order; swapping two fields of the same type would still compile.
                val obj = Hospital(
                    UserMainInfo.Hospital(
                        address, area, city, description, distance, hospitalLevel, hospitalName, hospitalType,
                        id, imgUrl, latitude, longitude, phone, province, status
                    )
                )
                App.appViewModel.hospitalEvent.postValue(obj)
                MainActivity.launcher.start(adapter.context)
            }

            5 -> {
                val activity = target as JaundiceRecordDetailActivity
                // The Ref box and the clicked view are passed on as they are, and v may be null.
                JaundiceRecordDetailActivity.onReportClicked(activity, payload as Ref.ObjectRef<*>, v)
            }

            6 -> {
                val adapter = target as GoodsListAdapter
                // The item is fixed when the listener is built, so its id is used even if the row
                // is later bound to another item without a new listener.
                val item = payload as GoodsItemInfo
                GoodsDetailActivity.launcher.start(adapter.context, item.id)
            }

            7 -> {
                val item = target as OrderItemInfo
                val adapter = payload as OrderListAdapter
                val status = item.status
                // Only a status of exactly 0 opens the ready-to-pay screen; null or any other
                // value, say 2, opens the ordinary order detail.
                if (status == null || status != 0) {
                    OrderDetailActivity.launcher.start(adapter.context, item.id)
                } else {
                    OrderDetailReadyPayActivity.launcher.start(adapter.context, item.id)
                }
            }

            else -> {
                // Any kind other than 0 through 7 is a banner item: BannerAdapter passes its clicks
                // to the listener set with setOnBannerListener itself.
                target as BannerAdapter<*, *>
                payload as RecyclerView.ViewHolder
            }
        }
    }
}
