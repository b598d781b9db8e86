// Stand-in for Toaster/ToastUtils (com.hjq.toast), which no registry serves: sees every toast's text before it
// is shown (e.g. to log it) and may swallow it.
package com.hjq.toast.config;

public interface IToastInterceptor {

    /** @return true to not show this toast */
    boolean intercept(CharSequence text);
}
