/*
 * Binds the popup's three mode TextViews from its content view and sends their clicks, through
 * debouncing listeners, to the matching handler. Each view is kept so unbind can remove its
 * listener. unbind clears the popup's fields and throws if it is called twice. It implements
 * Unbinder directly, with no superclass to bind or unbind.
 */
package com.tellaza.aiot.ui.monitor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class VideoModePopupWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private VideoModePopupWindow target;

  private View hdView;
  private View ldView;
  private View sdView;

  public VideoModePopupWindow_ViewBinding(final VideoModePopupWindow target, View source) {
    this.target = target;

    View view;
    // Each view serves as both field and click target; castView checks that it is a TextView
    // before it is stored.
    view = Utils.findRequiredView(source, R.id.tv_hd, "field 'mHDText' and method 'onHDModeClick'");
    target.mHDText = Utils.castView(view, R.id.tv_hd, "field 'mHDText'", TextView.class);
    hdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHDModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ld, "field 'mLDText' and method 'onLDModeClick'");
    target.mLDText = Utils.castView(view, R.id.tv_ld, "field 'mLDText'", TextView.class);
    ldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLDModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sd, "field 'mSDText' and method 'onSDModeClick'");
    target.mSDText = Utils.castView(view, R.id.tv_sd, "field 'mSDText'", TextView.class);
    sdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSDModeClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoModePopupWindow target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHDText = null;
    target.mLDText = null;
    target.mSDText = null;

    // Removing the listeners drops the references from these views back to the popup.
    hdView.setOnClickListener(null);
    hdView = null;
    ldView.setOnClickListener(null);
    ldView = null;
    sdView.setOnClickListener(null);
    sdView = null;
  }
}
