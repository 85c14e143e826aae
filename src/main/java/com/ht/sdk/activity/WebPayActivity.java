/*
 * Full-screen WebView that loads a payment page named by the intent extras payUrl, orderId and
 * payType. When the page navigates to an Alipay or WeChat app link, the link is handed to an
 * outside app through startActivityForResult. When that app returns, an order status check through
 * SdkCenter is scheduled one second later and this screen closes. After each page finishes
 * loading, a script binds the page's first link to a JavaScript bridge that also closes the
 * screen.
 */
package com.ht.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ht.sdk.center.PayControl;
import com.ht.sdk.center.SdkCenter;
import com.ht.sdk.net.service.BaseService;
import com.ht.sdk.util.Logs;
import com.ht.sdk.util.RUtil;
import com.ht.sdk.util.common.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class WebPayActivity extends Activity {
    /**
     * Uses PayControl's simple name, so these logs appear under that class's tag.
     */
    public static final String TAG = PayControl.class.getSimpleName();
    private WebView mWebView;
    private String mPayth;
    private String mOrderId;
    private String mPayType;


    public static final String PAY_TYPE = "payType";
    public static final String PAY_URL = "payUrl";
    public static final String ORDER_ID = "orderId";
    /**
     * Matched anywhere in the URL with contains, while PAY_WX is matched only as a prefix.
     */
    public final String PAY_ALIPAY = "alipays://";
    private final String PAY_WX = "weixin:";

    /**
     * Ties the outside pay app's return in onActivityResult to the order check.
     */
    private static final int REQUEST_CODE_PAY = 1012;
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WX = "wx";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(RUtil.getRInfo(this, "ht_pay_web_layout", "layout"));
        //获取数据
        getdata();
        initview();
    }

    private void getdata() {
        Intent intent = getIntent();
        mPayth = intent.getStringExtra(PAY_URL);
        mOrderId = intent.getStringExtra(ORDER_ID);
        mPayType = intent.getStringExtra(PAY_TYPE);
    }

    private void initview() {
        mWebView = findViewById(RUtil.getRInfo(this, "ht_pay_web_wv", "id"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // Requires the payType extra, since a null value would throw here. The Alipay background
        // depends on orientation: landscape or sensor-landscape uses the landscape drawable, and
        // every other orientation uses the portrait one.
        if (mPayType.equals(PAY_TYPE_ALIPAY)) {
            Logs.e("screen:" + SystemUtil.getScreenOrivation(this));
            if (SystemUtil.getScreenOrivation(this) == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || SystemUtil
                    .getScreenOrivation(this) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mWebView.setBackgroundResource(RUtil.getRInfo(this, "ht_alipay_l_bg", "drawable"));
            } else {
                mWebView.setBackgroundResource(RUtil.getRInfo(this, "ht_alipay_p_bg", "drawable"));
            }
        } else if (mPayType.equals(PAY_TYPE_WX)) {
        }
        beginToLoadPayUrl();
        // Exposed to page scripts as window.imagelistner, the name the script in openImage calls.
        mWebView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        mWebView.setWebViewClient(new PayWebViewClient());
    }

    private void beginToLoadPayUrl() {
        if (mPayth != null) {
            // WeChat H5 pay URLs that contain prepay_id=wx are loaded with a Referer header set to
            // the SDK's base URL, and all other URLs load without extra headers. A null URL leaves
            // the WebView empty.
            if (mPayth.contains("prepay_id=wx")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", BaseService.URL);
                mWebView.loadUrl(mPayth, extraHeaders);
            } else {
                Logs.i(TAG, mPayth);
                mWebView.loadUrl(mPayth);
            }
        }
    }

    public class JavascriptInterfaces {

        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Logs.i(TAG, "JavascriptInterfaces----->openImage" + img);

            finish();
        }

    }

    /**
     * Binds only the first anchor element. On a page without links, objs[0] is undefined and the
     * script throws inside the page without reaching Java.
     */
    private void openImage() {
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"a\");"
                + "objs[0].onclick=function()" + "{"
                + "window.imagelistner.openImage(this.src);  " + "}"
                + "})()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.e("pay onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // resultCode is not inspected, so the order check runs whatever the outside app reported.
        if (requestCode == REQUEST_CODE_PAY) {
            // The handler posts to the current thread's looper, so the delayed check still runs
            // after finish() below closes this screen.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkCenter.getInstance().checkOrderPayResult(mOrderId);
                }
            }, 1000);

            finish();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // The default back handling already finishes the activity; the background is then cleared
        // and finish is called again.
        super.onBackPressed();
        mWebView.setBackground(null);
        finish();
    }


    private class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logs.i(TAG, "url:" + url);
            // Both app-link cases return true so the WebView does not try to load the scheme
            // itself. Any other URL gets the default WebViewClient handling.
            if (url.contains(PAY_ALIPAY)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, REQUEST_CODE_PAY);
            } else if (url.startsWith(PAY_WX)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, REQUEST_CODE_PAY);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Re-run on every page load, because each new page replaces the previously injected
            // click handler.
            openImage();
        }
    }

    public interface PayResultCall {
        void goOn();

        void cancel();

    }
}
