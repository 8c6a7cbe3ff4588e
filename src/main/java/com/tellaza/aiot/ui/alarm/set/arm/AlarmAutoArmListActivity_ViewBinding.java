/*
 * Connects the list screen to its layout. The constructor finds each required view, stores it in
 * the activity's fields, and attaches debounced click listeners that call onEmptyClick and
 * onDeleteClick. unbind clears those fields and listeners, then hands over to the base binding.
 */
package com.tellaza.aiot.ui.alarm.set.arm;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class AlarmAutoArmListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AlarmAutoArmListActivity target;

  /**
   * Kept so that unbind can detach the listener set on this view.
   */
  private View emptyLayoutView;

  private View deleteActionView;

  public AlarmAutoArmListActivity_ViewBinding(final AlarmAutoArmListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing or wrongly typed view throws, and the message names the field being bound.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // A single lookup both fills mEmptyLayout and supplies the view for the click handler, so the
    // description names the field and the method.
    view = Utils.findRequiredView(source, R.id.recycler_view_empty, "field 'mEmptyLayout' and method 'onEmptyClick'");
    target.mEmptyLayout = view;
    emptyLayoutView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // triggers one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyClick();
      }
    });
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'mEmptyText'", TextView.class);
    // This view is never stored in an activity field; only the click binding needs it.
    view = Utils.findRequiredView(source, R.id.left_bottom_action, "method 'onDeleteClick'");
    deleteActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmAutoArmListActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mEmptyText = null;

    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    deleteActionView.setOnClickListener(null);
    deleteActionView = null;

    // The base binding is released only after this class has cleared its own fields.
    super.unbind();
  }
}
