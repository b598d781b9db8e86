/*
 * Extension functions on AppCompatActivity and Fragment that open pickers and choice dialogs and
 * pass the user's choice back through callbacks. Some only forward to showOptionDialog or
 * showDataDialog; the rest inflate a layout into a MaterialDialog bottom sheet or a BottomPanel,
 * look up its views and wire click listeners that call the callback and then dismiss. In the two
 * ruler pickers, the scroll view sends its offset to a RuleView, the RuleView writes the value
 * into a TextView, and confirming parses that text. The due-date flow runs from
 * showCalculateDueDateDialog to showDueDateDialog, then to showTimePickerDialog and finally to
 * showDataDialog.
 */
package com.pelnonix.yunwei.ext

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.layout.ViewBinder
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.mall.data.RenewalGoods
import com.pelnonix.yunwei.widgets.MyHorizontalScrollView
import com.pelnonix.yunwei.widgets.RuleView
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import com.pelnonix.yunwei.BuildConfig
import panel.BottomPanel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun AppCompatActivity.hideKeyboardIfVisible() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    val height = window.decorView.height
    val rect = Rect()
    window.decorView.getWindowVisibleDisplayFrame(rect)
    // the soft keyboard is taken as open when the visible frame ends above two thirds of the window
    if (height * 2 / 3 > rect.bottom) {
        // The safe call skips hiding when the input method service is not available.
        imm?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}

/**
 * The index and text come from showOptionDialog as (text, index) and are passed to block in
 * swapped order, (index, text). The list order fixes which text goes with which index.
 */
fun AppCompatActivity.showBabyNumDialog(
    block: (Int, String) -> Unit,
    positiveAction: () -> Unit = {},
    negativeAction: () -> Unit = {}
) {
    showOptionDialog("怀孕胎数", listOf("一胎", "二胎", "三胎"), 0) { text, index ->
        block(index, text)
    }
}

fun AppCompatActivity.showCalculateDueDateDialog(
    negativeAction: () -> Unit = {},
    positiveAction: (Date) -> Unit = {}
) {
    lateinit var dialogPanel: BottomPanel
    val binder = { view: View ->
        view.findViewById<TextView>(R.id.calculateDueDate3).setOnClickListener {
            // positiveAction becomes the Date callback of the next picker. That picker is opened
            // before this panel is dismissed.
            showDueDateDialog(block = positiveAction)
            dialogPanel.dismiss()
        }
        view.findViewById<TextView>(R.id.calculateDueDate4).setOnClickListener {
            negativeAction()
            dialogPanel.dismiss()
        }
    }
    dialogPanel = BottomPanel(this@showCalculateDueDateDialog).apply {
        layoutRes = R.layout.dialog_calculate_due_date
        // Adapts the Kotlin lambda to the ViewBinder interface. The !! throws if BottomPanel ever
        // binds with a null view.
        this.binder = object : ViewBinder { override fun bindView(view: View?) = binder(view!!) }
        build()
    }
    dialogPanel.show()
}

@Suppress("SpellCheckingInspection")
fun AppCompatActivity.showHeightPicker(clickListener: (Int) -> Unit) {
    val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
    dialog.setCancelable(true)
    dialog.cornerRadius(res = R.dimen.dp12)
    dialog.customView(viewRes = R.layout.dialog_height, noVerticalPadding = true)
    dialog.lifecycleOwner(this)
    dialog.getCustomView().run {
        val cancelBuy = findViewById<TextView>(R.id.cancelBuy)
        val selectHeight = findViewById<TextView>(R.id.tvConfirm)
        val rulerView = findViewById<RuleView>(R.id.ruleView)
        val tvHeight = findViewById<TextView>(R.id.tvHeight)
        val rv = findViewById<MyHorizontalScrollView>(R.id.horizontalScrollView)
        val nf = DecimalFormat("0")
        rulerView.setDefaultScaleValue(160f)
        tvHeight.text = 51.toString()
        rulerView.setHorizontalScrollView(rv)
        rulerView.setUnitValue(10)
        rulerView.setMaxValue(230)
        rulerView.setMixValue(50)
        rulerView.setDefaultScaleValue(160f)
        // Forwards only the horizontal offset l of the scroll view. The ruler turns it into a
        // value and reports that value through its listener.
        rv.setOnScrollListener { l, _, _, _ -> rulerView.updateScroll(l) }
        rulerView.listener = RuleView.ValueListener {
            val progress = "${nf.format(it)}"
            tvHeight.text = progress
        }
        selectHeight.setOnClickListener {
            clickListener(tvHeight.text.toString().toInt())
            dialog.dismiss()
        }
        cancelBuy.setOnClickListener { dialog.dismiss() }
    }
    dialog.show()
}

