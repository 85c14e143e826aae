/*
 * Dialog that shows a title bar with a close button over a web page. setTitle and setUrl store
 * their values in fields and update the views only once they exist; onCreate applies the stored
 * values after inflating the layout, so either call order yields the same result.
 */
package com.ht.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ht.sdk.util.RUtil;

/**
 * 带标题的网页弹窗（用户协议、隐私政策），布局 ht_mid_webview_dialog。
 * 可以先 show() 再 setTitle / setUrl。
 */
public class CommonWebView extends Dialog {

    private final Activity mActivity;
    private TextView mTitleTv;
    private WebView mWebView;
    private String mTitle;
    private String mUrl;

    public CommonWebView(Activity activity) {
        // The style, layout and ids are looked up by name through RUtil, so those names must exist
        // in the host's resources.
        super(activity, RUtil.getStyle(activity, "ht_sdk_base_dialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayout(mActivity, "ht_mid_webview_dialog"));
        mTitleTv = findViewById(RUtil.ID(mActivity, "ht_mid_title_tv"));
        TextView closeTv = findViewById(RUtil.ID(mActivity, "ht_mid_close_tv"));
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWebView = findViewById(RUtil.ID(mActivity, "ht_mid_web"));
        // Scripts and DOM storage are enabled for pages that rely on them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 页面内的跳转留在弹窗中
        mWebView.setWebViewClient(new WebViewClient());
        if (mTitle != null) {
            mTitleTv.setText(mTitle);
        }
        if (mUrl != null) {
            // Covers a URL that was set before the layout existed.
            mWebView.loadUrl(mUrl);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        // Before onCreate the view is null, so only the field keeps the value.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }
}
