// Stand-in for CustomProgressDialog of the vendor module's dialogs (com.dialog), which no registry serves: a dark
// rounded box with a spinner, a hint line, a progress line (e.g. a countdown) and a cancel button that is shown
// once a CancelListener is set (unless hidden); the button calls the listener and closes the dialog. Built in code.
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {
    private final TextView hint;
    private final TextView progress;
    private final TextView cancelButton;
    private CancelListener cancelListener;
    private boolean cancelHidden;

    public interface CancelListener {
        void onCancel();
    }

    private CustomProgressDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(Math.round(140 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        box.addView(new ProgressBar(context));

        hint = line(context, 15);
        box.addView(hint);
        progress = line(context, 14);
        box.addView(progress);

        cancelButton = line(context, 15);
        cancelButton.setText("取消");
        cancelButton.setTextColor(DialogCard.ACCENT);
        cancelButton.setPadding(pad, Math.round(10 * density), pad, 0);
        cancelButton.setOnClickListener(v -> {
            CancelListener listener = cancelListener;
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        box.addView(cancelButton);

        DialogCard.install(this, box);
        if (getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        updateLines();
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /** The hint line. */
    public void setMessage(CharSequence message) {
        setHintText(message);
    }

    public void setHintText(CharSequence text) {
        hint.setText(text);
        updateLines();
    }

    /** The line under the hint (empty hides it). */
    public void setProgressText(CharSequence text) {
        progress.setText(text);
        updateLines();
    }

    /** Ready to show again: the progress line cleared. */
    public void prepare() {
        progress.setText("");
        updateLines();
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
        updateLines();
    }

    public void hideCancelButton() {
        cancelHidden = true;
        updateLines();
    }

    private void updateLines() {
        hint.setVisibility(hint.length() == 0 ? View.GONE : View.VISIBLE);
        progress.setVisibility(progress.length() == 0 ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(cancelListener != null && !cancelHidden ? View.VISIBLE : View.GONE);
    }

    private static TextView line(Context context, int sp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, Math.round(8 * context.getResources().getDisplayMetrics().density), 0, 0);
        return view;
    }
}