/**
 * Works the same way as the height picker, on a 30 to 200 scale with unit 1 that starts at 49. The
 * confirmed value is parsed as a Float from tvWeight's text.
 */
fun AppCompatActivity.showWeightPicker(clickListener: (Float) -> Unit) {
    val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
    dialog.setCancelable(true)
    dialog.cornerRadius(res = R.dimen.dp12)
    dialog.customView(viewRes = R.layout.dialog_weight, noVerticalPadding = true)
    dialog.lifecycleOwner(this)
    dialog.getCustomView().run {
        val cancelBuy = findViewById<TextView>(R.id.cancelBuy)
        val selectWeight = findViewById<TextView>(R.id.tvConfirm)
        val rulerView = findViewById<RuleView>(R.id.ruleView)
        val tvWeight = findViewById<TextView>(R.id.tvWeight)
        val rv = findViewById<MyHorizontalScrollView>(R.id.horizontalScrollView)
        val nf = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
        rulerView.setDefaultScaleValue(49f)
        tvWeight.text = (30 + 0.1).toString()
        rulerView.setHorizontalScrollView(rv)
        rulerView.setUnitValue(1)
        rulerView.setMaxValue(200)
        rulerView.setMixValue(30)
        rulerView.setDefaultScaleValue(49f)
        rv.setOnScrollListener { l, _, _, _ -> rulerView.updateScroll(l) }
        rulerView.listener = RuleView.ValueListener {
            // Logging happens only in debug builds.
            if (BuildConfig.DEBUG) Log.d("Log", "ruleView$it")
            val progress = "${nf.format(it)}"
            tvWeight.text = progress
        }
        selectWeight.setOnClickListener {
            clickListener(tvWeight.text.toString().toFloat())
            dialog.dismiss()
        }
        cancelBuy.setOnClickListener { dialog.dismiss() }
    }
    dialog.show()
}

fun AppCompatActivity.showDueDateDialog(
    positiveAction: () -> Unit = {},
    negativeAction: () -> Unit = {},
    block: (Date) -> Unit
) {
    // The same Calendar serves as both the initial date and the earliest date, so the picker opens
    // on today and cannot go back before it.
    val calendar = Calendar.getInstance()
    val calendarMax = Calendar.getInstance()
    // the latest selectable due date is 294 days (42 weeks) from today
    calendarMax.add(Calendar.DAY_OF_YEAR, 294)
    showTimePickerDialog("请选择预产期", calendar, calendar, calendarMax, block, positiveAction, negativeAction)
}

/**
 * Date picker; [onTimeSelected] gets the confirmed date. Without [startDate] and [endDate] any date
 * from 1900 to 2100 can be picked; it opens on [initialDate] or today.
 */
fun AppCompatActivity.showTimePickerDialog(
    title: String? = null,
    initialDate: Calendar? = null,
    startDate: Calendar? = null,
    endDate: Calendar? = null,
    onTimeSelected: (Date) -> Unit,
    positiveAction: () -> Unit = {},
    negativeAction: () -> Unit = {}
) {
    // showDataDialog delivers an untyped value. The as? cast yields null for anything that is not
    // a Date, and let then skips onTimeSelected.
    showDataDialog(title, startDate, endDate, initialDate, { (it as? Date)?.let(onTimeSelected) }, positiveAction, negativeAction)
}

fun AppCompatActivity.showRelationShipDialog(
    block: (Int, String) -> Unit,
    positiveAction: () -> Unit = {},
    negativeAction: () -> Unit = {}
) {
    // Passes (index, text) to block in the same swapped order as showBabyNumDialog, with indexes
    // following this five-item list.
    showOptionDialog("请选中", listOf("配偶", "父女", "母女", "子女", "其他"), 0) { text, index ->
        block(index, text)
    }
}

