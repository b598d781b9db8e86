// Stand-in for MyTipDialog of the vendor module's dialogs (com.dialog), which no registry serves: a tip with a
// title, a message and one button that closes it and calls the ConfirmListener. Built in code.
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class MyTipDialog extends Dialog {
    private final DialogCard card;
    private final TextView button;

    public interface ConfirmListener {
        void onConfirm();
    }

    /** title: shown above the message when not empty. */
    public MyTipDialog(Context context, String title, ConfirmListener listener) {
        super(context);
        card = new DialogCard(context);
        DialogCard.setTitle(card.title, title);
        button = card.addButton(true);
        card.showButton(button, "确定");
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        DialogCard.install(this, card.root);
    }

    public void setTipTitle(CharSequence title) {
        DialogCard.setTitle(card.title, title);
    }

    public void setTipMessage(CharSequence message) {
        card.message.setText(message);
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }
}
