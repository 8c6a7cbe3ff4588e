/*
 * Extends the base activity binding with the list screen's refresh layout, RecyclerView, empty
 * layout and empty-text view. The base constructor runs first and binds the back and title views
 * as optional. These four lookups are required, so a layout missing any of their ids fails during
 * binding. Unbind clears this class's fields before delegating to the base unbind.
 */
package com.tellaza.aiot.ui.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;

public class BaseListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseListActivity target;

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivity_ViewBinding(BaseListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyLayout'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseListActivity target = this.target;
    // This class's own target is checked first, so a repeated unbind throws here before reaching
    // the base.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mEmptyView = null;

    super.unbind();
  }
}
