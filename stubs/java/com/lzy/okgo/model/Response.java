// Stand-in for OkGo's Response, written from the app's calls: the converted body or the failure.
package com.lzy.okgo.model;

/**
 * Keeps only the body or the exception; OkGo's Response also carries the status code, headers and
 * raw call.
 */
public class Response<T> {
    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return exception != null ? "Response{exception=" + exception + "}" : "Response{body=" + body + "}";
    }
}
