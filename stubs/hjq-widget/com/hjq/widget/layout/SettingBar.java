// Stand-in for SettingBar of the AndroidProject template's widget library (com.hjq.widget.layout), which no
// registry serves: a settings row with a label on the left and a value on the right (optionally an icon before
// the label and one after the value, e.g. an arrow) over a thin bottom line. Its XML options are app attrs
// (see AppAttrs): bar_leftText, bar_rightText (string), bar_leftTextColor, bar_rightTextColor (color),
// bar_leftDrawable, bar_rightDrawable (reference), bar_lineVisible (boolean, default true).
package com.hjq.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.widget.AppAttrs;

public class SettingBar extends FrameLayout {

    private final TextView leftView;
    private final TextView rightView;
    private final View lineView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(15 * density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(Math.round(50 * density));
        row.setPadding(padding, 0, padding, 0);

        leftView = new TextView(context);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setSingleLine(true);
        leftView.setCompoundDrawablePadding(Math.round(10 * density));
        row.addView(leftView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setSingleLine(true);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        rightView.setCompoundDrawablePadding(Math.round(5 * density));
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        rightParams.leftMargin = padding;
        row.addView(rightView, rightParams);

        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#ECECEC"));
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, Math.round(0.5f * density)),
                Gravity.BOTTOM);
        lineParams.leftMargin = padding;
        lineParams.rightMargin = padding;
        addView(lineView, lineParams);

        AppAttrs options = new AppAttrs(context, attrs);
        leftView.setText(options.getText("bar_leftText"));
        rightView.setText(options.getText("bar_rightText"));
        leftView.setTextColor(options.getColor("bar_leftTextColor", Color.parseColor("#333333")));
        rightView.setTextColor(options.getColor("bar_rightTextColor", Color.parseColor("#999999")));
        Drawable leftDrawable = options.getDrawable("bar_leftDrawable");
        Drawable rightDrawable = options.getDrawable("bar_rightDrawable");
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null);
        lineView.setVisibility(options.getBoolean("bar_lineVisible", true) ? VISIBLE : GONE);
    }

    /** Shows the label on the left; null shows nothing. */
    public void setLeftText(CharSequence text) {
        leftView.setText(text);
    }

    /** The text on the right as shown (never null). */
    public CharSequence getRightText() {
        return rightView.getText();
    }

    /** Shows the text on the right; null shows nothing. */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setLeftTextColor(int color) {
        leftView.setTextColor(color);
    }
}
