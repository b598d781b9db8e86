// Stand-in for TitleBar (com.hjq.bar), which no registry serves: a plain bar with a left part (back), a centred
// title and a right part, styled by the default ITitleBarStyle, reporting clicks to an OnTitleBarListener.
// In XML it reads the optional res-auto attributes title, leftTitle, rightTitle, leftIcon and rightIcon
// (text or @string / @drawable references) without declaring any styleable of its own. A part with no text and no
// icon shows nothing and takes no click.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike the TitleBar library, this stub draws no divider line under the bar and has no view for
 * one.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private static volatile ITitleBarStyle sDefaultStyle = new ITitleBarStyle() {
    };

    /** The style later-created bars use. */
    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style != null ? style : new ITitleBarStyle() {
        };
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = sDefaultStyle;
        int padding = dp(12);

        leftView = part(Gravity.START | Gravity.CENTER_VERTICAL, padding);
        leftView.setTextColor(style.getChildColor(context));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getLeftTitleSize(context));
        leftView.setCompoundDrawablePadding(dp(4));

        titleView = part(Gravity.CENTER, 0);
        titleView.setTextColor(style.getTitleColor(context));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTitleSize(context));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);

        rightView = part(Gravity.END | Gravity.CENTER_VERTICAL, padding);
        rightView.setTextColor(style.getChildColor(context));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getRightTitleSize(context));
        rightView.setCompoundDrawablePadding(dp(4));

        if (getBackground() == null) {
            setBackground(style.getBackground(context));
        }
        setMinimumHeight(dp(style.getHeight(context)));

        CharSequence leftTitle = style.getLeftTitle(context);
        Drawable leftIcon = style.getLeftIcon(context);
        CharSequence title = null;
        CharSequence rightTitle = null;
        Drawable rightIcon = null;
        // Only these five attributes are read in this stub; other TitleBar XML attributes, such as
        // titleColor, titleSize or lineVisible, are ignored here, while the TitleBar library reads
        // them from its own declared styleable and applies them.
        if (attrs != null) {
            title = readText(attrs, "title", title);
            leftTitle = readText(attrs, "leftTitle", leftTitle);
            rightTitle = readText(attrs, "rightTitle", rightTitle);
            leftIcon = readDrawable(attrs, "leftIcon", leftIcon);
            rightIcon = readDrawable(attrs, "rightIcon", rightIcon);
        }
        setPart(leftView, leftTitle, leftIcon);
        setTitle(title);
        setPart(rightView, rightTitle, rightIcon);
    }

    private TextView part(int gravity, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private static void setPart(TextView view, CharSequence text, Drawable icon) {
        view.setText(text);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    /** A part with no text and no icon: it shows nothing and takes no click (a text or icon set later shows it). */
    private static boolean empty(TextView view) {
        for (Drawable d : view.getCompoundDrawables()) if (d != null) return false;
        for (Drawable d : view.getCompoundDrawablesRelative()) if (d != null) return false;
        return TextUtils.isEmpty(view.getText());
    }

    private CharSequence readText(AttributeSet attrs, String name, CharSequence fallback) {
        int id = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (id != 0) {
            return getResources().getText(id);
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        return value != null ? value : fallback;
    }

    private Drawable readDrawable(AttributeSet attrs, String name, Drawable fallback) {
        int id = attrs.getAttributeResourceValue(APP_NS, name, 0);
        return id != 0 ? getContext().getDrawable(id) : fallback;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int id) {
        setTitle(getResources().getText(id));
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        OnTitleBarListener l = listener;
        if (l == null || empty((TextView) view)) {
            return;
        }
        if (view == leftView) {
            l.onLeftClick(view);
        } else if (view == titleView) {
            l.onTitleClick(view);
        } else if (view == rightView) {
            l.onRightClick(view);
        }
    }
}
