/*
 * Opens a fixed web page inside a WebView with JavaScript enabled. The action bar is titled
 * "Wine", and the same name is passed on resume.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import br.com.telvazo.pizzaprime.pizzaprime.R;

public class WineWebviewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wine_webview);
        setActionsBar("Wine");

        mWebView = (WebView) findViewById(R.id.wine_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The scrollbars overlay the page content at the view's edge instead of taking layout
        // space.
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.loadUrl("https://www.wine.com.br/pizzaprime");
    }

    @Override
    protected void onResume() {
        setTileAnalytics("Wine");
        super.onResume();
    }
}
