// Stand-in for AgentWeb's JsAccessEntrace, written from the app's calls: calls a function of the page's scripts.
package com.just.agentweb;

import android.webkit.WebView;

public class JsAccessEntrace {
    private final WebView webView;

    JsAccessEntrace(WebView webView) {
        this.webView = webView;
    }

    public void quickCallJs(String method) {
        webView.evaluateJavascript(method + "()", null);
    }
}
