/*
 * Shows a payment page in a WebView and reports its result to the PayCallback passed to open. open
 * stores the callback in a static field and starts the activity with the URL as an extra. onCreate
 * sets up the WebView, and onResume loads the URL the first time. The page then calls back through
 * the JavaScript bridge named androidJs: result calls parse JSON into a PayFinishBean, pass it to
 * the callback and close the screen, while googlePay hands off to ModoUtil, which also gets
 * onActivityResult and is released in onDestroy.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.PayFinishBean;
import com.lorriria.sdk.callback.PayCallback;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.LogUtil;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModoPayWebView extends ModoBasicActivity {
    private final String TAG = "ModoPayWebView.class";

    public static final String URL = "url";

    private String mUrl;
    private TextView modo_title_tv;
    private WebView pay_wb;
    /**
     * Static so that open can set it before the activity exists; each call to open replaces it, so
     * only the latest caller is notified.
     */
    private static PayCallback mPaycallback;
    private Context context;
    private Activity activity;
    /**
     * Receives Message objects posted through EventBus on the main thread; registration happens in
     * onCreate. What 5 closes only this screen, while 4 also ends the process.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(Message msg) {
        switch (msg.what) {
            case 2:
                Purchase purchase = (Purchase) msg.obj;
                break;
            case 3:
                Purchase purchaseBean = (Purchase) msg.obj;
                break;
            case 4:
                // exit the whole process
                finish();
                System.exit(0);
                break;
            case 5:
                finish();
                break;
        }
    }

    public static void open(Context context, String url, PayCallback payCallback) {
        mPaycallback = payCallback;
        Intent intent = new Intent();
        intent.setClass(context, ModoPayWebView.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.modo_activity_pay_web);
        init();
        // These are assigned after init but before any page runs, because loading waits for
        // onResume; the googlePay bridge call depends on them.
        activity = this;
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pay_wb != null) {
            // Only the first resume loads the pay url; a return from a pay app keeps the page.
            if (!TextUtils.isEmpty(mUrl) && pay_wb.getUrl() == null) {
                pay_wb.loadUrl(mUrl);
            }
        }
        if (pay_wb != null) {
            // resumeTimers acts on every WebView in the process, not only this one.
            pay_wb.resumeTimers();
        }
    }

    private void init() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(URL);
        pay_wb = findViewById(R.id.pay_wb);
        // With no URL, no client or bridge is installed, and the isEmpty check in onResume keeps
        // the page from ever loading.
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtil.showMsg(this, "Payment address is blank, please contact customer service");
            return;
        }
        pay_wb.setWebViewClient(new MyWebViewClient());
        pay_wb.setWebChromeClient(new WebChromeClient());
        pay_wb.addJavascriptInterface(new AndroidJs(), "androidJs");
        WebSettings settings = pay_wb.getSettings();
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
    }

    class MyWebViewClient extends WebViewClient {
        /**
         * Returns true in every branch, so all navigation is decided here. Same-host pages are
         * reloaded by hand so that the fixed Referer header goes with each request.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Pay apps and other sites open outside, so only the pay url's host reaches androidJs.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")
                    || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://official.example");
                view.loadUrl(url, extraHeaders);
            }
            return true;
        }


    }

    /**
     * Page scripts reach this object as androidJs. Every method except googlePay ends by closing
     * the screen.
     */
    class AndroidJs {

        @JavascriptInterface
        public void payFinish() {
            finish();
        }

        /**
         * Gson turns the JSON text into a PayFinishBean. A null result sends nothing, while a
         * parse exception sends a bean with orderStatus "-2". In both cases the screen then
         * closes.
         */
        @JavascriptInterface
        public void payFinish(String info) {
            LogUtil.i(TAG, "pay finish:" + info);
            try {
                Gson gson = new Gson();
                PayFinishBean bean = gson.fromJson(info, PayFinishBean.class);
                if (mPaycallback != null && bean != null) {
                    mPaycallback.payFinish(bean);
                }
            } catch (Exception e) {
                PayFinishBean bean = new PayFinishBean();
                bean.orderStatus = "-2";
                if (mPaycallback != null) {
                    mPaycallback.payFinish(bean);
                }
                LogUtil.e(TAG, "post payData fail");
            }
            finish();
        }

        @JavascriptInterface
        public void googlePay(String orderUuid, String productId) {
            // The order id is saved in SharedPreferences under "orderUuid" before ModoUtil starts
            // the purchase with the activity and context set in onCreate.
            SPUtil.getInstance(context).putString("orderUuid",orderUuid);
            ModoUtil.googlePay(activity,context,orderUuid,productId);
        }

        /**
         * Follows the same parse, fallback and close steps as payFinish(String), but logs the
         * payload as a close.
         */
        @JavascriptInterface
        public void closePay(String payInfo) {
            LogUtil.e(TAG, "close pay :" + payInfo);
            try {
                Gson gson = new Gson();
                PayFinishBean bean = gson.fromJson(payInfo, PayFinishBean.class);
                if (mPaycallback != null && bean != null) {
                    mPaycallback.payFinish(bean);
                }
            } catch (Exception e) {
                PayFinishBean bean = new PayFinishBean();
                bean.orderStatus = "-2";
                if (mPaycallback != null) {
                    mPaycallback.payFinish(bean);
                }
                LogUtil.e(TAG, "post payData fail");
            }
            finish();
        }

        @JavascriptInterface
        public void closePay() {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so the purchase flow that ModoUtil started from googlePay can
        // receive its answer.
        ModoUtil.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        // Runs the page's pageClose function while the WebView still exists, before
        // super.onDestroy; ModoUtil.googleDestroy is called afterwards.
        pay_wb.loadUrl("javascript:pageClose()");
        super.onDestroy();
        ModoUtil.googleDestroy();
    }
}
