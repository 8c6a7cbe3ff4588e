/*
 * Binds the device info screen's progress bar and two text views after the base binding has run.
 * Each lookup throws if the id is missing or the view has another type. unbind nulls the three
 * fields and the target, then unbinds the base. A second call throws IllegalStateException.
 */
package com.tellaza.aiot.ui.monitor.set;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class MonitorDeviceInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MonitorDeviceInfoActivity target;

  public MonitorDeviceInfoActivity_ViewBinding(MonitorDeviceInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSdProgressBar = Utils.findRequiredViewAsType(source, R.id.sdProgressBar, "field 'mSdProgressBar'", ContentLoadingProgressBar.class);
    target.mTotalText = Utils.findRequiredViewAsType(source, R.id.totalText, "field 'mTotalText'", TextView.class);
    target.mRemainingText = Utils.findRequiredViewAsType(source, R.id.remainingText, "field 'mRemainingText'", TextView.class);
  }

  @Override
  public void unbind() {
    MonitorDeviceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdProgressBar = null;
    target.mTotalText = null;
    target.mRemainingText = null;

    super.unbind();
  }
}
