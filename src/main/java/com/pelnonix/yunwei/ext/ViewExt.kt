/*
 * Extension helpers that show the app's dialogs and trim a TextView's overflow with an ellipsis.
 * The dialogs are date/time and single-list pickers, a remark editor, a record-save dialog and two
 * bottom info panels. Pickers and panels are built first and stored in a Ref holder before show(),
 * because the click binders receive that holder at construction and only read it later. The remark
 * fields in both MaterialDialog helpers get a length cap, space and emoji filters, and a watcher
 * that updates a counter.
 */
package com.pelnonix.yunwei.ext

import android.text.InputFilter
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.contrarywind.view.WheelView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import panel.BottomPanel
import adapter.ArrayWheelAdapter
import java.util.Calendar
import kotlin.jvm.internal.Ref
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import config.PickerConfig
import app.dialog.click.ConfirmClickListener
import app.dialog.click.NegativeClickListener
import app.dialog.click.PickerDialogViewBinder
import app.dialog.click.CloseButtonBinder
import app.dialog.click.Max100TextWatcher
import app.dialog.click.Max300TextWatcher
import app.ui.DialogClickListener
import app.listeners.BinderClickHandler
import picker.BasePickerDialog
import picker.LinkageSelectListener
import picker.OptionsPicker
import picker.OnOptionsSelectListener
import picker.OnTimeSelectListener
import picker.OptionsSelectListener
import picker.TimePicker

/**
 * 截断TextView中的文字超出规定行数部分，自动添加省略号
 */
fun ellipsizeText(element: TextView) {
    // Before the view's first layout pass this may be null, so the real work waits for a
    // global-layout callback.
    val layout = element.layout
    println("layout是$layout")
    val vto = element.viewTreeObserver
    // The listener stays registered after it finishes; the flag below makes every later layout
    // pass return at once.
    vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        var active = true
        override fun onGlobalLayout() {
            if (!active) return
            val layout2 = element.layout
            println("layout2是$layout2")
            if (layout2 != null) {
                val lineCount = layout2.lineCount
                // Single-line or empty layouts are left as they are.
                if (lineCount < 2) return
                // If the last line has no ellipsized characters, the text already fits and nothing
                // changes.
                if (layout2.getEllipsisCount(lineCount - 1) == 0) return
                val text = element.text.toString()
                val lineVisibleEnd = layout2.getLineVisibleEnd(lineCount - 1)
                // The kept length is the last line's visible end minus its ellipsis count minus
                // one more character. For example, a visible end of 40 with 5 ellipsized
                // characters keeps the first 34 characters, and "..." is then appended.
                var substring = text.substring(
                    0,
                    lineVisibleEnd-layout2.getEllipsisCount(lineCount-1)-1
                )
                // The kept length, before "..." is added, is published through the shared App view
                // model whenever the text was actually cut.
                if (substring.length<text.length){
                    App.appViewModel.babyChangeTextLength.value=substring.length
                }
                substring+="..."
                // Writing the text causes another layout pass. Because the flag is cleared right
                // after, that pass returns early and the text is not cut a second time.
                element.text = substring
                active = false
            }
        }
    })
}

/**
 * 显示日期选择弹框
 * includeTime 是否显示时间
 */
