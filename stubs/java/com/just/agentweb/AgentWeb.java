// Stand-in for the AgentWeb library, written from the app's calls: builds an Android WebView in the given parent and loads a page.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {
    private final WebView webView;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final JsAccessEntrace jsAccessEntrace;

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.jsInterfaceHolder = new JsInterfaceHolder(webView);
        this.jsAccessEntrace = new JsAccessEntrace(webView);
    }

    /**
     * The activity is ignored in this stub, and the WebView takes its context from the parent view
     * instead; the library keeps the activity and rejects a null one.
     */
    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder();
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder();
    }

    public AgentWeb ready() {
        return this;
    }

    /** Loads a URL; text that is no URL is shown as an HTML page. */
    public AgentWeb go(String url) {
        if (url == null) return this;
        if (url.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) webView.loadUrl(url);
        else webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        return this;
    }

    /** The back key goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && back();
    }

    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return jsAccessEntrace;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public static class AgentBuilder {
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = Color.parseColor("#1aad19");
        private int indicatorHeightDp = 2;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private final Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A thin bar over the page that shows its loading progress (when the app sets no WebChromeClient of its own). */
        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder setIndicatorColorWithHeight(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            javascriptInterfaces.put(name, object);
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            Context context = parent.getContext();
            FrameLayout frame = new FrameLayout(context);
            WebView webView = new WebView(context);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            IAgentWebSettings applied = (settings != null ? settings : new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            }).toSetting(webView);
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            } else if (indicator) {
                final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                bar.setProgressTintList(android.content.res.ColorStateList.valueOf(indicatorColor));
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeightDp, context.getResources().getDisplayMetrics());
                frame.addView(bar, new FrameLayout.LayoutParams(-1, height));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        bar.setProgress(newProgress);
                        bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                });
            }
            parent.addView(frame, layoutParams);
            AgentWeb agentWeb = new AgentWeb(webView);
            for (Map.Entry<String, Object> entry : javascriptInterfaces.entrySet()) {
                agentWeb.jsInterfaceHolder.addJavaObject(entry.getKey(), entry.getValue());
            }
            if (applied instanceof AbsAgentWebSettings) ((AbsAgentWebSettings) applied).bindAgentWebSupport(agentWeb);
            return agentWeb;
        }
    }
}
