// Stand-in for EasyHttp (com.hjq.http), which no registry serves: how a POST's parameters are encoded.
package com.hjq.http.model;

public enum BodyType {
    /** application/x-www-form-urlencoded, or multipart/form-data when a parameter is a File. */
    FORM,
    /** The parameters as one JSON object. */
    JSON
}
