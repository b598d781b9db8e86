/*
 * Shows one page per fetal growth entry in fetusList, filling week, days left, size, the two
 * change texts and a week picture. Days left start from a 280-day count minus the entry's days.
 * For the entry whose week matches the user's current pregnantWeekDay text, onBindViewHolder then
 * overwrites the days left and the week label with a figure worked out from that week and day.
 * getItemCount and binding both read the public list directly.
 */
package com.pelnonix.yunwei.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.lib_base.ext.loadImageRes
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.home.data.UserMainInfo

class PregnantAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries may be null; a null entry has its days counted as 0 and gets the fallback picture.
     */
    @JvmField
    var fetusList = ArrayList<UserMainInfo.GrowthFetus?>()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VpViewHolder).run {
            val fetus = fetusList[position]
            weekText?.text = "孕" + fetus?.weeks + "周"
            // E.g. days 84 gives 280 - 84 = 196; null days gives 280.
            daysLeftText?.text = "距宝宝出生还有${280 - (fetus?.days ?: 0)}天"
            heightText?.text = "身长${fetus?.height}cm"
            weightText?.text = "体重${fetus?.weight}g"
            babyChangeText?.text = fetus?.babyChange
            motherChangeText?.text = fetus?.motherChange
            weekImage?.loadImageRes(
                when (fetus?.weeks) {
                    1 -> R.mipmap.weeks_first
                    2 -> R.mipmap.weeks_two
                    3 -> R.mipmap.weeks_three
                    4 -> R.mipmap.weeks_four
                    5 -> R.mipmap.weeks_five
                    6 -> R.mipmap.weeks_six
                    7 -> R.mipmap.weeks_seven
                    8 -> R.mipmap.weeks_eight
                    9 -> R.mipmap.weeks_nine
                    10 -> R.mipmap.weeks_ten
                    11 -> R.mipmap.weeks_eleven
                    12 -> R.mipmap.weeks_twelve
                    13 -> R.mipmap.weeks_thirteen
                    14 -> R.mipmap.weeks_fourteen
                    15 -> R.mipmap.weeks_fifteen
                    16 -> R.mipmap.weeks_sixteen
                    17 -> R.mipmap.weeks_seventeen
                    18 -> R.mipmap.weeks_eighteen
                    19 -> R.mipmap.weeks_nineteen
                    20 -> R.mipmap.weeks_twenty
                    21 -> R.mipmap.weeks_twentyOne
                    22 -> R.mipmap.weeks_twentyTwo
                    23 -> R.mipmap.weeks_twentyThree
                    24 -> R.mipmap.weeks_twentyFour
                    25 -> R.mipmap.weeks_twentyFive
                    26 -> R.mipmap.weeks_twentySix
                    27 -> R.mipmap.weeks_twentySeven
                    28 -> R.mipmap.weeks_twentyEight
                    29 -> R.mipmap.weeks_twentyNine
                    30 -> R.mipmap.weeks_thirty
                    31 -> R.mipmap.weeks_thirtyOne
                    32 -> R.mipmap.weeks_thirtyTwo
                    33 -> R.mipmap.weeks_thirtyThree
                    34 -> R.mipmap.weeks_thirtyFour
                    35 -> R.mipmap.weeks_thirtyFive
                    36 -> R.mipmap.weeks_thirtySix
                    37 -> R.mipmap.weeks_thirtySeven
                    38 -> R.mipmap.weeks_thirtyEight
                    39 -> R.mipmap.weeks_thirtyNine
                    40 -> R.mipmap.weeks_forty
                    else -> R.mipmap.empty
                }
            )

            //当前孕周时更新daysLeftText和weekText
            val user = App.appViewModel.userEvent?.value
            val day = user?.basicInfo?.pregnantWeekDay
            if (!day.isNullOrEmpty() && day.contains("周")) {
                // The number before 周 is the user's current week, and only the page with that same
                // weeks value is changed.
                val w = day.subSequence(0, day.indexOf("周")).toString().toInt()
                val currentWeek = (w == fetus?.weeks)
                // Text without 天 leaves this page with the values set above.
                if (currentWeek && day.contains("天")) {
                    // Days are the text between 周 and 天: for "12周3天", w = 12 and t = 3, so days
                    // left is 280 - 84 - 3 = 193 and the label reads 孕12周3天.
                    val t = day.subSequence(day.indexOf("周") + 1, day.indexOf("天")).toString().toInt()
                    daysLeftText?.text = "距宝宝出生还有${280 - w * 7 - t}天"
                    weekText?.text="孕" + fetus?.weeks + "周"+t+"天"
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pregnant, parent, false)
        return VpViewHolder(view)
    }

    override fun getItemCount(): Int {
        return fetusList.size
    }

    /**
     * Looks its views up once in init, so binding only sets values; an id missing from the layout
     * leaves that field null, and its binding step is skipped through the safe calls.
     */
    class VpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var weekText: TextView? = null
        var daysLeftText: TextView? = null
        var heightText: TextView? = null
        var weightText: TextView? = null
        var babyChangeText: TextView? = null
        var motherChangeText: TextView? = null
        var weekImage: ImageView? = null

        init {
            weekText = view.findViewById(R.id.week)
            daysLeftText = view.findViewById(R.id.tvDaysLeft)
            heightText = view.findViewById(R.id.height)
            weightText = view.findViewById(R.id.weight)
            babyChangeText = view.findViewById(R.id.baby_change)
            motherChangeText = view.findViewById(R.id.mother_change)
            weekImage = view.findViewById(R.id.weekImage)
        }

    }
}
