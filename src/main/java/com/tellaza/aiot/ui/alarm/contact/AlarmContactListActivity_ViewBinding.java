/*
 * Connects the activity's annotated view fields and click methods to views in the inflated layout,
 * and clears them again in unbind. The required lookups throw, naming the field or method in the
 * message, if an id is missing from the layout. The add and delete-all clicks go through
 * debouncing listeners, so rapid repeated taps call the activity method only once. unbind may run
 * only once, because target is nulled on the first call.
 */
package com.tellaza.aiot.ui.alarm.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class AlarmContactListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AlarmContactListActivity target;

  private View addView;

  private View deleteView;

  public AlarmContactListActivity_ViewBinding(final AlarmContactListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Casts the view to the field's type and fails at bind time if the id exists with a different
    // view class.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyLayout'");
    addView = Utils.findRequiredView(source, R.id.add, "method 'onAddClick'");
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    deleteView = Utils.findRequiredView(source, R.id.delete_all, "method 'onDeleteClick'");
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmContactListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;

    // Clearing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    addView.setOnClickListener(null);
    addView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    super.unbind();
  }
}
