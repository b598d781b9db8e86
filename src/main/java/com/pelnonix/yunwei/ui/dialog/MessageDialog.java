/*
 * Builds a centred message dialog with the iOS animation. The constructor inflates message_dialog
 * and registers both buttons with the builder's onClick. The setters change the texts in place and
 * return the builder for chaining. onClick dismisses the dialog and then reports which button was
 * pressed to the OnListener, if one is set.
 */
package com.pelnonix.yunwei.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.pelnonix.yunwei.R;

/**
 * 消息对话框: a message with cancel and confirm buttons.
 * Java, so that callers may override the listener with BaseDialog or BaseDialog?.
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            setAnimStyle(AnimAction.ANIM_IOS);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Only these two views are routed to onClick below.
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Either button closes the dialog, then tells the listener.
            dismiss();
            // Without a listener, a tap only closes the dialog.
            if (mListener == null) {
                return;
            }
            if (view == mConfirmView) {
                // getDialog() is passed after dismiss(), so the listener receives a dialog that is
                // no longer showing.
                mListener.onConfirm(getDialog());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
