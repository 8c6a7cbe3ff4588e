/*
 * Connects DeviceSensorListActivity's views and click handlers to a source view, and undoes this
 * in unbind. The constructor finds each view by id, stores it in the activity's fields and in its
 * own, and routes clicks through DebouncingOnClickListener to the activity's handler methods.
 * unbind nulls both sets of fields and detaches the listeners. It can succeed only once per
 * constructor call.
 */
package com.tellaza.aiot.ui.device.sensor;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class DeviceSensorListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind nulls it, so a second unbind throws.
   */
  private DeviceSensorListActivity target;

  /**
   * These view fields exist only so that unbind can remove the click listeners.
   */
  private View viewEmptyLayout;

  private View viewDeleteAll;

  private View viewAddDevice;

  public DeviceSensorListActivity_ViewBinding(final DeviceSensorListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is absent, naming the quoted field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout' and method 'onEmptyLayoutClick'");
    target.mEmptyLayout = view;
    viewEmptyLayout = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap doesn't reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_delete_all, "field 'mDeleteAllBtn' and method 'onDeleteAllClick'");
    // castView checks that the found view is a Button before assigning it.
    target.mDeleteAllBtn = Utils.castView(view, R.id.button_delete_all, "field 'mDeleteAllBtn'", Button.class);
    viewDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAllClick();
      }
    });
    // add_device gets a click handler but has no field in the activity.
    view = Utils.findRequiredView(source, R.id.add_device, "method 'onAddDeviceClick'");
    viewAddDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDeviceClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSensorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mDeleteAllBtn = null;

    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout = null;
    viewDeleteAll.setOnClickListener(null);
    viewDeleteAll = null;
    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;

    // The base bindings are released after this class's own.
    super.unbind();
  }
}
