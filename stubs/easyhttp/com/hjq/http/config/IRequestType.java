// Stand-in for EasyHttp (com.hjq.http), which no registry serves: lets an API object (or the server) choose
// how a POST body is encoded.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    /** How the parameters of a POST go in the body; null falls back to the server's choice. */
    BodyType getType();
}