@SuppressLint("CheckResult")
fun AppCompatActivity.showRenewalGoodsDialog(
    clickListener: (RenewalGoods) -> Unit,
    list: List<RenewalGoods>?,
    negativeAction: () -> Unit = {}
) {
    // A null or empty list shows nothing. Otherwise entries 0 and 1 back the year and month
    // buttons, and both are read unconditionally, so callers need to pass at least two items.
    if (!list.isNullOrEmpty()) {
        val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.customView(viewRes = R.layout.dialog_operate_content, scrollable = false, horizontalPadding = false)
        dialog.view.debugMode = false
        dialog.lifecycleOwner(this)
        dialog.cornerRadius(res = R.dimen.dp14)
        dialog.getCustomView().run {
            val cancelBuy = findViewById<TextView>(R.id.cancelBuy)
            val yearGoods = findViewById<TextView>(R.id.yearGoods)
            val monthGoods = findViewById<TextView>(R.id.monthGoods)
            // Inside run, this is the custom view, so this context belongs to that view and
            // shadows the Activity's context.
            @Suppress("NAME_SHADOWING") val context = this.context
            // Both labels use the same format string, filled with each entry's leaseDays and then
            // totalPrice.
            yearGoods.text = context.getString(R.string.goods_renewal_price_title)
                .format(list[0].leaseDays, list[0].totalPrice)
            monthGoods.text = context.getString(R.string.goods_renewal_price_title)
                .format(list[1].leaseDays, list[1].totalPrice)
            cancelBuy.setOnClickListener {
                negativeAction()
                dialog.dismiss()
            }
            // Each button passes its own list entry to clickListener before the dialog closes.
            // Cancel calls negativeAction first and then dismisses.
            yearGoods.setOnClickListener {
                clickListener(list[0])
                dialog.dismiss()
            }
            monthGoods.setOnClickListener {
                clickListener(list[1])
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}

/**
 * The same dialog as the Activity version, except that requireContext() throws if the fragment is
 * not attached. The fragment is also the lifecycle owner of the dialog.
 */
@SuppressLint("CheckResult")
fun Fragment.showRenewalGoodsDialog(
    clickListener: (RenewalGoods) -> Unit,
    list: List<RenewalGoods>?,
    negativeAction: () -> Unit = {}
) {
    if (!list.isNullOrEmpty()) {
        val dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.customView(viewRes = R.layout.dialog_operate_content, scrollable = false, horizontalPadding = false)
        dialog.view.debugMode = false
        dialog.lifecycleOwner(this)
        dialog.cornerRadius(res = R.dimen.dp14)
        dialog.getCustomView().run {
            val cancelBuy = findViewById<TextView>(R.id.cancelBuy)
            val yearGoods = findViewById<TextView>(R.id.yearGoods)
            val monthGoods = findViewById<TextView>(R.id.monthGoods)
            @Suppress("NAME_SHADOWING") val context = this.context
            yearGoods.text = context.getString(R.string.goods_renewal_price_title)
                .format(list[0].leaseDays, list[0].totalPrice)
            monthGoods.text = context.getString(R.string.goods_renewal_price_title)
                .format(list[1].leaseDays, list[1].totalPrice)
            cancelBuy.setOnClickListener {
                negativeAction()
                dialog.dismiss()
            }
            yearGoods.setOnClickListener {
                clickListener(list[0])
                dialog.dismiss()
            }
            monthGoods.setOnClickListener {
                clickListener(list[1])
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}

fun AppCompatActivity.showThreeCityPicker(
    negativeAction: () -> Unit = {},
    positiveAction: (String) -> Unit = {}
) {
    // showType is fixed to PRO_CITY_DIS, so onSelected always takes the else branch and joins the
    // province, city and district names.
    val showType = JDCityConfig.ShowType.PRO_CITY_DIS
    val cityConfig = JDCityConfig.Builder().build()
    cityConfig.showType = showType
    val cityPicker = JDCityPicker()
    // The picker is initialised with the Activity before the config is applied.
    cityPicker.init(this)
    cityPicker.setConfig(cityConfig)
    cityPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
        override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
            // Names are joined with no separator and null names become empty strings. For example
            // "广东省", "深圳市" and "南山区" give "广东省深圳市南山区".
            val address = if (showType == JDCityConfig.ShowType.PRO_CITY) {
                "${province?.name.orEmpty()}${city?.name.orEmpty()}"
            } else {
                "${province?.name.orEmpty()}${city?.name.orEmpty()}${district?.name.orEmpty()}"
            }
            positiveAction(address)
        }
    })
    cityPicker.showCityPicker()
}
