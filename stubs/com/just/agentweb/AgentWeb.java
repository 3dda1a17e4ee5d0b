// Stand-in for AgentWeb (com.just.agentweb): its builder chain hands on to a platform WebView added to the given parent.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/** One class serves as builder, the ready web (go) and the agent (getWebLifeCycle). */
public class AgentWeb {
    private final Activity activity;
    private final WebLifeCycle lifeCycle = new WebLifeCycle();
    private ViewGroup parent;
    private ViewGroup.LayoutParams params;
    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    private WebView webView;

    private AgentWeb(Activity activity) {
        this.activity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, LinearLayout.LayoutParams params) {
        this.parent = parent;
        this.params = params;
        return this;
    }

    /** No progress indicator is drawn. */
    public AgentWeb closeIndicator() {
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        webViewClient = client;
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    /** Creates the WebView with the clients and adds it to the parent. */
    public AgentWeb createAgentWeb() {
        webView = new WebView(activity);
        if (chromeClient != null) webView.setWebChromeClient(chromeClient);
        if (webViewClient != null) webView.setWebViewClient(webViewClient);
        parent.addView(webView, params);
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return lifeCycle;
    }

    /** Forwards the activity's life cycle to the WebView. */
    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            parent.removeView(webView);
            webView.destroy();
        }
    }
}
