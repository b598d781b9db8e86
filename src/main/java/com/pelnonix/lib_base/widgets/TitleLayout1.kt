/*
 * Inflates a toolbar-style header with a left icon, a title and a right slot that shows either
 * text or an icon. The constructor reads the TopBar attributes, recycles the array, inflates the
 * binding and then resolves the right slot. After construction, setters change the title and right
 * text, and string-resource overloads resolve through the application instance.
 */
package com.pelnonix.lib_base.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.R
import com.pelnonix.lib_base.databinding.BaseToolbarLayoutBinding

/** 头部 */
class TitleLayout1 : ConstraintLayout {
    lateinit var binding: BaseToolbarLayoutBinding
    /**
     * The layout is inflated into this view only after the typed array is recycled, so every
     * attribute value is captured first.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar)
        val leftVisibility = typedArray.getBoolean(R.styleable.TopBar_leftVisible, false)
        val rightVisibility = typedArray.getBoolean(R.styleable.TopBar_rightVisible, false)
        val rightText = typedArray.getString(R.styleable.TopBar_rightText)
        val rightIconVisible =
            typedArray.getBoolean(R.styleable.TopBar_rightIconVisible, false)
        val title = typedArray.getString(R.styleable.TopBar_titleText1)
        val titleColor =
            typedArray.getColor(R.styleable.TopBar_titleColor, resources.getColor(R.color._333333))
        val bottomDividerVisibility =
            typedArray.getBoolean(R.styleable.TopBar_bottomDividerVisibility, false)
        typedArray.recycle()
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.base_toolbar_layout,
            this,
            true
        )
        if (leftVisibility) binding.ivLeft.visibility = VISIBLE //返回图标是否可见
        else binding.ivLeft.visibility = GONE
        // Text shows tvRight and hides ivRight, but the icon check below runs last and wins. For
        // example, with text set and rightIconVisible true, the icon shows and the text is hidden.
        if (!TextUtils.isEmpty(rightText)) {
            binding.tvRight.text = rightText
            binding.tvRight.visibility = VISIBLE
            binding.ivRight.visibility = GONE
        }
        if (rightIconVisible) {
            binding.ivRight.visibility = VISIBLE
            binding.tvRight.visibility = GONE
        } else {
            binding.ivRight.visibility = GONE
        }
        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(titleColor)
    }

    /**
     * An empty string hides the text view and leaves its previous text in place.
     */
    fun setRightText(text: String) {
        if (TextUtils.isEmpty(text)) {
            binding.tvRight.visibility = GONE
        } else {
            binding.tvRight.visibility = VISIBLE
            binding.tvRight.text = text
        }
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    /**
     * The resource ID is resolved through the application instance instead of this view's context,
     * and an unknown ID throws Resources.NotFoundException.
     */
    fun setTitle(title: Int) {
        setTitle(BaseApp.getInstance().getText(title).toString())
    }

    fun setRightText(title: Int) {
        setRightText(BaseApp.getInstance().getText(title).toString())
    }

    /**
     * This returns the current text even when tvRight is hidden.
     */
    fun getRightText(): String {
        return binding.tvRight.text.toString()
    }
}
