// Stand-in for EasyHttp (com.hjq.http), which no registry serves: a request's parameters, in field order,
// as read from the API object (and open to the interceptor).
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public Object get(String key) {
        return params.get(key);
    }

    public void remove(String key) {
        params.remove(key);
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    /** The live map, in insertion order. */
    public Map<String, Object> getParams() {
        return params;
    }
}
