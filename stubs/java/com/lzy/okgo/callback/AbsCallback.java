// Stand-in for OkGo's AbsCallback, written from the app's calls: the steps of one request, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    /** Before the request is sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Turns the answer into the body handed to onSuccess; runs on the network thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** An answer read from a cache; nothing is cached here, so only the app's own calls reach it. */
    public void onCacheSuccess(Response<T> response) {
    }

    /** The request failed: no connection, an HTTP error status, or a body that could not be converted. */
    public void onError(Response<T> response) {
    }

    /** After onSuccess or onError: the request is over. */
    public void onFinish() {
    }
}
