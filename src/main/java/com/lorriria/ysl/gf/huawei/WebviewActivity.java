/*
 * Activity that shows one web address in a WebView. open puts the address in the url extra and
 * starts the activity, and onCreate reads it back and loads it.
 */
package com.lorriria.ysl.gf.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.driverlibrary.util.ToastUtil;

public class WebviewActivity extends Activity {
    private String mUrl;
    private WebView my_webview;
    public static final String URL = "url";


    /**
     * 打開顯示網頁的Activity
     * @param url 網頁地址
     */
    public static void open(Context context, String url){
        Intent intent = new Intent();
        intent.setClass(context,WebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modogame_webview);
        init();

    }

    private void init() {
        mUrl = getIntent().getStringExtra(URL);
        my_webview = findViewById(R.id.my_webview);
        // A null or empty address shows a toast and leaves the WebView blank; the activity stays
        // open.
        if(TextUtils.isEmpty(mUrl)){
            ToastUtil.showMsg(WebviewActivity.this, "地址不能为空");
            return;
        }
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        my_webview.setWebViewClient(new WebViewClient());
        my_webview.loadUrl(mUrl);
    }
}
