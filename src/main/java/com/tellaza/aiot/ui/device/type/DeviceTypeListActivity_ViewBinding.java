/*
 * Connects DeviceTypeListActivity to its layout. The constructor fills mRecyclerView and sends
 * taps on the other-mode container to onOtherModeClick, and unbind undoes both.
 */
package com.tellaza.aiot.ui.device.type;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class DeviceTypeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceTypeListActivity target;

  private View viewOtherMode;

  public DeviceTypeListActivity_ViewBinding(final DeviceTypeListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Only a handler is attached here, since the container has no field in the activity; the view
    // is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.otherModeContainer, "method 'onOtherModeClick'");
    viewOtherMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherModeClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTypeListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    viewOtherMode.setOnClickListener(null);
    viewOtherMode = null;

    super.unbind();
  }
}
