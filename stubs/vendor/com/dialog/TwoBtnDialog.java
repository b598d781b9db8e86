// Stand-in for TwoBtnDialog of the vendor module's dialogs (com.dialog), which no registry serves: a title, a
// message and up to two buttons (cancel on the left, confirm on the right), each shown once set; a button closes
// the dialog and calls its listener. Built in code.
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class TwoBtnDialog extends Dialog {
    private final DialogCard card;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public interface ContinueListener {
        void onContinue();
    }

    public interface StopListener {
        void cancel();
    }

    public TwoBtnDialog(Context context) {
        super(context);
        card = new DialogCard(context);
        cancelButton = card.addButton(false);
        confirmButton = card.addButton(true);
        DialogCard.install(this, card.root);
    }

    public void setTitleText(CharSequence title) {
        DialogCard.setTitle(card.title, title);
    }

    @Override
    public void setTitle(CharSequence title) {
        DialogCard.setTitle(card.title, title);
    }

    public void setMessage(CharSequence message) {
        card.message.setText(message);
    }

    public void setConfirmButton(CharSequence text, ContinueListener listener) {
        card.showButton(confirmButton, text);
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onContinue();
            }
        });
    }

    public void setCancelButton(CharSequence text, StopListener listener) {
        card.showButton(cancelButton, text);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
    }
}
