/*
 * Wraps a WebView so that one callback object gets both the page events and the chrome events,
 * while a thin progress bar across the top follows the load. The constructor builds the bar and
 * installs a WebViewClient and a WebChromeClient. Each forwards to mCallback only when one is set,
 * so events that arrive before setWebViewCallback are dropped. The chrome client also drives the
 * bar: it hides the bar at 100 and then fires onPageLoadComplete after onProgressChanged. Calling
 * setWebViewClient or setWebChromeClient from outside replaces these clients, which stops both the
 * forwarding and the bar.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with a WebProgressBar along its top edge while a page loads; page events go to the
 * WebViewCallback.
 */
public class ProgressWebView extends WebView {
    /**
     * Child view built once in the constructor and never replaced; only the chrome client changes
     * it.
     */
    private final WebProgressBar mProgressBar;
    /**
     * Null until setWebViewCallback is called, and every forwarding method checks it first, so a
     * null value just discards events.
     */
    private WebViewCallback mCallback;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new WebProgressBar(context);
        // 5 dp in pixels for this screen, e.g. 15 pixels at density 3; the int cast truncates any
        // fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        // WebView's LayoutParams take width, height, x and y, so the bar is full width and placed
        // at the top-left corner.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mCallback != null) {
                    mCallback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mCallback != null) {
                    mCallback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mCallback != null) {
                    mCallback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (mCallback != null) {
                    mCallback.onLoadResource(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Any value below 100 shows the bar and 100 or more hides it, so a new load that
                // reports low progress brings it back.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                if (mCallback != null) {
                    mCallback.onProgressChanged(view, newProgress);
                    // Fires on every report of 100 or more, right after onProgressChanged, and
                    // only when a callback is set.
                    if (newProgress >= 100) {
                        mCallback.onPageLoadComplete();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mCallback != null) {
                    mCallback.onReceivedTitle(view, title);
                }
            }

            // Called by the WebView of Android 4.1 to 4.4, which has no onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Carries no @Override because the public WebChromeClient API does not declare
                // this method, so its signature must match exactly for the call to arrive.
                if (mCallback != null) {
                    mCallback.openFileChooser(uploadMsg, acceptType, capture);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // With no callback this returns false, which tells the WebView that no chooser was
                // shown. A callback that returns true takes over filePathCallback and must deliver
                // a value to it (null for a cancel) before the page can ask again.
                return mCallback != null && mCallback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null turns forwarding off.
     */
    public void setWebViewCallback(WebViewCallback callback) {
        mCallback = callback;
    }

    /**
     * A single listener for both client types, so implementers must handle every event, including
     * both file-chooser forms.
     */
    public interface WebViewCallback {
        void onReceivedTitle(WebView view, String title);

        void onPageLoadComplete();

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onLoadResource(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams params);
    }
}
