package com.pelnonix.yunwei.widgets.expand

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that shows [COLLAPSED_LINES] lines with an ellipsis and opens to its full length on a tap;
 * a second tap folds it again. A tap on text that fits goes to the parent (the list row).
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var expanded = false

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = COLLAPSED_LINES
        setOnClickListener {
            // Text that fits has nothing to open: the tap is the row's (a list item's click).
            val folded = layout?.let { it.lineCount > 0 && it.getEllipsisCount(it.lineCount - 1) > 0 } == true
            if (!expanded && !folded) {
                (parent as? android.view.View)?.performClick()
                return@setOnClickListener
            }
            expanded = !expanded
            maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        }
    }

    /** Shows [content] folded, as a recycled row must not keep the previous row's state. */
    fun setContent(content: String?) {
        expanded = false
        maxLines = COLLAPSED_LINES
        text = content
    }

    companion object {
        private const val COLLAPSED_LINES = 2
    }
}
