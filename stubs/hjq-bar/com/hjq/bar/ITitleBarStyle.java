// Stand-in for TitleBar (com.hjq.bar), which no registry serves: the look every TitleBar starts with
// (TitleBar.setDefaultStyle). Every member has a default, so an empty implementation gives a white bar with
// a back chevron on the left.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    default Drawable getBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    /** Icon left of the left text, or null. */
    default Drawable getLeftIcon(Context context) {
        return null;
    }

    /** Text of the left part (the back button). */
    default CharSequence getLeftTitle(Context context) {
        return "\u2039";
    }

    default int getTitleColor(Context context) {
        return 0xFF222222;
    }

    /** Text colour of the left and right parts. */
    default int getChildColor(Context context) {
        return 0xFF666666;
    }

    /** In sp. */
    default float getTitleSize(Context context) {
        return 17;
    }

    /** In sp. */
    default float getLeftTitleSize(Context context) {
        return 24;
    }

    /** In sp. */
    default float getRightTitleSize(Context context) {
        return 15;
    }

    /** Minimum height of the bar, in dp. */
    default int getHeight(Context context) {
        return 48;
    }
}
