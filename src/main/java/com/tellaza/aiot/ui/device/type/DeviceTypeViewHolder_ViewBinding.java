/*
 * Fills DeviceTypeViewHolder's icon and name fields from the row view when the holder calls
 * ButterKnife.bind, and clears them in unbind. A second unbind throws, since the first call clears
 * target.
 */
package com.tellaza.aiot.ui.device.type;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class DeviceTypeViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeViewHolder target;

  public DeviceTypeViewHolder_ViewBinding(DeviceTypeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type.
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.iconImg, "field 'mIconImg'", ImageView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'mNameText'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImg = null;
    target.mNameText = null;
  }
}
