// Stand-in for EasyHttp (com.hjq.http), which no registry serves: where requests go. EasyConfig holds the
// app's server; an API object that implements this interface itself is sent to its own host instead.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer extends IRequestType {

    /** Base URL that API paths are joined to, e.g. "http://127.0.0.1:8080/"; "" when the path is a full URL. */
    String getHost();

    /** POST bodies are JSON unless the server or the API object says otherwise. */
    @Override
    default BodyType getType() {
        return BodyType.JSON;
    }
}
