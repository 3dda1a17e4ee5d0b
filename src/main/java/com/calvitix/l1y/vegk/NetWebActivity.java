/*
 * initView maps the pageValue extra to a title and a URL. It then builds an AgentWeb inside lnWeb
 * with the two client fields attached, so page start, load progress and page finish drive
 * progressBar. onResume, onPause and onDestroy forward to AgentWeb's lifecycle, so agentWeb must
 * exist before they run, which initView guarantees. Tapping tvBack just finishes the activity.
 */
package com.calvitix.l1y.vegk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

/**
 * Shows the privacy policy or terms page, chosen by the pageValue extra, inside an AgentWeb view
 * that fills lnWeb.
 */
public class NetWebActivity extends BaseActivity {

    /**
     * Both clients check this for null before use.
     */
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.lnWeb)
    public LinearLayout lnWeb;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;

    public AgentWeb agentWeb;
    /**
     * Copies each progress value, from 0 to 100, straight into the bar.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("webViewActivity", "onProgressChanged: " + newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }
    };
    /**
     * Shows the bar when a page starts and hides it when the page finishes; URL overriding keeps
     * AgentWeb's default handling.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("webViewActivity", "onPageStarted: ");
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("webViewActivity", "onPageFinished: ");
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_web;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // -1 when the extra is missing.
        int pageValue = getIntent().getIntExtra("pageValue", -1);
        String url;
        // 2 selects the privacy policy and 1 the terms of use. Any other value leaves the title
        // unset and loads an empty URL.
        switch (pageValue) {
            case 2://隐私政策
                tvPageTitle.setText(R.string.privacy_policy);
                // The app id from BFYConfig.getStaticticalAppid() is appended as the appId query
                // parameter.
                url = "https://h5.appdocs.example/privacy/index-cn.html?appId=" + BFYConfig.getStaticticalAppid();
                break;
            case 1://使用协议
                tvPageTitle.setText(R.string.terms_of_use);
                url = "https://h5.appdocs.example/privacy/service-protocol.html?appId=" + BFYConfig.getStaticticalAppid();
                break;
            default:
                url = "";
        }
        //请注意先后顺序
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(lnWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @OnClick(R.id.tvBack)
    public void onClick() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // agentWeb is created in initView, which runs before the first onResume.
        agentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view's own teardown comes after the activity's super.onDestroy.
        agentWeb.getWebLifeCycle().onDestroy();
    }


}
