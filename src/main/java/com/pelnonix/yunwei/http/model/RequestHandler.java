package com.pelnonix.yunwei.http.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.home.login.LoginActivity;
import com.pelnonix.yunwei.manager.UserManager;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the older API's responses into the callback's type: the body is parsed with the app's Gson,
 * an {@link HttpData} that is not a success fails with the server's message, and an expired token
 * ("010") also signs the user out to the login screen.
 */
public final class RequestHandler implements IRequestHandler {

    /** The code of an {@link HttpData} whose token has expired. */
    private static final String CODE_TOKEN_EXPIRED = "010";

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type)
            throws Exception {
        if (!response.isSuccessful()) {
            throw new Exception("服务器响应异常，请稍后再试（" + response.code() + "）");
        }
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        if (String.class.equals(type)) {
            return text;
        }

        Object result;
        try {
            result = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonParseException e) {
            throw new Exception("数据解析异常，请稍后再试", e);
        }

        if (result instanceof HttpData && !((HttpData<?>) result).isSuccess()) {
            HttpData<?> data = (HttpData<?>) result;
            if (CODE_TOKEN_EXPIRED.equals(data.getCode())) {
                onTokenExpired();
                throw new Exception(TextUtils.isEmpty(data.getMessage()) ? "登录已失效，请重新登录" : data.getMessage());
            }
            throw new Exception(data.getMessage());
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        if (e instanceof IOException) {
            return new Exception(mApplication.getString(R.string.common_network_error), e);
        }
        return e;
    }

    /** Forgets the user and opens the login screen as the only one left. */
    private void onTokenExpired() {
        UserManager.Companion.clearUser();
        Intent intent = new Intent(mApplication, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mApplication.startActivity(intent);
    }
}
