/*
 * Connects PhotoActivity to its layout. The constructor looks up the title, select-all and delete
 * views, stores them in the activity's fields and routes their clicks to onEditClick, onAllClick
 * and onDeleteClick. unbind undoes all of this. The base binding handles inherited fields: super
 * runs first in the constructor and last in unbind.
 */
package com.tellaza.aiot.ui.image;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class PhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
	private PhotoActivity target;

	/**
	 * Kept so that unbind can detach the click listener set on this view.
	 */
	private View viewEditText;

	private View viewAllBtn;

	private View viewDeleteBtn;

	/**
	 * Each required view must exist with the expected type; otherwise the Utils calls throw, and
	 * the message names the quoted field and method. DebouncingOnClickListener filters rapid
	 * repeated clicks before it calls the activity.
	 */
	public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.edit_title, "field 'mEditText' and method 'onEditClick'");
		target.mEditText = Utils.castView(view, R.id.edit_title, "field 'mEditText'", TextView.class);
		viewEditText = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onEditClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_all, "field 'mAllBtn' and method 'onAllClick'");
		target.mAllBtn = Utils.castView(view, R.id.btn_all, "field 'mAllBtn'", Button.class);
		viewAllBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAllClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mDeleteBtn' and method 'onDeleteClick'");
		target.mDeleteBtn = Utils.castView(view, R.id.btn_delete, "field 'mDeleteBtn'", Button.class);
		viewDeleteBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onDeleteClick();
			}
		});
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	/**
	 * Can run once; a second call throws because target was already nulled. Fields are cleared and
	 * listeners removed, so the views no longer reference the activity.
	 */
	@Override public void unbind() {
		PhotoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEditText = null;
		target.mAllBtn = null;
		target.mDeleteBtn = null;
		target.mRecyclerView = null;

		viewEditText.setOnClickListener(null);
		viewEditText = null;
		viewAllBtn.setOnClickListener(null);
		viewAllBtn = null;
		viewDeleteBtn.setOnClickListener(null);
		viewDeleteBtn = null;

		super.unbind();
	}
}
