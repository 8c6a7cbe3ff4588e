/*
 * Wires RoomManagementActivity to its layout. The constructor looks up the recycler view, the
 * empty layout and the add button. It sends debounced clicks on the empty layout to
 * onEmptyLayoutClick and on the add button to onAddDeviceClick. unbind detaches both listeners and
 * clears every reference, and it may run only once.
 */
package com.tellaza.aiot.ui.device.room.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class RoomManagementActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RoomManagementActivity target;

  private View emptyLayoutView;

  private View addDeviceView;

  public RoomManagementActivity_ViewBinding(final RoomManagementActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.room_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The empty layout serves as both an injected field and a click target, so it is looked up
    // once and used for both.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onEmptyLayoutClick'");
    target.mEmptyLayout = view;
    // Kept separately so that unbind can remove the listener even after target's field has been
    // cleared.
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'onAddDeviceClick'");
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDeviceClick();
      }
    });
  }

  @Override
  public void unbind() {
    RoomManagementActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;

    super.unbind();
  }
}
