/*
 * Runs a Bluetooth measurement screen. On start it connects through the view model and keeps a
 * loading dialog up until the connection succeeds or fails. One button either asks the device to
 * sync or uploads the result, depending on its current label. A reading can arrive as
 * JaundiceParams through the view model's LiveData or as raw bytes decoded by parseData, and both
 * paths switch the label to upload. The chosen baby is kept in currentBaby and copied into the
 * pending params; leaving by back or after a successful upload disconnects first.
 */
package com.pelnonix.yunwei.modules.jaundice.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.JaundiceActivityMonitorBinding
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceParams
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceMonitorViewModel
import com.pelnonix.yunwei.modules.mall.data.EnableOrder
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.my.ui.MyBabyActivity
import util.formatTime
import java.text.DecimalFormat

/**
 * 黄疸仪检测页面
 */
class JaundiceMonitorActivity :
    BaseActivity<JaundiceMonitorViewModel, JaundiceActivityMonitorBinding>(R.layout.jaundice_activity_monitor) {

    companion object {

        private const val ENABLE_ORDER = "enable_order"

        /**
         * A reading with a converted value arrived: the button switches to upload and the measure
         * time is shown.
         */
        @JvmStatic
        fun observeJaundiceParams(activity: JaundiceMonitorActivity, params: JaundiceParams?) {
            // A null params or a null convertVal leaves the screen unchanged; the time shown is
            // the phone's clock when the value arrives, not a time taken from the reading.
            if (params?.convertVal != null) {
                activity.mBinding.btnUpload.text = "上传数据"
                activity.mBinding.tvMeasureTime.text = "测量时间 " + formatTime(System.currentTimeMillis())
            }
        }

        fun launch(
            context: Context
        ) {
            context.startActivity(Intent(context, JaundiceMonitorActivity::class.java))
        }

        fun launch(
            context: Context,
            enableOrder: EnableOrder?
        ) {
            context.startActivity(
                Intent(context, JaundiceMonitorActivity::class.java).apply {
                    // initView and onNewIntent read this extra back under the same key.
                    putExtra(
                        ENABLE_ORDER,
                        enableOrder
                    )
                }
            )
        }
    }

    override fun createObserve() {
        super.createObserve()
        // Same handling as observeJaundiceParams: a converted value switches the button to upload
        // mode and stamps the measure time.
        mViewModel.jaundiceParams.observe(this, Observer {
            if (it?.convertVal != null) {
                mBinding.btnUpload.text = "上传数据"
                mBinding.tvMeasureTime.text = "测量时间 " + formatTime(System.currentTimeMillis())
            }
        })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.bluish_grey)
            navigationBarColor(R.color.cool_grey)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // When started through the no-argument launch, the extra is absent, so enableOrder is set
        // to null.
        intent.getParcelableExtra<EnableOrder>(ENABLE_ORDER).apply {
            mViewModel.enableOrder = this
        }

        showLoading("")

        mViewModel.connect(
            onConnectSuccess = {
                dismissLoading()
            },
            onConnectFail = {
                dismissLoading()
                Toast.makeText(applicationContext, "蓝牙连接失败", Toast.LENGTH_SHORT).show()
                finish()
            },
            onDisConnected = { isConnect ->
                if (mViewModel.jaundiceParams.value == null && !isConnect) {
                    Toast.makeText(applicationContext, "蓝牙连接已经断开", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        )

        mBinding.apply {
            setNoRepeatClick(btnUpload, noBabyLayout, babyLayout, btnReset) {
                when (it) {
                    btnUpload -> {
                        // The button's label acts as its state. The observer and parseData set it
                        // to upload and resetData sets it back to sync; any other text makes the
                        // tap do nothing.
                        when (btnUpload.text.toString()) {
                            "同步数据" -> {
                                showLoading("")
                                mViewModel.setSyncData(onNotConnect = {
                                    dismissLoading()
                                    Toast.makeText(applicationContext, "蓝牙已经断开", Toast.LENGTH_SHORT)
                                        .show()
                                }, success = {
                                    dismissLoading()
                                })
                            }
                            "上传数据" -> updateData(true)
                            else -> {
                            }
                        }

                    }
                    // Both baby layouts open the same chooser, and its answer comes back through
                    // onActivityResult.
                    noBabyLayout -> {
                        MyBabyActivity.startChooser(
                            this@JaundiceMonitorActivity,
                            mViewModel.currentBaby.value
                        )
                    }
                    babyLayout -> {
                        MyBabyActivity.startChooser(
                            this@JaundiceMonitorActivity,
                            mViewModel.currentBaby.value
                        )
                    }
                    btnReset -> {
                        resetData()
                    }
                }
            }
        }

        mViewModel.babyList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This checks resultCode, not requestCode, so any child that returns 10 with a
        // "choose_item" extra sets the baby.
        when (resultCode) {
            10 -> {
                val item = data?.getParcelableExtra<BabyItem>("choose_item")
                mViewModel.currentBaby.value = item
                // Also writes the chosen id into the pending params so the upload goes out under
                // that baby; if no params exist yet, only currentBaby changes.
                mViewModel.jaundiceParams.value?.babyId = item?.id
            }
        }
    }

    override fun onBackPressed() {
        // Disconnects before the activity leaves so the device link does not outlive the screen.
        disConnect()
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent without the extra clears enableOrder to null.
        intent?.getParcelableExtra<EnableOrder>(ENABLE_ORDER).apply {
            mViewModel.enableOrder = this
        }
    }

    fun parseData(bytes: ByteArray?) {

        // Formats with one decimal place, for example 300 becomes "300.0".
        val decimalFormat: DecimalFormat = DecimalFormat("##0.0")
        bytes?.run {

            // Indices 8 to 13 are read, so any frame shorter than 14 bytes is ignored and shows no
            // values.
            if (this.isNotEmpty() && this.size >= 14) {

                // three big-endian 16-bit readings at offsets 8, 10 and 12
                val firstHigh = 0xFF and this[8].toInt() shl 8
                // Example: bytes 0x01 and 0x2C give 256 + 44 = 300.
                val first = firstHigh or (0xFF and this[9].toInt())

                val secondHigh = 0xFF and this[10].toInt() shl 8
                val second = secondHigh or (0xFF and this[11].toInt())

                val thirdHigh = 0xFF and this[12].toInt() shl 8
                val third = thirdHigh or (0xFF and this[13].toInt())
                // Float division keeps the fraction: readings 300, 301 and 301 average to
                // 300.666…, which displays as "300.7".
                val average = (first + second + third) / 3.0f

                mBinding.btnUpload.text = "上传数据"
                mBinding.foreheadValueView.text = decimalFormat.format(first) + "mg/dL"
                mBinding.faceValueView.text = decimalFormat.format(second) + "mg/dL"
                mBinding.chestValueView.text = decimalFormat.format(third) + "mg/dL"
                mBinding.avgValueView.text = decimalFormat.format(average) + "mg/dL"

                μmolLData(average)
            }
        }
    }

    //重置所有数据
    fun resetData() {

        // Does nothing until a reading object exists. It keeps babyId, equipmentNo, hospitalId and
        // orderNo and clears every other field, and assigning the value notifies the observer.
        mViewModel.jaundiceParams.value?.apply {
            mViewModel.jaundiceParams.value = JaundiceParams(
                null,
                babyId,
                null,
                null,
                equipmentNo,
                null,
                null,
                hospitalId,
                orderNo
            )
        }

        // Sets the button back to sync so the next tap asks the device for data again.
        mBinding.btnUpload.text = "同步数据"
    }

    //上传数据
    fun updateData(isShowLoading: Boolean = false) {

        if (isShowLoading) {
            showLoading("")
        }

        // The first callback runs on success. The second reopens the baby chooser so the user can
        // pick a baby before trying again.
        mViewModel.uploadJaundiceData(
            {
                dismissLoading()
                Toast.makeText(applicationContext, "上传成功", Toast.LENGTH_SHORT).show()
                // Disconnects before moving to the record detail and closing, since this activity
                // will not return.
                disConnect()
                JaundiceRecordDetailActivity.launch(
                    this@JaundiceMonitorActivity,
                    mViewModel.currentBaby.value
                )
                finish()
            },
            {
                dismissLoading()
                MyBabyActivity.startChooser(
                    this@JaundiceMonitorActivity,
                    mViewModel.currentBaby.value
                )
                Toast.makeText(applicationContext, "请选择宝宝", Toast.LENGTH_SHORT).show()
            }
        )
    }

    fun disConnect() {
        mViewModel.disConnect()
    }

    /**
     * Converts mg/dL to μmol/L (1 mg/dL = 17.1 μmol/L).
     *
     * @param mgdl value in mg/dL
     */
    fun μmolLData(mgdl: Float?): Float? = mgdl?.let {
        // For example, 10 mg/dL gives 171 μmol/L; a null input gives null.
        it * 17.1f
    }
}
