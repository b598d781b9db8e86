/*
 * Binds a list of per-week fetal growth records to pages, one page per record, showing the week,
 * days until birth, length, weight, a shortened change note and a picture for that week. The items
 * list is the only data source, and getItemCount follows its size. Each bind first writes values
 * from the record. If the record's week equals the week in the user's basic info from the app view
 * model, the bind then overwrites the week and days texts with the more precise week-plus-day
 * value. Tapping a page starts PregnantActivity with that page's position.
 */
package com.pelnonix.yunwei.modules.home.adapter

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.lib_base.ext.loadImageRes
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.ext.ellipsizeText
import com.pelnonix.yunwei.modules.home.data.UserMainInfo
import com.pelnonix.yunwei.modules.home.ui.PregnantActivity

class PregnantViewpagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries may be null, and binding then falls back to defaults such as 0 days and the else
     * picture. Nothing here calls notify after the list changes, so callers must refresh the
     * adapter themselves.
     */
    var items = arrayListOf<UserMainInfo.GrowthFetus?>()

    /**
     * Looks up the page's views once, when the holder is created, so every later bind reuses them.
     * Each field is nullable because findViewById returns null when the layout lacks that id.
     */
    class VpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var weekText: TextView? = null
        var daysText: TextView? = null
        var heightText: TextView? = null
        var weightText: TextView? = null
        var changeText: TextView? = null
        var fetalImage: ImageView? = null
        var rootLayout: ConstraintLayout? = null

        init {
            weekText = view.findViewById(R.id.pregnant_week_text)
            daysText = view.findViewById(R.id.pregnant_days_text)
            heightText = view.findViewById(R.id.pregnant_height_text)
            weightText = view.findViewById(R.id.pregnant_weight_text)
            changeText = view.findViewById(R.id.pregnant_change_text)
            val babyNameText: TextView? = view.findViewById(R.id.pregnant_baby_name)
            fetalImage = view.findViewById(R.id.pregnant_fetal_imgview)
            rootLayout = view.findViewById(R.id.vp_root_layout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed so
        // the layout's params resolve against it.
        val inflate = LayoutInflater.from(parent.context)
            .inflate(2131558516, parent, false)
        return VpViewHolder(inflate)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates VpViewHolder.
        val newHolder = holder as VpViewHolder
        val item = items[position]

        newHolder.weekText?.text = "孕${item?.weeks}周"
        //胎儿、新生儿 离预产期还有多少天
        newHolder.daysText?.text = "距宝宝出生还有${40 * 7 - (item?.days ?: 0)}天"
        newHolder.heightText?.text = "身长${item?.height}cm"
        newHolder.weightText?.text = "体重${item?.weight}g"

        // When a length is stored, the note is cut here by hand. Otherwise the view is handed to
        // the ellipsizeText helper.
        val lastBabyChangeTextLength = App.appViewModel.babyChangeTextLength.value
        val text = item?.babyChange
        if (lastBabyChangeTextLength != null) {
            // Five is the length of the label prefix, so the label and the note together fit the
            // stored length. With 30 stored, 25 note characters are kept, followed by the dots.
            val showTextLength = lastBabyChangeTextLength - 5
            val textStr = if (text.isNullOrEmpty() || text.length <= showTextLength) text
            else "${text.substring(0, showTextLength)}..."
            val ssb = SpannableString("宝宝变化：$textStr")
            // Characters 0 to 5 cover only the label prefix, which is drawn grey while the note
            // keeps the view's own colour.
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, 0)
            newHolder.changeText?.text = ssb
        } else {
            val lastBabyChangeText = "宝宝变化：$text"
            val ssb = SpannableString(lastBabyChangeText)
            ssb.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, 0)
            newHolder.changeText?.text = ssb
            // Runs after the text is set, so the helper works on the final content.
            newHolder.changeText?.let { ellipsizeText(it) }
        }
        //图片
        newHolder.fetalImage?.loadImageRes(
            when (item?.weeks) {
                // Weeks 1 to 40 each map to their own image resource. A null item or any other
                // week uses the else resource.
                1 -> 2131689483
                2 -> 2131689494
                3 -> 2131689505
                4 -> 2131689508
                5 -> 2131689509
                6 -> 2131689510
                7 -> 2131689511
                8 -> 2131689512
                9 -> 2131689473
                10 -> 2131689474
                11 -> 2131689475
                12 -> 2131689476
                13 -> 2131689477
                14 -> 2131689478
                15 -> 2131689479
                16 -> 2131689480
                17 -> 2131689481
                18 -> 2131689482
                19 -> 2131689484
                20 -> 2131689485
                21 -> 2131689486
                22 -> 2131689487
                23 -> 2131689488
                24 -> 2131689489
                25 -> 2131689490
                26 -> 2131689491
                27 -> 2131689492
                28 -> 2131689493
                29 -> 2131689495
                30 -> 2131689496
                31 -> 2131689497
                32 -> 2131689498
                33 -> 2131689499
                34 -> 2131689500
                35 -> 2131689501
                36 -> 2131689502
                37 -> 2131689503
                38 -> 2131689504
                39 -> 2131689506
                40 -> 2131689507
                else -> 2131689472

            }
        )

        val userInfo = App.appViewModel.userEvent?.value?.basicInfo
        val bWeek = userInfo?.pregnantWeekDay
        if (!bWeek.isNullOrEmpty() && bWeek.contains("周")) {
            // Reads the user's week-day text, where the digits before the week marker give the
            // current week. For example, 12周3天 gives 12.
            val actWeek = bWeek.subSequence(0, bWeek.indexOf("周")).toString().toInt()
            // Only the page for the user's current week gets the precise override. Other pages
            // keep the week-only values set above.
            if (item?.weeks == actWeek) {
                //同一周
                if (bWeek.contains("天")) {
                    val actDays =
                        bWeek.subSequence(bWeek.indexOf("周") + 1, bWeek.indexOf("天")).toString().toInt()
                    // Uses the same 280-day term minus the elapsed days. For 12周3天 this is 280 -
                    // 84 - 3 = 193.
                    newHolder.daysText?.text = "距宝宝出生还有${40 * 7 - (actWeek * 7) - actDays}天"
                    newHolder.weekText?.text = "孕${item?.weeks}周${actDays}天"
                }
            }
        }

        // The lambda captures position at bind time, so the enter_position extra names the page's
        // position as it was when bound.
        setNoRepeatClick(newHolder.rootLayout!!) {
            val context = holder.itemView.context
            val enterPosition: Int? = position
            val intent = Intent(context, PregnantActivity::class.java)
            intent.putExtra("enter_position", enterPosition)
            context.startActivity(intent)
        }
    }
}
