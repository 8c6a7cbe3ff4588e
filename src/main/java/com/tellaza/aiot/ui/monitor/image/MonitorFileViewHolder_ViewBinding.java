/*
 * Assigns the view holder's two image views. The constructor finds coverImage and videoImage in
 * source and throws if either is missing or of another type. unbind nulls both fields and the
 * target, and throws IllegalStateException if called again.
 */
package com.tellaza.aiot.ui.monitor.image;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class MonitorFileViewHolder_ViewBinding implements Unbinder {
  private MonitorFileViewHolder target;

  public MonitorFileViewHolder_ViewBinding(MonitorFileViewHolder target, View source) {
    this.target = target;

    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'mCoverImage'", ImageView.class);
    target.mVideoImage = Utils.findRequiredViewAsType(source, R.id.videoImage, "field 'mVideoImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MonitorFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImage = null;
    target.mVideoImage = null;
  }
}