fun AppCompatActivity.showDataDialog(
    title: String? = null,
    startDate: Calendar? = null,// 开始日期
    endDate: Calendar? = null,// 结束日期
    currentDate: Calendar? = null, // 默认选中日期
    onPositive: (Any?) -> Unit,
    positiveAction: () -> Unit = {},
    negativeAction: () -> Unit = {},
    includeTime: Boolean = false, // 是否包含时分，默认不包含
) {
    // ✅ 创建引用
    val pickerRef = Ref.ObjectRef<BasePickerDialog?>()

    // Only the selected date reaches the caller; the listener's second argument is ignored.
    val positiveHandler = OnTimeSelectListener { date, _ -> onPositive(date) }
    
    // ✅ 传递 pickerRef
    val binder = PickerDialogViewBinder(title, negativeAction, pickerRef, positiveAction, 1)
    
    // The binder holds pickerRef, which is still empty here and is filled only after this
    // constructor returns.
    val picker = TimePicker(PickerConfig(2).apply {
        context = this@showDataDialog
        this.positiveHandler = positiveHandler
        layoutRes = R.layout.picker_time_dialog_style
        this.binder = binder
        this.title = title
        this.startDate = startDate
        this.endDate = endDate
        this.currentDate = currentDate
        lineSpacing = 2.2f
        labelYear = "年"
        labelMonth = "月"
        labelDay = "日"
        labelHour = "时"
        labelMinute = "分"
        labelSecond = "秒"
        textSize = 5
        
        // The six flags line up with the six labels above. Without includeTime only the first
        // three are on; with it the first five are on. The last one is off in both cases.
        enabledFields = if (includeTime) {
            booleanArrayOf(true, true, true, true, true, false)
        } else {
            booleanArrayOf(true, true, true, false, false, false)
        }
    })
    
    // ✅ 赋值
    pickerRef.element = picker
    // Showing only after pickerRef is assigned means the binder's buttons can reach the picker.
    picker.show()
}

/**
 * 显示选项弹框
 */
fun AppCompatActivity.showOptionDialog(
    title: String?,
    options: List<Any>,
    selectedIndex: Int?,
    onSelected: (text: String, index: Int) -> Unit?
) {
    // These empty actions are what the binder runs for its buttons; callers of this helper cannot
    // supply their own.
    val positiveAction: () -> Unit = {}
    val negativeAction: () -> Unit = {}

    val pickerRef = Ref.ObjectRef<OptionsPicker<Any>?>()

    // ✅ 创建 handler
    val itemHandler = OnOptionsSelectListener { index, _, _, _ -> onSelected(options[index].toString(), index) }
    // The item handler converts the chosen index back to text with options[index].toString(), so
    // the caller gets both the text and the position.
    val binder = PickerDialogViewBinder(title, negativeAction, pickerRef, positiveAction, 0)

    val picker = OptionsPicker<Any>(PickerConfig(1).apply {
        context = this@showOptionDialog
        itemClickHandler = itemHandler
        layoutRes = R.layout.picker_dialog_style
        this.binder = binder
        this.title = title
        textSize = 5
        lineSpacing = 2.2f
        isCyclic = true
        dividerType = WheelView.DividerType.FILL
        isOptions = true
    })
    // The ref is filled before initialize(), so the !! reads below find the picker.
    pickerRef.element = picker
    // 设置初始选中索引
    val currentIndex = selectedIndex ?: 0
    // A null selectedIndex falls back to 0. It is written into the picker state before
    // initialize() runs.
    picker.state.selectedIndex = currentIndex
    picker.initialize()
    // 只填充第一级选项，第二、三级为空
    val optionsPicker = pickerRef.element!!
    val wheels = optionsPicker.wheels
    // Only the first level gets items; the second and third levels are set to null, so this is a
    // single-column picker.
    wheels.firstItems = options
    wheels.secondItems = null
    wheels.thirdItems = null
    wheels.firstWheel.adapter = ArrayWheelAdapter(options)
    // The first wheel is placed on item 0 at this point, whatever selectedIndex was.
    wheels.firstWheel.currentItem = 0
    val secondItems = wheels.secondItems
    if (secondItems != null) {
        wheels.secondWheel.adapter = ArrayWheelAdapter(secondItems[0] as List<*>)
    }
    val secondWheel = wheels.secondWheel
    secondWheel.currentItem = secondWheel.currentItem
    val thirdItems = wheels.thirdItems
    if (thirdItems != null) {
        wheels.thirdWheel.adapter = ArrayWheelAdapter((thirdItems[0] as List<*>)[0] as List<*>)
    }
    val thirdWheel = wheels.thirdWheel
    thirdWheel.currentItem = thirdWheel.currentItem
    wheels.firstWheel.setIsOptions(true)
    wheels.secondWheel.setIsOptions(true)
    wheels.thirdWheel.setIsOptions(true)
    // With their item lists null, the second and third wheels are hidden, leaving one visible
    // column.
    wheels.secondWheel.visibility = if (wheels.secondItems == null) View.GONE else View.VISIBLE
    wheels.thirdWheel.visibility = if (wheels.thirdItems == null) View.GONE else View.VISIBLE
    // The linkage listener gets the whole wheels object and is attached to the first wheel as its
    // selection listener.
    val firstListener = LinkageSelectListener(wheels)
    wheels.firstListener = firstListener
    wheels.secondListener = OptionsSelectListener(wheels)
    wheels.firstWheel.setOnItemSelectedListener(firstListener)
    // initialize() runs a second time here, after the wheels have their adapters and listeners.
    optionsPicker.initialize()
    pickerRef.element!!.show()
}


