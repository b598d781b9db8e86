// Stand-in for EasyHttp (com.hjq.http), which no registry serves: the entry point of a request chain,
// e.g. EasyHttp.post(this).api(SomeApi(...)).request(callback). The owner's lifecycle bounds delivery.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner);
    }

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }
}
