// Stand-in for EasyHttp (com.hjq.http), which no registry serves: a GET, whose parameters go in the query
// string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Puts each parameter in the query string: an Iterable adds its key once per non-null item, and
 * any other value is added once.
 */
public final class GetRequest extends HttpRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected Request.Builder createRequest(HttpUrl url, HttpParams params, BodyType bodyType) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    if (item != null) {
                        builder.addQueryParameter(entry.getKey(), String.valueOf(item));
                    }
                }
            } else {
                builder.addQueryParameter(entry.getKey(), String.valueOf(value));
            }
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
