/*
 * Connects BaseMessageListActivity to its layout after the base binding. It fills the four view
 * fields used by the list screen and routes clicks on delete_all_view, through a debouncing
 * listener, to onDeleteAll. unbind clears the fields and that listener, then undoes the base
 * binding, and throws if called a second time.
 */
package com.tellaza.aiot.ui.main.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class BaseMessageListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseMessageListActivity target;

  private View deleteAllView;

  public BaseMessageListActivity_ViewBinding(final BaseMessageListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The empty layout is kept as a plain View, so no type check is made for it.
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_all_view, "method 'onDeleteAll'");
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteAll();
      }
    });
  }

  @Override
  public void unbind() {
    BaseMessageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mEmptyText = null;

    // The listener is removed before the field is dropped, so the view no longer refers to the
    // activity.
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;

    super.unbind();
  }
}
