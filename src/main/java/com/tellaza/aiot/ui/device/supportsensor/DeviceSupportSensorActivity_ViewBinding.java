/*
 * Connects DeviceSupportSensorActivity to its layout. When ButterKnife.bind runs in the activity's
 * onCreate, the constructor fills the three view fields and routes taps on the empty layout and
 * the next button to the activity's handlers. unbind later undoes all of this.
 */
package com.tellaza.aiot.ui.device.supportsensor;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class DeviceSupportSensorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceSupportSensorActivity target;

  private View viewEmptyLayout;

  private View viewNextBtn;

  public DeviceSupportSensorActivity_ViewBinding(final DeviceSupportSensorActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Each lookup throws an exception naming the field and method if the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.emptyLayout, "field 'mEmptyLayout' and method 'onEmptyLayoutClick'");
    target.mEmptyLayout = view;
    viewEmptyLayout = view;
    // The debouncing listener drops repeat taps posted before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'onSelectClick'");
    target.mNextBtn = Utils.castView(view, R.id.nextBtn, "field 'mNextBtn'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSupportSensorActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mNextBtn = null;

    // Removing the listeners stops the views from referring back to the activity.
    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;

    super.unbind();
  }
}
