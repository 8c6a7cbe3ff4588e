/*
 * Binds a room row's name TextView and selection ImageView by id. It implements Unbinder directly,
 * with no base binding to release. unbind nulls both fields and the target, so a second call
 * throws IllegalStateException.
 */
package com.tellaza.aiot.ui.device.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class RoomViewHolder_ViewBinding implements Unbinder {
	private RoomViewHolder target;

	public RoomViewHolder_ViewBinding(RoomViewHolder target, View source) {
		this.target = target;

		// Each lookup throws if its id is absent from the row layout or the view has the wrong
		// type.
		target.mNameText = Utils.findRequiredViewAsType(source, R.id.text_common_name, "field 'mNameText'", TextView.class);
		target.mChoseImage = Utils.findRequiredViewAsType(source, R.id.image_chose, "field 'mChoseImage'", ImageView.class);
	}

	@Override
	public void unbind() {
		RoomViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mNameText = null;
		target.mChoseImage = null;
	}
}
