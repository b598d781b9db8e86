// Stand-in for PasswordEditText of the AndroidProject template's widget library (com.hjq.widget.view), which no
// registry serves: an edit text for a password, hidden at first, with an eye icon at its end that shows or
// hides the password when tapped.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class PasswordEditText extends AppCompatEditText {

    private final IconDrawables.Eye eyeIcon;
    private boolean visible;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = Math.round(getTextSize() * 1.2f);
        eyeIcon = new IconDrawables.Eye(size, 0xFFAAAAAA);
        eyeIcon.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], eyeIcon, drawables[3]);
        applyVisibility();
    }

    private void applyVisibility() {
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        eyeIcon.setStruck(!visible);
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onIcon(event.getX())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                visible = !visible;
                applyVisibility();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean onIcon(float x) {
        int iconWidth = eyeIcon.getBounds().width() + getCompoundDrawablePadding();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return x <= getPaddingLeft() + iconWidth;
        }
        return x >= getWidth() - getPaddingRight() - iconWidth;
    }
}
