/*
 * Binds MonitorFileActivity's recycler view. The constructor lets the base binding attach its
 * views first, then looks up R.id.recyclerView and throws if that view is missing or is not a
 * RecyclerView. unbind clears the field and the target, then the base bindings; a second call
 * throws IllegalStateException.
 */
package com.tellaza.aiot.ui.monitor.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class MonitorFileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MonitorFileActivity target;

  public MonitorFileActivity_ViewBinding(MonitorFileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MonitorFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
