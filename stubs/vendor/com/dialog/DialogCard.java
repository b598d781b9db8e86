// Part of the stand-ins for the vendor module's dialogs (com.dialog), which no registry serves: the white rounded
// card the tip dialogs share (title, message, a row of buttons), built in code, and the window set-up (no title bar,
// transparent background, 80% of the screen width).
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DialogCard {
    static final int ACCENT = 0xFF7DC2BA;

    final LinearLayout root;
    final TextView title;
    final TextView message;
    final LinearLayout buttons;
    private final Context context;

    DialogCard(Context context) {
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        root.setBackground(background);

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(0xFF222222);
        title.setPadding(dp(16), dp(16), dp(16), 0);
        title.setVisibility(View.GONE);
        root.addView(title);

        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setTextColor(0xFF444444);
        message.setPadding(dp(20), dp(16), dp(20), dp(20));
        root.addView(message);

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
    }

    static void setTitle(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** A button of the bottom row, hidden until given a text; the accent colour for the confirming one. */
    TextView addButton(boolean accent) {
        if (buttons.getChildCount() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(0xFFE5E5E5);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(accent ? ACCENT : 0xFF666666);
        button.setPadding(dp(8), dp(12), dp(8), dp(12));
        button.setVisibility(View.GONE);
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** Shows the button with this text (one divider stays between two visible buttons). */
    void showButton(TextView button, CharSequence text) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (!(child instanceof TextView)) {
                View before = buttons.getChildAt(i - 1);
                View after = buttons.getChildAt(i + 1);
                child.setVisibility(before.getVisibility() == View.VISIBLE && after.getVisibility() == View.VISIBLE
                        ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Puts the view in the dialog: no title bar, transparent window, 80% of the screen wide. */
    static void install(Dialog dialog, View content) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
