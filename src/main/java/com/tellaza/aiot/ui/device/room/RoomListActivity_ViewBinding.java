/*
 * Binds RoomListActivity's recycler view, empty-state layout and select button. The constructor
 * throws if any required id is missing and attaches a debouncing listener that forwards to
 * onSelectClick. unbind clears the fields and the listener once; a second call throws
 * IllegalStateException.
 */
package com.tellaza.aiot.ui.device.room;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class RoomListActivity_ViewBinding extends BaseActivity_ViewBinding {
	private RoomListActivity target;

	private View selectView;

	public RoomListActivity_ViewBinding(final RoomListActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
		// mEmptyLayout is a plain View, so no type cast is checked here.
		target.mEmptyLayout = Utils.findRequiredView(source, R.id.layout_loading_error, "field 'mEmptyLayout'");
		view = Utils.findRequiredView(source, R.id.button_select, "method 'onSelectClick'");
		selectView = view;
		// A rapid second tap is dropped, so onSelectClick runs once and calls setResult and finish
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSelectClick();
			}
		});
	}

	@Override
	public void unbind() {
		RoomListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mEmptyLayout = null;

		selectView.setOnClickListener(null);
		selectView = null;

		super.unbind();
	}
}
