/*
 * Adapter for the list of date groups; a PhotoViewHolder shows each row, and its inner grid
 * displays the group's items. It holds the state it shares with PhotoActivity: an edit-mode flag,
 * a select-all flag and one list of selected items. Every bound row receives that same list, so
 * changes made by the activity appear once rows are redrawn.
 */
package com.tellaza.aiot.ui.image;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerArrayAdapter<PhotoGroup> {

	private boolean editMode = false;
	private boolean allSelected = false;
	/**
	 * One list for all groups. PhotoActivity clears and fills it in place, and rows get it by
	 * reference.
	 */
	private List<PhotoGroup.PhotoItem> selectedItems = new ArrayList<>();
	private OnPhotoItemClickListener mItemClickListener;

	public interface OnPhotoItemClickListener {
		void onItemSelectorClick(int position);
		void onItemPhotoClick(int position, int c);
	}

	public PhotoAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new PhotoViewHolder(parent);
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Does not redraw; callers call notifyDataSetChanged themselves.
	 */
	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public List<PhotoGroup.PhotoItem> getSelectedItems() {
		return selectedItems;
	}

	public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * The superclass call binds the group first. The grid then gets the shared selection, the edit
	 * flag and a listener that reports this row's position along with the tapped index c.
	 */
	@Override
	public void OnBindViewHolder(BaseViewHolder viewHolder, final int position) {
		super.OnBindViewHolder(viewHolder, position);

		if (viewHolder instanceof PhotoViewHolder) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			holder.mPhotoGridRecycleView.setSelectorList(selectedItems);
			holder.mPhotoGridRecycleView.setIsEdit(editMode);
			holder.mPhotoGridRecycleView.setOnItemListener((source, view, c) -> {
				if (mItemClickListener != null) {
					mItemClickListener.onItemPhotoClick(position, c);
				}
			});
		}
	}
}
