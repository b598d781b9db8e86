// Stand-in for EasyHttp (com.hjq.http), which no registry serves: a request's callbacks, all on the main
// thread: onStart, then onSucceed or onFail, then onEnd. None run once the owner is destroyed.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {
    }
}
