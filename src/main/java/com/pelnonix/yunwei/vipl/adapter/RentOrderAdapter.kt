/*
 * Binds rental-order items into recycled list rows. Each bind first styles the two action buttons
 * from the user's pregnant status, then fills the image and text fields from the item at that
 * position. Last, it picks the status label, its color and which buttons show from the item's
 * status code. The pregnant status is read once per view holder and shared by every bind of that
 * holder.
 */
package com.pelnonix.yunwei.vipl.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.base.widget.RoundImageView
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.vipl.api.RentOrderData

/**
 * Creates only one kind of row, so the view type is ignored.
 */
class RentOrderAdapter(context: Context) : AppAdapter<RentOrderData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Declared inner so it can use the adapter's context, resources and color and drawable
     * lookups.
     */
    inner class ViewHolder : AppViewHolder(R.layout.adapter_rent_order) {
        /**
         * Lazy, so the value is read from UserManager on first use and then kept, and a reused
         * holder does not see later changes.
         */
        private val pregnantStatus by lazy { UserManager.userPregnantStatus }
        private val image by lazy { findViewById<RoundImageView>(R.id.image) }
        private val tv_hospital_name by lazy { findViewById<TextView>(R.id.tv_hospital_name) }
        private val tv_rent_name by lazy { findViewById<TextView>(R.id.tv_rent_name) }
        private val tv_amount by lazy { findViewById<TextView>(R.id.tv_amount) }
        private val tv_days by lazy { findViewById<TextView>(R.id.tv_days) }
        private val tv_shijian by lazy { findViewById<TextView>(R.id.tv_shijian) }
        private val tv_baozhengjing by lazy { findViewById<TextView>(R.id.tv_baozhengjing) }
        private val statusView by lazy { findViewById<TextView>(R.id.tv_status) }
        private val confirmView by lazy { findViewById<ShapeTextView>(R.id.st_confirm) }
        private val line by lazy { findViewById<View>(R.id.line) }
        private val detailView by lazy { findViewById<ShapeTextView>(R.id.st_detail) }
        private val ll_btns by lazy { findViewById<LinearLayout>(R.id.ll_btns) }

        override fun onBindView(position: Int) {
            // Runs before the item lookup, so the button styling is applied even when getItem
            // returns null.
            showBtn()
            // If there is no item, the row keeps whatever a previous bind left in it.
            getItem(position)?.let { data ->
                image?.let {
                    // Uses the same placeholder for loading and for a failed load, so a missing
                    // image looks like one that is still loading.
                    GlideApp.with(this@RentOrderAdapter.context)
                        .load(data.deviceImg)
                        .placeholder(R.drawable.icon_nopic_square)
                        .error(R.drawable.icon_nopic_square)
                        .into(it)
                }
                tv_hospital_name?.text = data.hospitalName
                tv_rent_name?.text = data.deviceName
                // The amount is shown as it stands after the currency sign, for example 120 gives
                // "￥120".
                tv_amount?.text = "￥${data.amount}"
                tv_days?.text = "租赁时间：${data.days}天"
                // A null end date shows fallback text in place of the date.
                tv_shijian?.text = "到期时间：${data.endDate ?: "暂无"}"
                tv_baozhengjing?.text = "押金:￥${data.baseAmount}"

                // Every branch sets the visibility of the button row and divider itself, because a
                // reused row may still hold another status's layout. A code outside 0 to 3 changes
                // nothing here and leaves the previous row's label and buttons.
                data.status.let { state ->
                    when (state) {
                        0 -> {
                            statusView?.text = "等待付款"
                            statusView?.setTextColor(this@RentOrderAdapter.resources.getColor(R.color.red))
                            confirmView?.text = "立即付款"
                            detailView?.text = "取消订单"
                            detailView?.visibility = View.VISIBLE
                            ll_btns?.visibility = View.VISIBLE
                            line?.visibility = View.VISIBLE
                        }

                        // Only the confirm button stays visible, and its text is replaced while
                        // the hidden detail button's text is left as it was.
                        1 -> {
                            statusView?.text = "等待收货"
                            statusView?.setTextColor(this@RentOrderAdapter.resources.getColor(R.color.orange))
                            confirmView?.text = "确认收货"
                            detailView?.visibility = View.GONE
                            ll_btns?.visibility = View.VISIBLE
                            line?.visibility = View.VISIBLE
                        }

                        // The confirm text is not set because the whole button row and divider are
                        // hidden.
                        2 -> {
                            statusView?.text = "交易完成"
                            statusView?.setTextColor(this@RentOrderAdapter.resources.getColor(R.color.green))
                            detailView?.visibility = View.GONE
                            ll_btns?.visibility = View.GONE
                            line?.visibility = View.GONE
                        }

                        3 -> {
                            statusView?.text = "交易关闭"
                            statusView?.setTextColor(this@RentOrderAdapter.resources.getColor(R.color.gray3))
                            confirmView?.text = "重新购买"
                            detailView?.text = "删除订单"
                            detailView?.visibility = View.VISIBLE
                            ll_btns?.visibility = View.VISIBLE
                            line?.visibility = View.VISIBLE
                        }
                    }
                }
            }

        }

        /**
         * For statuses 0, 1 and 2, sets the detail button's text color and outline and the confirm
         * button's filled background. Any other value leaves the styling from the last bind.
         */
        fun showBtn(){
            when (pregnantStatus) {
                0 -> {
                    detailView?.setTextColor(this@RentOrderAdapter.getColor(R.color.kejs))
                    detailView?.background = this@RentOrderAdapter.getDrawable(R.drawable.layout_bg_blue_edge)
                    confirmView?.background = this@RentOrderAdapter.getDrawable(R.drawable.layout_view_bg_blue)
                }

                1 -> {
                    detailView?.setTextColor(this@RentOrderAdapter.getColor(R.color.zise))
                    detailView?.background = this@RentOrderAdapter.getDrawable(R.drawable.layout_bg_pink_edge)
                    confirmView?.background = this@RentOrderAdapter.getDrawable(R.drawable.layout_view_bg_zise)
                }

                2 -> {
                    detailView?.setTextColor(this@RentOrderAdapter.getColor(R.color.ylzhuse))
                    detailView?.background = this@RentOrderAdapter.getDrawable(R.drawable.layout_bg_green_edge)
                    confirmView?.background = this@RentOrderAdapter.getDrawable(R.drawable.layout_view_bg_lvse)
                }

                else -> {}
            }
        }
    }
}
