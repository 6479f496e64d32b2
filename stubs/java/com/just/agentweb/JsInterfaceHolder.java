// Stand-in for AgentWeb's JsInterfaceHolder, written from the app's calls: exposes a Java object to the page's scripts.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
