// Stand-in for BaseDialog of the AndroidProject template's base library (com.hjq.base), which no registry
// serves: an AppCompatDialog without a title whose Builder takes a content view (layout id or view), a gravity
// and a window animation, and builds a real Dialog sized after the content view's layout params, on a
// transparent window. The Builder finds views in the content, is the click listener of the views given to
// setOnClickListener (override onClick), and shows, dismisses and posts to the main thread; setCancelable is
// there for the app's own dialogs built on it.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        // Theme 0: the context theme's dialog theme.
        super(context, 0);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private View contentView;
        private BaseDialog dialog;
        private int gravity = Gravity.CENTER;
        @StyleRes
        private int animStyle;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Inflates the layout as the dialog's content; its root's layout_width/height size the window. */
        public B setContentView(@LayoutRes int id) {
            // Inflated against a throwaway parent so the root keeps its layout params.
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            if (dialog != null) {
                dialog.setContentView(view);
            }
            return (B) this;
        }

        /** Where the window sits on the screen (a {@link Gravity} value), centred by default. */
        public B setGravity(int gravity) {
            this.gravity = gravity;
            applyWindow();
            return (B) this;
        }

        /** The window animation style, e.g. {@link com.hjq.base.action.AnimAction#ANIM_BOTTOM}. */
        public B setAnimStyle(@StyleRes int id) {
            animStyle = id;
            applyWindow();
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(@StringRes int id) {
            return context.getString(id);
        }

        /** A view of the content, null before setContentView or when the id is not in it. */
        public <V extends View> V findViewById(@IdRes int id) {
            return contentView == null ? null : contentView.findViewById(id);
        }

        /** Makes this Builder the click listener of each view; null views are skipped. */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Subclasses handle their clicks.
        }

        /** The dialog, null until the first show(). */
        public BaseDialog getDialog() {
            return dialog;
        }

        private BaseDialog create() {
            if (contentView == null) {
                throw new IllegalStateException("setContentView must be called before the dialog is created");
            }
            if (dialog == null) {
                dialog = new BaseDialog(context);
                dialog.setContentView(contentView);
                dialog.setCancelable(cancelable);
                applyWindow();
            }
            return dialog;
        }

        /** Creates the dialog if needed and shows it (not over a finishing Activity). */
        public BaseDialog show() {
            BaseDialog created = create();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return created;
                }
            }
            if (!created.isShowing()) {
                created.show();
            }
            return created;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public boolean post(Runnable runnable) {
            return handler.post(runnable);
        }

        private void applyWindow() {
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // The content draws its own background; the window adds none and no padding.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            ViewGroup.LayoutParams params = contentView == null ? null : contentView.getLayoutParams();
            attributes.width = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width;
            attributes.height = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
            attributes.gravity = gravity;
            attributes.windowAnimations = animStyle;
            window.setAttributes(attributes);
        }
    }
}
