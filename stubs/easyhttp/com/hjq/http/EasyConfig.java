// Stand-in for EasyHttp (com.hjq.http), which no registry serves: the app-wide setup (OkHttp client, server,
// response handler, argument interceptor, retries, logging, global headers) that every request reads.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    /** The configuration installed by {@link #into()}. */
    public static EasyConfig getInstance() {
        EasyConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("EasyConfig.with(...).into() has not been called");
        }
        return config;
    }

    /** Starts a configuration on this client; null builds a default one at {@link #into()}. */
    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    private OkHttpClient client;
    private IRequestServer server;
    private IRequestHandler handler;
    private IRequestInterceptor interceptor;
    private int retryCount;
    private boolean logEnabled;
    private final Map<String, String> headers = new LinkedHashMap<>();

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setInterceptor(IRequestInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** How many more times a request is sent after an IO failure. */
    public EasyConfig setRetryCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("retry count < 0");
        }
        this.retryCount = count;
        return this;
    }

    /** Logs every request and response (android.util.Log, tag "EasyHttp"). */
    public EasyConfig setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    /** A header sent with every later request; a null value removes it. */
    public EasyConfig addHeader(String key, String value) {
        if (key == null) {
            return this;
        }
        synchronized (headers) {
            if (value == null) {
                headers.remove(key);
            } else {
                headers.put(key, value);
            }
        }
        return this;
    }

    /** Installs this configuration as the one {@link #getInstance()} returns. */
    public void into() {
        if (server == null) {
            throw new IllegalArgumentException("EasyConfig needs a server (setServer)");
        }
        if (handler == null) {
            throw new IllegalArgumentException("EasyConfig needs a handler (setHandler)");
        }
        if (client == null) {
            client = new OkHttpClient();
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public IRequestInterceptor getInterceptor() {
        return interceptor;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /** A copy of the global headers, in the order they were added. */
    public Map<String, String> getHeaders() {
        synchronized (headers) {
            return new LinkedHashMap<>(headers);
        }
    }
}
