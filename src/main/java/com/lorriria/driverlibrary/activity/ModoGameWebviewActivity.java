/*
 * Opens the URL from the "url" extra in a WebView that fills the activity, with JavaScript on;
 * open builds that intent from any activity.
 */
package com.lorriria.driverlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a page the game asked for ("openUrl") in a full-screen WebView.
 */
public class ModoGameWebviewActivity extends Activity {

    public static void open(Activity activity, String url) {
        activity.startActivity(new Intent(activity, ModoGameWebviewActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view and does not hand them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
