// Stand-in for EasyHttp (com.hjq.http), which no registry serves: a request's headers (the global ones from
// EasyConfig.addHeader first), open to the interceptor.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpHeaders {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
    }

    public String get(String key) {
        return headers.get(key);
    }

    public void remove(String key) {
        headers.remove(key);
    }

    public boolean isEmpty() {
        return headers.isEmpty();
    }

    /** The live map, in insertion order. */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
