// Stand-in for OkGo's OkGoException, written from the app's calls.
package com.lzy.okgo.exception;

public class OkGoException extends Exception {
    public OkGoException(String message) {
        super(message);
    }
}
