package com.pelnonix.yunwei.other

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.hjq.bar.ITitleBarStyle
import com.pelnonix.yunwei.R

/**
 * The title bars' default look: the library's white bar, with the app's back arrow and no back text.
 */
class TitleBarStyle : ITitleBarStyle {

    override fun getLeftIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.ic_back)
    }

    override fun getLeftTitle(context: Context): CharSequence {
        return ""
    }
}
