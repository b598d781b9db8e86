/*
 * Binds VipOrderData items to the rows of a list. onCreateViewHolder returns a ViewHolder that
 * inflates R.layout.adapter_vip_order. For each position, onBindView fills the row with the image,
 * name, amounts, section name, tag labels, and the status text and button texts. Button colours
 * come from showBtn, which reads the user's pregnant status from UserManager once per holder.
 * Views are looked up lazily and kept by the holder across rebinds, so each bind has to overwrite
 * every field it shows.
 */
package com.pelnonix.yunwei.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.base.widget.RoundImageView
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.ui.BGAFlowLayout
import com.pelnonix.yunwei.vip.model.VipOrderData

class VipOrderAdapter(context: Context): com.pelnonix.yunwei.app.AppAdapter<VipOrderData>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): com.pelnonix.yunwei.app.AppAdapter<VipOrderData>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : com.pelnonix.yunwei.app.AppAdapter<VipOrderData>.AppViewHolder(R.layout.adapter_vip_order) {


        /**
         * Read once on first access and cached for the life of this holder, so holders created
         * earlier keep the value they first saw.
         */
        private val pregnantStatus: Int? by lazy {
            UserManager.userPregnantStatus
        }
        private val image by lazy {
            findViewById<RoundImageView>(R.id.image)

        }

        private val tv_vip_name: TextView? by lazy {
            findViewById<TextView>(R.id.tv_vip_name)
        }
        private val tv_amount: TextView? by lazy {
            findViewById<TextView>(R.id.tv_amount)
        }
        private val tv_section_name: TextView? by lazy {
            findViewById<TextView>(R.id.tv_section_name)
        }
        private val tv_zong: TextView? by lazy {
            findViewById<TextView>(R.id.tv_zong)
        }
        private val tv_real_amount: TextView? by lazy {
            findViewById<TextView>(R.id.tv_real_amount)
        }
        private val discount_amount: TextView? by lazy {
            findViewById<TextView>(R.id.discount_amount)
        }

        private val statusView by lazy {
            findViewById<TextView>(R.id.tv_status)
        }

        private val confirmView by lazy {
            findViewById<ShapeTextView>(R.id.st_confirm)
        }

        private val detailView by lazy {
            findViewById<ShapeTextView>(R.id.st_detail)
        }
        private val fl_type by lazy {
            findViewById<BGAFlowLayout>(R.id.fl_type)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            // Styling runs before the item lookup, so it is applied even when getItem returns null
            // and the method returns early.
            showBtn()
            val data = getItem(position) ?: return

            // Glide shows icon_nopic_square while the image loads and again if loading data.img
            // fails.
            image?.let {
                GlideApp.with(context)
                    .load(data.img)
                    .placeholder(R.drawable.icon_nopic_square)
                    .error(R.drawable.icon_nopic_square)
                    .into(it)
            }
            tv_vip_name?.text = data.vipName
            // The currency sign is prefixed to the raw value with no formatting, and this line and
            // the 实付 line both show realAmount.
            tv_amount?.text = "￥${data.realAmount}"
            // A null sectionName falls back to the fixed placeholder text instead of an empty
            // field.
            tv_section_name?.text = data.sectionName ?:"未知"
            tv_zong?.text="总价：￥${data.amount}"
            tv_real_amount?.text="实付：￥${data.realAmount}"
            discount_amount?.text="结余：￥${data.discountAmount}"
            fl_type?.let {
                // The holder is reused for other positions, so without this clear the labels from
                // the previously bound order would stay next to the new ones.
                it.removeAllViews()
                showVipLabels(context,it,data.tagList.toMutableList())
            }
            // Status codes 0, 2, 3 and 10 each get their own label, colour and button texts, and
            // any other value, for example 1, falls to the else branch. The 2 and 10 branches hide
            // detailView without setting its text, so the text from an earlier bind stays on the
            // hidden view.
            when (data.status) {
                0 ->{
                    statusView?.text = "等待付款"
                    statusView?.setTextColor(resources.getColor(R.color.red))
                    confirmView?.text = "立即付款"
                    detailView?.text = "取消订单"
                    detailView?.visibility=View.VISIBLE
                }
                2 -> {
                    statusView?.text = "交易完成"
                    statusView?.setTextColor(resources.getColor(R.color.green))
                    confirmView?.text = "再次购买"
                    detailView?.visibility=View.GONE
                }
                3 -> {
                    statusView?.text = "交易关闭"
                    statusView?.setTextColor(resources.getColor(R.color.gray3))
                    confirmView?.text = "重新购买"
                    detailView?.text = "删除订单"
                    detailView?.visibility=View.VISIBLE
                }
                10 -> {
                    statusView?.text = "等待评价"
                    statusView?.setTextColor(resources.getColor(R.color.orange))
                    confirmView?.text = "评价套餐"
                    detailView?.visibility=View.GONE
                }
                else -> {
                    statusView?.text = "正在进行"
                    statusView?.setTextColor(resources.getColor(R.color.orange))
                    confirmView?.text = "确认完成"
                    detailView?.text = "查看详情"
                    detailView?.visibility=View.VISIBLE
                }

            }

        }

        /**
         * Chooses one of three colour schemes for the two buttons when pregnantStatus is 0, 1 or
         * 2. For null or any other value nothing is changed, so the buttons keep whatever styling
         * the layout or an earlier bind gave them.
         */
        fun showBtn(){
            if (pregnantStatus==0){
                detailView?.let {
                    it.setTextColor(getColor(R.color.kejs))
                    it.setBackground(getDrawable(R.drawable.layout_bg_blue_edge))
                }
                confirmView?.setBackground(getDrawable(R.drawable.layout_view_bg_blue))

            }else if (pregnantStatus==1){
                detailView?.let {
                    it.setTextColor(getColor(R.color.zise))
                    it.setBackground(getDrawable(R.drawable.layout_bg_pink_edge))
                }
                confirmView?.setBackground(getDrawable(R.drawable.layout_view_bg_zise))

            }else if (pregnantStatus==2){
                detailView?.let {
                    it.setTextColor(getColor(R.color.ylzhuse))
                    it.setBackground(getDrawable(R.drawable.layout_bg_green_edge))
                }
                confirmView?.setBackground(getDrawable(R.drawable.layout_view_bg_lvse))

            }
        }
    }

}
