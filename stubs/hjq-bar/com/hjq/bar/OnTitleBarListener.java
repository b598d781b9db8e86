// Stand-in for TitleBar (com.hjq.bar), which no registry serves: clicks on the bar's three parts. Each method
// gets the clicked part (a TextView inside the TitleBar) and does nothing unless overridden.
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
