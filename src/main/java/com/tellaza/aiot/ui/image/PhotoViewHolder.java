/*
 * Row view for one PhotoGroup: it inflates photo_item_view and binds its title and grid views.
 * Each setData shows the group's date as the title and passes the group's items to the grid.
 */
package com.tellaza.aiot.ui.image;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.PhotoGridRecycleView;

class PhotoViewHolder extends BaseViewHolder<PhotoGroup> {

	@BindView(R.id.tv_title)
	TextView mTitleView;
	@BindView(R.id.photo_grid_view)
	PhotoGridRecycleView mPhotoGridRecycleView;

	public PhotoViewHolder(ViewGroup parent) {
		super(parent, R.layout.photo_item_view);
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void setData(PhotoGroup data) {
		super.setData(data);

		mTitleView.setText(data.getDate());
		mPhotoGridRecycleView.setData(data.getPhotos());
	}
}
