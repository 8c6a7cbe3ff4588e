/*
 * Binds NetConfigWaitConnectActivity's progress view and tip text to its fields and sends
 * debounced clicks on the other-config button to onOtherModeClick. unbind clears those fields,
 * detaches the listener and then hands over to the base binding.
 */
package com.tellaza.aiot.ui.netconfig;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.CircleProgressView;

public class NetConfigWaitConnectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NetConfigWaitConnectActivity target;

  private View otherConfigBtnView;

  public NetConfigWaitConnectActivity_ViewBinding(final NetConfigWaitConnectActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.ui_common_circle_progress, "field 'mCircleProgressView'", CircleProgressView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.device_cnfig_wait_tip_text, "field 'mErrorText'", TextView.class);
    // The button is bound only for its click, so it is kept in a field just so unbind can detach
    // its listener.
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
    NetConfigWaitConnectActivity target = this.target;
    // A second unbind throws IllegalStateException because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleProgressView = null;
    target.mErrorText = null;

    otherConfigBtnView.setOnClickListener(null);
    otherConfigBtnView = null;

    super.unbind();
  }
}