/**
 * 编辑备注弹框
 */
fun AppCompatActivity.showEditRemarkDialog(
    onPositive: (Any?) -> Unit,
    mDialogStyle: DialogBehavior,
    developEvent: String?
) {
    // 获取默认的按钮动作（在方法体内获取）
    val negativeAction: () -> Unit = {}

    // The block configures the dialog and then shows it at once.
    val dialog = MaterialDialog(this, mDialogStyle).show {
        customView(R.layout.layout_dialog_edit_remark, scrollable = false, noVerticalPadding = true)
        this.view.debugMode = false
        cornerRadius(res = R.dimen.dialog_radius)
        // Ties the dialog to the activity's lifecycle, so it does not outlive the activity.
        lifecycleOwner(this@showEditRemarkDialog)
        // 获取视图
        val view = getCustomView()
        val negativeButton = view.findViewById<TextView>(R.id.closeView)
        val positiveButton = view.findViewById<TextView>(R.id.commitView)
        // The edit field and counter are passed on in Ref holders, so the click handler and
        // watcher read them through the holder.
        val remarksEditText = Ref.ObjectRef<EditText>()
        remarksEditText.element = view.findViewById(R.id.remarksEditText)
        val remarksLimitText = Ref.ObjectRef<TextView>()
        remarksLimitText.element = view.findViewById(R.id.remarksLimitText)
        
        // The filters and watcher are attached before the preset text is written, so it is cut
        // to 100 characters, filtered and counted.
        remarksEditText.element.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100), SpaceInputFilter(), EmojiInputFilter())
        // The watcher is what updates the length counter.
        remarksEditText.element.addTextChangedListener(Max100TextWatcher(remarksLimitText))
        // A null or empty preset leaves the field blank, and the counter keeps whatever the layout
        // shows.
        if (!developEvent.isNullOrEmpty()) {
            remarksEditText.element.setText(developEvent)
        }

        // 取消按钮事件
        negativeButton.setOnClickListener(NegativeClickListener(negativeAction, this, 2))

        // 确定按钮事件
        positiveButton.setOnClickListener(BinderClickHandler(onPositive, remarksEditText, this, 2))

    }
}


/**
 * 胎心仪设备说明
 */
fun AppCompatActivity.showFetalDeviceExplainDialog() {
    val negativeAction: () -> Unit = {}
    // The close binder gets this holder before the panel exists; it is filled just before show().
    val dialogRef = Ref.ObjectRef<BottomPanel?>()
    
    val binder = CloseButtonBinder(negativeAction, dialogRef, 0)
    
    val dialog = BottomPanel(this).apply {
        layoutRes = R.layout.panel_bottom_emr_pairing_device_explain
        this.binder = binder
        // The panel is built from the layout and binder inside apply, before the holder is
        // assigned.
        build()
    }
    dialogRef.element = dialog
    dialog.show()
}


