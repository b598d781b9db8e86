// Stand-in for TwoButtonDialog of the vendor module's dialogs (com.dialog), which no registry serves: a title, a
// message and up to two buttons (stop on the left, continue on the right), each shown once set; a button closes
// the dialog and calls its listener. Built in code.
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class TwoButtonDialog extends Dialog {
    private final DialogCard card;
    private final TextView stopButton;
    private final TextView continueButton;

    public interface ContinueListener {
        void onContinue();
    }

    public interface StopListener {
        void cancel();
    }

    public TwoButtonDialog(Context context) {
        super(context);
        card = new DialogCard(context);
        stopButton = card.addButton(false);
        continueButton = card.addButton(true);
        DialogCard.install(this, card.root);
    }

    @Override
    public void setTitle(CharSequence title) {
        DialogCard.setTitle(card.title, title);
    }

    public void setTipMessage(CharSequence message) {
        card.message.setText(message);
    }

    public void setContinueButton(CharSequence text, ContinueListener listener) {
        card.showButton(continueButton, text);
        continueButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onContinue();
            }
        });
    }

    public void setStopButton(CharSequence text, StopListener listener) {
        card.showButton(stopButton, text);
        stopButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
    }
}
