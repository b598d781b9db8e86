// Stand-in for IUiListener of the Tencent QQ open SDK (com.tencent.tauth), which no registry serves: told the
// outcome of a QQ sign-in (the response JSON on completion, an error, or a cancel).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    default void onWarning(int code) {
    }
}