/**
 * 胎心仪存储弹框
 */
fun AppCompatActivity.showFetalHeartRecordShort(
    title: String? = null,
    remarksHint: String? = null,
    onPositive: (Any?) -> Unit = {},
    negativeAction: () -> Unit = {},
    imageSaveAction: Boolean = true  // false 时隐藏取消和保存图片按钮
) {
    // 使用 Ref 持有弹框引用
    val dialogRef = Ref.ObjectRef<MaterialDialog>()

    // Unlike the remark dialog, this one uses the default dialog behavior and is not shown until
    // the end of the function.
    val dialog = MaterialDialog(this).apply {
        setCancelable(true)
        cornerRadius(res = R.dimen.container_radius)
        customView(R.layout.layout_dialog_fetal_heart_record, scrollable = true)
        view.debugMode = false
        lifecycleOwner(this@showFetalHeartRecordShort)
        // The dialog is stored in the holder during setup, so the code below and the click
        // listeners share the same instance.
        dialogRef.element = this
        // The dialog background is drawn in the transparent colour, using the container radius for
        // its corners.
        dialogRef.element.dialogBehavior.setBackgroundColor(dialogRef.element.view, resources.getColor(R.color.colorTransparent), resources.getDimension(R.dimen.container_radius))
    }

    // The holder was assigned during setup, so this block always runs.
    dialogRef.element?.let { d ->
        // 获取视图
        val view = d.getCustomView()
        val closeView = view.findViewById<TextView>(R.id.cancelView)
        val saveImageView = view.findViewById<View>(R.id.saveImageView)
        val commitView = view.findViewById<TextView>(R.id.confirmView)
        val remarksEditText = Ref.ObjectRef<EditText>()
        remarksEditText.element = view.findViewById(R.id.remarksEditText)
        val remarksLimitText = Ref.ObjectRef<TextView>()
        remarksLimitText.element = view.findViewById(R.id.remarksLimitText)
        val remarksTitle = view.findViewById<TextView>(R.id.remarksTitle)

        // When imageSaveAction is false, the cancel and save-image views are hidden and only
        // confirm remains.
        if (!imageSaveAction) {
            closeView.visibility = View.GONE
            saveImageView.visibility = View.GONE
        }
        
        // A null or empty title keeps the layout's own title text.
        if (!title.isNullOrEmpty()){
            remarksTitle.text=title
        }
        
        if (!remarksHint.isNullOrEmpty()){
            closeView.text=remarksHint
        }

        // 确定按钮事件
        commitView.setOnClickListener(ConfirmClickListener(dialogRef, onPositive, remarksEditText))

        // 取消按钮事件
        closeView.setOnClickListener(DialogClickListener(dialogRef, negativeAction, 7))

        // Remarks here are capped at 300 characters, with the same space and emoji filters as the
        // remark dialog.
        remarksEditText.element.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(300), SpaceInputFilter(), EmojiInputFilter())
        remarksEditText.element.addTextChangedListener(Max300TextWatcher(remarksLimitText))
    }
    // Shown only after all the views are wired.
    dialogRef.element!!.show()
}


/**
 * 黄疸仪设备说明
 */
fun AppCompatActivity.showJaundiceDeviceExplainDialog() {
    val negativeAction: () -> Unit = {}
    val dialogRef = Ref.ObjectRef<BottomPanel?>()
    
    // Same flow as the fetal device panel, but with its own layout and a different int passed to
    // the binder.
    val binder =  CloseButtonBinder(negativeAction, dialogRef, 1)
    
    val dialog = BottomPanel(this).apply {
        layoutRes = R.layout.panel_bottom_jaundice_device_explain
        this.binder = binder
        build()
    }
    dialogRef.element = dialog
    // The holder is assigned just before this call, so the binder's close button can reach the
    // panel.
    dialog.show()
}
