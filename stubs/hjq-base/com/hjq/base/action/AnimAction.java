// Stand-in for AnimAction of the AndroidProject template's base library (com.hjq.base.action), which no
// registry serves: the window animation styles a BaseDialog.Builder can take, here the platform's own styles
// (no resources of the stand-in's own).
package com.hjq.base.action;

public interface AnimAction {

    /** Slides in from and out to the bottom edge. */
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;

    /** Scales and fades in the middle of the screen, as platform dialogs do. */
    int ANIM_IOS = android.R.style.Animation_Dialog;
}
