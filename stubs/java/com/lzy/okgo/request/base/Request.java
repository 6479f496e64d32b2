// Stand-in for OkGo's Request, written from the app's calls: builds and sends one HTTP request through OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        if (params != null) {
            this.params.urlParamsMap.putAll(params.urlParamsMap);
            this.params.fileParamsMap.putAll(params.fileParamsMap);
        }
        return (R) this;
    }

    /** The OkHttp request: this one's method, URL and body, the common headers, then this request's own. */
    protected abstract okhttp3.Request.Builder builder();

    protected okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = builder();
        HttpHeaders all = new HttpHeaders();
        all.put(OkGo.getInstance().getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> header : all.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) builder.tag(tag);
        return builder.build();
    }

    /**
     * Sends the request; the callback's own converter decides the body type. Every callback runs on
     * the main thread. A request that fails for want of a connection is sent again up to the retry
     * count; a cancelled one calls nothing back.
     */
    @SuppressWarnings("unchecked")
    public <C> void execute(final AbsCallback<C> callback) {
        final okhttp3.Request request = buildRequest();
        OkGo.runOnMain(() -> callback.onStart((Request<C, ? extends Request>) this));
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (retries < OkGo.getInstance().getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(new OkGoException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                final C body;
                try {
                    body = callback.convertResponse(response);
                } catch (Throwable t) {
                    deliverError(t);
                    return;
                }
                OkGo.runOnMain(() -> {
                    callback.onSuccess(Response.success(body));
                    callback.onFinish();
                });
            }

            private void deliverError(Throwable t) {
                OkGo.runOnMain(() -> {
                    callback.onError(Response.<C>error(t));
                    callback.onFinish();
                });
            }
        });
    }

}
