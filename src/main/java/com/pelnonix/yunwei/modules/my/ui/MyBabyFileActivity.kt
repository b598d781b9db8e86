/*
 * Edits a baby's profile. When the intent carries a BabyItem, its values pre-fill the observable
 * fields of MyBabyFileViewModel. Each of six tappable fields then opens a dialog whose result is
 * written back into those same view-model fields. Sex, delivery mode and premature status come
 * from shared dialog helpers, and birth time comes from a date picker that refuses future moments.
 * Weight comes from a bottom-sheet ruler, and risk factors from a multi-choice list fetched
 * through the view model behind a loading indicator.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivityBabyFileBinding
import com.pelnonix.yunwei.ext.hideKeyboardIfVisible
import com.pelnonix.yunwei.ext.showBabySexDialog
import com.pelnonix.yunwei.ext.showDeliveryModeDialog
import com.pelnonix.yunwei.ext.showMultiChoiceDialog
import com.pelnonix.yunwei.ext.showPrematureDialog
import com.pelnonix.yunwei.ext.showTimePickerDialog
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.my.viewmodel.MyBabyFileViewModel
import com.pelnonix.yunwei.widgets.MyHorizontalScrollView
import com.pelnonix.yunwei.widgets.RuleView
import app.dialog.click.ConfirmClickListener
import app.dialog.click.DismissClickListener
import app.dialog.click.RulerValueListener
import app.dialog.click.ScrollSyncListener
import kotlin.jvm.internal.Ref
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView

class MyBabyFileActivity : BaseActivity<MyBabyFileViewModel, MyActivityBabyFileBinding>(
    R.layout.my_activity_baby_file
) {

    /**
     * Public JVM field holding the item read in initView; it is assigned even when the extra is
     * absent, so it can stay null.
     */
    @JvmField
    var babyItem: BabyItem? = null

    override fun initImmersionBar() {
        // init() applies the dark status-bar font and the app_bg navigation-bar colour set just
        // before it.
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            navigationBarColor(R.color.app_bg)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The safe call covers a missing intent, and a missing "baby_item" extra also yields null;
        // in that case the title and every field keep their defaults.
        val item = intent?.getParcelableExtra<BabyItem>("baby_item")
        if (item != null) {
            mBinding.titleLayout.run {
                binding.tvTitleText.text = "宝宝信息"
            }
            // Sex, delivery mode and premature values go through the view model's get...Text
            // helpers before display, while weight is kept twice: the number in babyWeight and a
            // display string with a kg suffix.
            mViewModel.babyName.set(item.babyName)
            mViewModel.babySex.set(mViewModel.getSexText(item.babySex))
            mViewModel.birthDayDate.set(item.birthTime)
            mViewModel.babyWeightText.set("${item.weight}kg")
            mViewModel.babyWeight = item.weight
            mViewModel.deliveryMode.set(mViewModel.getDeliveryModeText(item.deliveryMode))
            mViewModel.premature.set(mViewModel.getPrematureText(item.premature))
            mViewModel.riskFactors.set(item.riskRemark)
        }
        babyItem = item
        mBinding.titleLayout.setOnRightClickListener(MyFileClickListener(this, 1))

        // One handler serves all six fields and dispatches on the clicked view; every branch hides
        // a visible keyboard before opening its dialog.
        setNoRepeatClick(
            mBinding.tvSex,
            mBinding.tvBirthday,
            mBinding.tvWeight,
            mBinding.tvDeliveryMode,
            mBinding.tvPremature,
            mBinding.tvRiskFactors
        ) { v ->
            when (v) {
                // 宝宝性别选择
                mBinding.tvSex -> {
                    hideKeyboardIfVisible(this)
                    // selectIndex is ignored, so babySex ends up holding the label text rather
                    // than an index.
                    showBabySexDialog(this) { text, selectIndex ->
                        mViewModel.babySex.set(text)
                    }
                }
                // 出生日期选择
                mBinding.tvBirthday -> {
                    hideKeyboardIfVisible(this)
                    showTimePickerDialog(
                        initialDate = Calendar.getInstance(),
                        onTimeSelected = { date ->
                            date?.let {
                                // A null pick does nothing. Otherwise the pick is compared with
                                // now in epoch milliseconds: a later moment only shows a toast and
                                // leaves birthDayDate unchanged, while an equal or earlier one is
                                // stored.
                                val now = Calendar.getInstance().time
                                if (it.time > now.time) {
                                    Toast.makeText(
                                        applicationContext,
                                        "出生时间不能大于当前时间",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    // The date is stored as text to the minute, so seconds are
                                    // dropped and the field holds a string rather than a Date.
                                    val sdf = SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm",
                                        Locale.getDefault()
                                    )
                                    mViewModel.birthDayDate.set(sdf.format(it))
                                }
                            }
                        }
                    )
                }
                // 宝宝体重输入
                mBinding.tvWeight -> {
                    hideKeyboardIfVisible(this)
                    // This lambda is the only route from the ruler back to the view model, and it
                    // updates both the numeric babyWeight and its kg text.
                    val onWeightSelected: (Float?) -> Unit = { weight ->
                        mViewModel.babyWeight = weight
                        mViewModel.babyWeightText.set("${weight}kg")
                    }
                    // 监听器通过引用共享弹窗、刻度尺和数值控件
                    val dialogRef = Ref.ObjectRef<MaterialDialog>()
                    val dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT))
                    dialog.setCancelable(true)
                    dialog.cornerRadius(res = 2131165332)
                    dialog.customView(viewRes = 2131558444, noVerticalPadding = true)
                    // With the activity as lifecycle owner, the dialog is dismissed when the
                    // activity is destroyed.
                    dialog.lifecycleOwner(this)
                    dialogRef.element = dialog
                    // getCustomView only works after the customView call above, so every view
                    // lookup below must follow that call.
                    val contentView = dialog.getCustomView()
                    val tvCancel = contentView.findViewById<TextView>(2131362539)
                    val tvConfirm = contentView.findViewById<TextView>(2131362737)
                    val ruleViewRef = Ref.ObjectRef<RuleView>()
                    ruleViewRef.element = contentView.findViewById(2131362386)
                    val tvValueRef = Ref.ObjectRef<TextView>()
                    tvValueRef.element = contentView.findViewById(2131362762)
                    val tvTitle = contentView.findViewById<TextView>(2131362742)
                    val scrollView = contentView.findViewById<MyHorizontalScrollView>(2131362128)
                    tvTitle.text = "出生体重"
                    // Locale.US symbols keep a dot as the decimal separator on any device locale,
                    // and "0.0" keeps one decimal; for example, 2.96 becomes "3.0".
                    val format = DecimalFormat("0.0", DecimalFormatSymbols(Locale.US))
                    val defaultWeight = 3f
                    ruleViewRef.element.setDefaultScaleValue(defaultWeight)
                    tvValueRef.element.text = (0 + 0.1).toString()
                    // The ruler gets 3 as its default scale value, 10 and 0 as bounds and 1 as
                    // unit, and is linked to scrollView. The scroll listener receives the same
                    // ruler reference.
                    ruleViewRef.element.setHorizontalScrollView(scrollView)
                    ruleViewRef.element.setUnitValue(1)
                    ruleViewRef.element.setMaxValue(10)
                    ruleViewRef.element.setMixValue(0)
                    ruleViewRef.element.setDefaultScaleValue(defaultWeight)
                    // Both listeners receive the Ref holders rather than the views, so they read
                    // whatever element is set when they fire.
                    scrollView.setOnScrollListener(ScrollSyncListener(ruleViewRef))
                    ruleViewRef.element.listener = RulerValueListener(format, tvValueRef)
                    // dialogRef is already filled, so both buttons can reach the sheet.
                    // onWeightSelected is handed only to the confirm listener.
                    tvConfirm.setOnClickListener(ConfirmClickListener(onWeightSelected, tvValueRef, dialogRef, 0))
                    tvCancel.setOnClickListener(DismissClickListener(dialogRef, 0))
                    dialogRef.element.show()
                }
                // 分娩方式选择
                mBinding.tvDeliveryMode -> {
                    hideKeyboardIfVisible(this)
                    showDeliveryModeDialog(this) { text, selectIndex ->
                        mViewModel.deliveryMode.set(text)
                    }
                }
                // 是否早产选择
                mBinding.tvPremature -> {
                    hideKeyboardIfVisible(this)
                    showPrematureDialog(this) { text, selectIndex ->
                        mViewModel.premature.set(text)
                    }
                }
                // 风险因素选择
                mBinding.tvRiskFactors -> {
                    hideKeyboardIfVisible(this)
                    // The loading indicator stays up until getDicList calls back, and each of its
                    // two callbacks dismisses it before opening the multi-choice dialog.
                    showLoading(this, "")
                    mViewModel.getDicList({
                        dismissLoading()
                        // The previous selection is passed in, so earlier choices can appear
                        // preselected. A confirmed choice replaces both selectBabyDiseaseList and
                        // the riskFactors text.
                        showMultiChoiceDialog(
                            this,
                            mViewModel.selectBabyDiseaseList,
                            mViewModel.babyDiseaseList
                        ) { text, _, list ->
                            mViewModel.selectBabyDiseaseList = list
                            mViewModel.riskFactors.set(text)
                        }
                    }, {
                        dismissLoading()
                        // This callback passes null instead of selectBabyDiseaseList, so the
                        // dialog opens with nothing preselected, yet a confirmed choice still
                        // overwrites both fields the same way.
                        showMultiChoiceDialog(
                            this,
                            null,
                            mViewModel.babyDiseaseList
                        ) { text, _, list ->
                            mViewModel.selectBabyDiseaseList = list
                            mViewModel.riskFactors.set(text)
                        }
                    })
                }
            }
        }
    }

    companion object
}
