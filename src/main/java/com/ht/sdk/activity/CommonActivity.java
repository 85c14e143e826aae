/*
 * Shows the page named by the ht_url extra in a full-window WebView built in code, with JavaScript
 * and DOM storage on. http and https links keep loading inside the view. Any other scheme is
 * handed to the system through an ACTION_VIEW intent. Back walks the page history before closing.
 */
package com.ht.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ht.sdk.util.Logs;

/**
 * 内置浏览器：打开 intent 中 "ht_url" 的网页（在线客服等）。WebView 代码创建，不需要布局。
 */
public class CommonActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebView = new WebView(this);
        setContentView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                // 非网页地址（如拉起 QQ 的 scheme）交给系统打开
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logs.e("CommonActivity open " + url + " error:" + e);
                }
                return true;
            }
        });
        String url = getIntent().getStringExtra("ht_url");
        Logs.i("CommonActivity url:" + url);
        // Without the extra, the activity shows an empty WebView.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        mWebView.destroy();
        super.onDestroy();
    }
}
