// Stand-in for OkGo's HttpLoggingInterceptor, written from the app's calls: logs each request and answer.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        // Unlike OkGo's interceptor, this one never logs the request body, even at BODY level.
        logger.log(colorLevel, "--> " + request.method() + " " + request.url()
                + (printLevel.compareTo(Level.HEADERS) >= 0 ? "\n" + request.headers() : ""));
        Response response = chain.proceed(request);
        StringBuilder answer = new StringBuilder("<-- " + response.code() + " " + request.url());
        if (printLevel.compareTo(Level.HEADERS) >= 0) answer.append("\n").append(response.headers());
        // Logs at most the first 64 KiB of the answer's body, and the caller can still read the
        // body afterwards.
        if (printLevel == Level.BODY) answer.append("\n").append(response.peekBody(64 * 1024).string());
        logger.log(colorLevel, answer.toString());
        return response;
    }
}
