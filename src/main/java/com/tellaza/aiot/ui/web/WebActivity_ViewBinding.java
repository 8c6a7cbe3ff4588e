/*
 * Connects WebActivity's layout. btn_close fills mCloseBtn and calls onCloseClick, web_view fills
 * mWebView, and btn_browser only calls onBrowserClick. Each button gets a debouncing listener.
 * unbind clears the fields and listeners a single time, throwing if called again, and runs the
 * base binding's unbind last.
 */
package com.tellaza.aiot.ui.web;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.ProgressWebView;

public class WebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebActivity target;

  private View closeView;

  private View browserView;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the close field and its click handler.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onCloseClick'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", ImageButton.class);
    // Kept so unbind can detach the listener on its own, apart from the target's fields.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    // The browser button has no field on the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.btn_browser, "method 'onBrowserClick'");
    browserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowserClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mWebView = null;

    // Detaching the listeners keeps the buttons from calling into the activity after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    browserView.setOnClickListener(null);
    browserView = null;

    super.unbind();
  }
}
