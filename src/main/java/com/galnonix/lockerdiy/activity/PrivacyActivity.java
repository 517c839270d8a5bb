/*
 * Hosts a WebView pointed at a page bundled in the app's assets, with loading and error views
 * beside it. The three views are package-visible fields so that PrivacyWebViewClient can toggle
 * them.
 */
package com.galnonix.lockerdiy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galnonix.lockerdiy.R;

/**
 * Shows the privacy page that ships in the assets; PrivacyWebViewClient switches between the
 * loading, page and error views.
 */
public class PrivacyActivity extends TitlebarActivity {
    View loadingView;
    WebView webView;
    View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        loadingView = findViewById(R.id.privacy_loading);
        webView = (WebView) findViewById(R.id.privacy_webview);
        errorView = findViewById(R.id.privacy_error);
        // The client is set before loadUrl so that it receives the callbacks of the first load.
        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
