/*
 * Inflates a custom title bar with a back icon, a centred title and a right-hand menu that shows
 * either text or an icon, all styled from XML attributes. The constructor reads the attributes,
 * recycles the array, and then applies the values to the inflated binding. The binding is assigned
 * during construction, so the chained setters can use it at any point after that. Each setter
 * returns the same instance, so calls can be chained.
 */
package com.pelnonix.lib_base.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.pelnonix.lib_base.R
import com.pelnonix.lib_base.databinding.LayoutTitleBinding
import app.ui.callbacks.ViewClickHandler

/**
 * Only the two-argument constructor exists, so this view is meant to be inflated from XML with an
 * attribute set.
 */
class TitleLayout(context: Context,attrs: AttributeSet) :ConstraintLayout(context,attrs) {
    lateinit var binding:LayoutTitleBinding

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout)
        val backgroundColor = typedArray.getColor(R.styleable.TitleLayout_titleBackgroundColor,ContextCompat.getColor(context,R.color.purple_500))
        val backIconRes = typedArray.getResourceId(R.styleable.TitleLayout_backIconRes,R.drawable.ic_back)
        val showBack = typedArray.getBoolean(R.styleable.TitleLayout_isShowBack,true)
        val titleTextColor = typedArray.getColor(R.styleable.TitleLayout_titleTextColor,ContextCompat.getColor(context,R.color._ffffff))
        val titleTextSize = typedArray.getDimensionPixelSize(
            R.styleable.TitleLayout_titleTextSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20.0f,context.resources.displayMetrics).toInt())
        val titleText = typedArray.getString(R.styleable.TitleLayout_titleText)
        val rightMenuText = typedArray.getString(R.styleable.TitleLayout_rightMenuText)
        // All attribute reads must come before this recycle, because the array may not be used
        // afterwards.
        typedArray.recycle()

        // The layout is attached to this ConstraintLayout, so its root becomes a child view and
        // not a replacement.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_title,this,true)
        binding.apply {
            rootLayout.setBackgroundColor(backgroundColor)
            ivBack.apply {
                visibility = if(showBack) View.VISIBLE else View.GONE
                setImageResource(backIconRes)
                setOnClickListener(ViewClickHandler(context, 1))
            }
            tvTitleText.apply {
                setTextColor(titleTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
                text = titleText
                isSelected = true
            }
            // When there is no menu text, the menu views keep the visibilities set in the layout
            // XML.
            if (!rightMenuText.isNullOrEmpty()) {
                tvMenu.visibility = View.VISIBLE
                tvMenu.text = rightMenuText
                ivMenu.visibility = View.GONE
            }
        }
    }
    /**
     * The listener is attached to the text menu, and the icon menu is hidden; passing null removes
     * any existing listener.
     */
    fun setOnRightClickListener(listener:OnClickListener?):TitleLayout{
        binding.ivMenu.apply {
            binding.tvMenu.setOnClickListener(listener)
            visibility = View.GONE
        }
        return this
    }
    /**
     * This only changes the text menu; ivMenu keeps its current visibility.
     */
    fun setRightVisibility(visibility:Int):TitleLayout{
        binding.tvMenu.visibility = visibility
        return this
    }
    fun setTitle(str:String?):TitleLayout{
        binding.tvTitleText.text = str
        return this
    }

    companion object{
        const val DEFAULT_FLAG = 0
    }
}
