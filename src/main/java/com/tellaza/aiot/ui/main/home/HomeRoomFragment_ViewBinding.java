/*
 * Binds HomeRoomFragment's recycler view and empty view, and routes debounced clicks on the add
 * button to onAddDeviceClick. unbind clears the fields and the listener, then lets the base
 * binding clean up; a second call throws.
 */
package com.tellaza.aiot.ui.main.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseFragment_ViewBinding;

public class HomeRoomFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeRoomFragment target;

  private View addDeviceView;

  public HomeRoomFragment_ViewBinding(final HomeRoomFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mRecyclerView'", RecyclerView.class);
    // empty_layout is bound as a plain View because the fragment only changes its visibility.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onAddDeviceClick'");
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
    HomeRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;

    // Removing the listener drops the add button's reference to the fragment.
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;

    super.unbind();
  }
}
