/*
 * Wires HomeViewPageFragment's views for ButterKnife. The constructor looks up the magic
 * indicator, view pager and refresh layout by id. It also attaches debounced click listeners that
 * call onAddDeviceClick and onAddRoomClick. The two clickable views are kept so unbind can detach
 * their listeners, and a lookup throws if a required id is missing from the layout.
 */
package com.tellaza.aiot.ui.main.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseFragment_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeViewPageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeViewPageFragment target;

  private View addDeviceView;

  private View addRoomView;

  public HomeViewPageFragment_ViewBinding(final HomeViewPageFragment target, View source) {
    // The base binding runs first, so the inherited BaseFragment fields are bound before this
    // class's own fields.
    super(target, source);

    this.target = target;

    View view;
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_device, "method 'onAddDeviceClick'");
    addDeviceView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_room, "method 'onAddRoomClick'");
    addRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRoomClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw. Listeners are detached and the views
    // nulled so the fragment holds no destroyed views, and then the base binding unbinds its own
    // fields.
    HomeViewPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mSmartRefreshLayout = null;

    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
    addRoomView.setOnClickListener(null);
    addRoomView = null;

    super.unbind();
  }
}
