// Stand-in for EasyHttp (com.hjq.http), which no registry serves: an API object names its path; its own
// fields become the request's parameters (query string for GET, body for POST).
package com.hjq.http.config;

public interface IRequestApi {

    /** The path (joined to the server's host), or a full http(s) URL. */
    String getApi();
}
