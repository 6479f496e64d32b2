// Stand-in for AgentWeb's AgentWebConfig, written from the app's calls: clears the WebView's cache.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public class AgentWebConfig {
    /**
     * The whole app's WebView cache is cleared through a throwaway WebView, because
     * WebView.clearCache is not limited to the view it is called on.
     */
    public static void clearDiskCache(Context context) {
        new WebView(context.getApplicationContext()).clearCache(true);
    }
}
