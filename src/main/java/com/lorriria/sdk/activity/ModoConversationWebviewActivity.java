/*
 * Loads the url from the Intent extra into a WebView with JavaScript and DOM storage enabled, and
 * keeps navigation inside the view. Back first steps through the page history and closes the
 * activity only when no history is left.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.R;

/**
 * Customer-service web page.
 */
public class ModoConversationWebviewActivity extends Activity {

    /**
     * Public so that ModoUserCenterWebviewActivity can put its url under the same key.
     */
    public static final String URL = "url";

    private WebView mWebView;

    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, ModoConversationWebviewActivity.class).putExtra(URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_screen_webview);
        mWebView = findViewById(R.id.modo_wb);
        // Without a WebViewClient, link clicks would leave the WebView for an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
