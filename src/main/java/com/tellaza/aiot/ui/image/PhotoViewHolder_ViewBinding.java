/*
 * Fills the title and grid fields of PhotoViewHolder from the row view, and fails if either view
 * is missing or has the wrong type. unbind clears them again. No click listeners are set here, so
 * unbind only drops the view references.
 */
package com.tellaza.aiot.ui.image;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.PhotoGridRecycleView;

public class PhotoViewHolder_ViewBinding implements Unbinder {
	private PhotoViewHolder target;

	public PhotoViewHolder_ViewBinding(PhotoViewHolder target, View source) {
		this.target = target;

		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
		target.mPhotoGridRecycleView = Utils.findRequiredViewAsType(source, R.id.photo_grid_view, "field 'mPhotoGridRecycleView'", PhotoGridRecycleView.class);
	}

	/**
	 * A second call throws because target is already null.
	 */
	@Override
	public void unbind() {
		PhotoViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleView = null;
		target.mPhotoGridRecycleView = null;
	}
}
