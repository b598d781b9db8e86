package com.pelnonix.yunwei.http.model;

import com.hjq.http.config.IRequestServer;

import env.AppUrls;

/**
 * Server of the older API (paths "/api/..."): the same server as the newer generation's, from the
 * app_settings / server_address setting read by {@link AppUrls}.
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppUrls.INSTANCE.getApiBaseUrl();
    }
}
