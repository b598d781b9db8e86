// Stand-in for EasyHttp (com.hjq.http), which no registry serves: the app's strategy that turns an HTTP
// response into the object its callback expects, and failures into the exception its callback gets.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /**
     * Runs on an OkHttp worker thread with the response still open (it is closed afterwards).
     *
     * @param lifecycle the owner passed to EasyHttp.get/post
     * @param api       the API object of the request
     * @param response  the raw response, any status code
     * @param type      the type argument T of the callback's OnHttpListener&lt;T&gt; (Object.class when unknown)
     * @return the value handed to the callback's onSucceed
     * @throws Exception any failure; it is passed through {@link #requestFail} before reaching onFail
     */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    /**
     * Runs on an OkHttp worker thread (or the calling thread if the request could not even be built) for every
     * failure: IO errors after the retries, and whatever requestSucceed threw.
     *
     * @return the exception handed to the callback's onFail
     */
    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
