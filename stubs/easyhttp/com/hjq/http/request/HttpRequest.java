// Stand-in for EasyHttp (com.hjq.http), which no registry serves: what GET and POST share. It reads the API
// object's fields into parameters, builds the URL from the server's host and the API path, sends the request
// with OkHttp (retrying IO failures), has the configured handler turn the response into the callback's type,
// and delivers the result on the main thread while the owner is alive; the owner's destruction cancels the call.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns an API object into an OkHttp call and delivers the outcome to the listener on the main
 * thread. Building the request takes the URL from the host and API path, or from the path alone
 * when it is a full URL. It then reads the object's non-null fields into parameters and adds the
 * global headers, which the interceptor may change. The subclass sets the method and body. A
 * failure while building goes to onFail alone, with no onStart or onEnd. Otherwise Exchange
 * observes the owner's lifecycle, calls onStart and enqueues the call. After each IO failure it
 * sends a clone while retries remain. The response passes through the handler, whose parse type is
 * the T that resolveType finds by walking the listener's generic supertypes. Destroying the owner
 * cancels the current call and drops every later callback.
 */
public abstract class HttpRequest<T extends HttpRequest<T>> {

    private static final String TAG = "EasyHttp";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner owner;
    private IRequestApi api;

    protected HttpRequest(LifecycleOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("EasyHttp needs a LifecycleOwner");
        }
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        this.api = api;
        return (T) this;
    }

    protected abstract String getMethod();

    /** A builder with URL, method and body set; the headers are added afterwards. */
    protected abstract Request.Builder createRequest(HttpUrl url, HttpParams params, BodyType bodyType);

    /**
     * Sends the request. The handler parses the response into the T of the listener's OnHttpListener&lt;T&gt;;
     * the listener hears onStart, then onSucceed or onFail, then onEnd, all on the main thread.
     */
    public void request(OnHttpListener<?> listener) {
        if (api == null) {
            throw new IllegalStateException("api(...) was not set");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener == null");
        }
        EasyConfig config = EasyConfig.getInstance();
        Exchange exchange = new Exchange(config, owner, api, listener, resolveType(listener));
        Request request;
        try {
            request = buildRequest(config);
        } catch (RuntimeException e) {
            // Bad URL, header or parameter: no call to start, but the listener still hears the failure.
            exchange.failBeforeStart(e);
            return;
        }
        exchange.start(config.getClient().newCall(request));
    }

    private Request buildRequest(EasyConfig config) {
        IRequestServer server = api instanceof IRequestServer ? (IRequestServer) api : config.getServer();

        String path = api.getApi();
        String url = isAbsolute(path) ? path : join(server.getHost(), path);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Not an http(s) URL: " + url);
        }

        BodyType bodyType = null;
        if (api instanceof IRequestType) {
            bodyType = ((IRequestType) api).getType();
        }
        if (bodyType == null) {
            bodyType = server.getType();
        }
        if (bodyType == null) {
            bodyType = BodyType.JSON;
        }

        HttpParams params = new HttpParams();
        readFields(api, params);
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(api, params, headers);
        }

        Request.Builder builder = createRequest(httpUrl, params, bodyType);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.d(TAG, getMethod() + " " + request.url() + " " + bodyType + " " + params.getParams()
                    + " headers=" + headers.getHeaders());
        }
        return request;
    }

    private static boolean isAbsolute(String path) {
        String lower = path.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static String join(String host, String path) {
        if (host == null) {
            host = "";
        }
        if (path == null || path.isEmpty()) {
            return host;
        }
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        if (!host.isEmpty() && !host.endsWith("/") && !path.startsWith("/")) {
            return host + "/" + path;
        }
        return host + path;
    }

    /**
     * The API object's instance fields, superclass fields first, under their @HttpRename name. Static,
     * transient, synthetic and compiler-made ('$' in the name, e.g. Kotlin delegates) fields are skipped,
     * and so are null values.
     */
    private static void readFields(Object api, HttpParams params) {
        java.util.ArrayDeque<Class<?>> classes = new java.util.ArrayDeque<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.push(c);
        }
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().contains("$")) {
                    continue;
                }
                HttpRename rename = field.getAnnotation(HttpRename.class);
                String key = rename != null ? rename.value() : field.getName();
                try {
                    field.setAccessible(true);
                    Object value = field.get(api);
                    if (value != null) {
                        params.put(key, value);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    throw new IllegalArgumentException("Cannot read " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    // ---- the callback's type argument ----

    /** The T of OnHttpListener&lt;T&gt; as the listener's class binds it, or Object.class. */
    static Type resolveType(Object listener) {
        Type type = search(listener.getClass(), new HashMap<>());
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    private static Type search(Class<?> cls, Map<TypeVariable<?>, Type> bindings) {
        for (Type itf : cls.getGenericInterfaces()) {
            Type found = inspect(itf, bindings);
            if (found != null) {
                return found;
            }
        }
        Type superclass = cls.getGenericSuperclass();
        return superclass == null ? null : inspect(superclass, bindings);
    }

    private static Type inspect(Type type, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> next = new HashMap<>();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            raw = (Class<?>) parameterized.getRawType();
            TypeVariable<?>[] variables = raw.getTypeParameters();
            Type[] arguments = parameterized.getActualTypeArguments();
            for (int i = 0; i < variables.length && i < arguments.length; i++) {
                Type argument = arguments[i];
                Type bound = argument instanceof TypeVariable ? bindings.get(argument) : null;
                next.put(variables[i], bound != null ? bound : argument);
            }
            if (raw == OnHttpListener.class) {
                return next.get(variables[0]);
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
            if (raw == OnHttpListener.class) {
                return Object.class;
            }
        } else {
            return null;
        }
        return OnHttpListener.class.isAssignableFrom(raw) ? search(raw, next) : null;
    }

    // ---- one request's life ----

    private static final class Exchange implements LifecycleEventObserver {

        private final EasyConfig config;
        private final LifecycleOwner owner;
        private final IRequestApi api;
        @SuppressWarnings("rawtypes")
        private final OnHttpListener listener;
        private final Type type;
        private Call firstCall;
        private volatile Call currentCall;
        private volatile boolean cancelled;
        private int retriesLeft;

        Exchange(EasyConfig config, LifecycleOwner owner, IRequestApi api, OnHttpListener<?> listener, Type type) {
            this.config = config;
            this.owner = owner;
            this.api = api;
            this.listener = listener;
            this.type = type;
            this.retriesLeft = config.getRetryCount();
        }

        void start(Call call) {
            firstCall = call;
            currentCall = call;
            onMain(() -> {
                if (isOwnerDead()) {
                    cancelled = true;
                    return;
                }
                owner.getLifecycle().addObserver(this);
                listener.onStart(firstCall);
                if (!cancelled) {
                    enqueue(firstCall);
                }
            });
        }

        void failBeforeStart(Exception e) {
            Exception reported = toFailure(e);
            onMain(() -> {
                if (isOwnerDead()) {
                    return;
                }
                listener.onFail(reported);
            });
        }

        private void enqueue(Call call) {
            currentCall = call;
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    if (cancelled || c.isCanceled()) {
                        return;
                    }
                    if (retriesLeft > 0) {
                        retriesLeft--;
                        if (config.isLogEnabled()) {
                            Log.d(TAG, "retry " + c.request().url() + " after " + e);
                        }
                        enqueue(c.clone());
                        return;
                    }
                    finish(null, toFailure(e));
                }

                @Override
                public void onResponse(Call c, Response response) {
                    if (cancelled) {
                        response.close();
                        return;
                    }
                    if (config.isLogEnabled()) {
                        Log.d(TAG, response.code() + " " + c.request().url() + " " + peek(response));
                    }
                    Object result;
                    try (Response r = response) {
                        IRequestHandler handler = config.getHandler();
                        result = handler.requestSucceed(owner, api, r, type);
                    } catch (Exception e) {
                        finish(null, toFailure(e));
                        return;
                    }
                    finish(result, null);
                }
            });
        }

        private Exception toFailure(Exception e) {
            try {
                Exception reported = config.getHandler().requestFail(owner, api, e);
                return reported != null ? reported : e;
            } catch (RuntimeException handlerFailure) {
                Log.e(TAG, "requestFail threw", handlerFailure);
                return e;
            }
        }

        @SuppressWarnings("unchecked")
        private void finish(Object result, Exception failure) {
            onMain(() -> {
                if (cancelled || isOwnerDead()) {
                    owner.getLifecycle().removeObserver(this);
                    return;
                }
                try {
                    if (failure != null) {
                        listener.onFail(failure);
                    } else {
                        listener.onSucceed(result);
                    }
                } finally {
                    owner.getLifecycle().removeObserver(this);
                    listener.onEnd(firstCall);
                }
            });
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                cancelled = true;
                source.getLifecycle().removeObserver(this);
                Call call = currentCall;
                if (call != null) {
                    call.cancel();
                }
            }
        }

        private boolean isOwnerDead() {
            return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
        }

        private static String peek(Response response) {
            try {
                return response.peekBody(4096).string();
            } catch (IOException | RuntimeException e) {
                return "(" + e + ")";
            }
        }

        private static void onMain(Runnable action) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                MAIN.post(action);
            }
        }
    }
}
