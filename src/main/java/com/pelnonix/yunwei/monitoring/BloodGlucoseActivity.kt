/*
 * Screen for entering one reading, shown with a title, input hint and icon chosen by the caller.
 * Callers open it through start, which stores the three values as Intent extras under the
 * companion keys. initView reads them back by the same keys, and initData then colours the confirm
 * button from the user's pregnancy status. Tapping the button checks the trimmed input and shows a
 * toast in either case.
 */
package com.pelnonix.yunwei.monitoring

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.view.ClearEditText
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.setHitSize

class BloodGlucoseActivity : AppActivity() {

    private val bloodIcon by lazy { findViewById<ImageView>(R.id.blood_icon) }
    private val etInput by lazy { findViewById<ClearEditText>(R.id.et_input) }
    private val tvSure by lazy { findViewById<ShapeTextView>(R.id.tv_sure) }
    /**
     * Read once, on the first showButton call, so later status changes while the screen is open do
     * not recolour the button.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }


    companion object {
        // 标题
        private const val TITLE_NAME: String = "title_name"

        // 输入框内容
        private const val INPUT_STRING = "input_string"

        // 图片资源
        private const val ICON_RES = "icon_res"

        /**
         * The key names used here must match the ones initView reads, or the title, hint and icon
         * are not found.
         */
        fun start(context: Context, title: String, inputStr: String, iconRes: Int) {
            val intent = Intent(context, BloodGlucoseActivity::class.java)
            intent.putExtra(TITLE_NAME, title)
            intent.putExtra(INPUT_STRING, inputStr)
            intent.putExtra(ICON_RES, iconRes)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_blood_glucose
    }

    override fun initView() {
        // A missing hint extra falls back to an empty string.
        etInput?.setHitSize(getString(INPUT_STRING) ?: "", 16)
        setTitle(getString(TITLE_NAME))
        bloodIcon?.setImageResource(getInt(ICON_RES))
        setOnClickListener(tvSure)
    }

    override fun initData() {
        showButton()
    }

    private fun showButton() {
        // Statuses 0, 1 and 2 each pick their own background; any other value keeps the layout's
        // default.
        when (pregnantStatus) {
            0 -> tvSure?.setBackgroundResource(R.drawable.layout_view_bg_blue)
            1 -> tvSure?.setBackgroundResource(R.drawable.layout_view_bg_zise)
            2 -> tvSure?.setBackgroundResource(R.drawable.layout_view_bg_lvse)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            tvSure -> {
                // Whitespace-only input counts as empty because the text is trimmed before the
                // check.
                if (TextUtils.isEmpty(etInput?.text?.trim().toString())) {
                    toast("请输入数据")
                } else {
                    toast("数据上传成功")
                }
            }
        }
    }
}
