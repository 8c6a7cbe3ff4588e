/*
 * Hosts an in-app web page. start() passes the URL through the INTENT_EXTRA_DATA extra.
 * onPostCreate installs a callback that sets the title from the page and reports load errors, then
 * loads the URL and uses it as the first title. Back steps through the page history when it can
 * and shows the close button; otherwise it finishes. The browser button hands the URL to an
 * external ACTION_VIEW handler, and onDestroy tears down the web view.
 */
package com.tellaza.aiot.ui.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.ProgressWebView;

public class WebActivity extends BaseActivity {
    /**
     * Set from the intent in onPostCreate; it stays null when there is no intent, so the browser
     * button does nothing in that case.
     */
    private String url;

    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    @BindView(R.id.btn_close)
    ImageButton mCloseBtn;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("INTENT_EXTRA_DATA", url));
    }

    private void goBackOrClose() {
        // After the first in-page back, the close button appears so the user can leave without
        // stepping through the rest of the history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        goBackOrClose();
    }

    @OnClick(R.id.btn_browser)
    void onBrowserClick() {
        // A null or empty URL is skipped, because it would give ACTION_VIEW nothing to open.
        if (url != null && !url.isEmpty()) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_close)
    void onCloseClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy, and the field is nulled afterwards so no later
        // call reaches the destroyed view.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mWebView.setWebViewCallback(new ProgressWebView.WebViewCallback() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the URL that onPostCreate set as the first title.
                setTitle(title);
            }

            @Override
            public void onPageLoadComplete() {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // For example, a failed load shows the description followed by --Url: and the
                // failing address.
                showError(description + "--Url:" + failingUrl);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams params) {
                return false;
            }
        });

        // The callback is installed before loadUrl, so the first page's title and errors are
        // already caught.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("INTENT_EXTRA_DATA");
            mWebView.loadUrl(url);
            setTitle(url);
        }
    }
}
