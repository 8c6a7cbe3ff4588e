/*
 * Sends debounced clicks on the other-config button to
 * WifiSmartNetConfigActivity.onOtherModeClick, and implements Unbinder directly because there is
 * no base binding to hand over to.
 */
package com.tellaza.aiot.ui.netconfig;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class WifiSmartNetConfigActivity_ViewBinding implements Unbinder {
  private WifiSmartNetConfigActivity target;

  private View otherConfigBtnView;

  public WifiSmartNetConfigActivity_ViewBinding(final WifiSmartNetConfigActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.device_config_wait_other_config_btn, "method 'onOtherModeClick'");
    otherConfigBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherModeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; otherwise target is cleared and the button's listener detached, so
    // the view no longer references the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    otherConfigBtnView.setOnClickListener(null);
    otherConfigBtnView = null;

  }
}
