package com.tellaza.aiot.ui.image;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.a_2;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.PhotoGridRecycleView;

/**
 * Each row shows one group: the date title above its photo grid.
 */
class PhotoViewHolder extends a_2<PhotoGroup> {

	@BindView(R.id.tv_title)
	TextView mTitleView;
	@BindView(R.id.photo_grid_view)
	PhotoGridRecycleView mPhotoGridRecycleView;

	public PhotoViewHolder(ViewGroup parent) {
		super(parent, R.layout.photo_item_view);
		ButterKnife.bind(this, a);
	}

	@Override
	public void b(PhotoGroup data) {
		super.b(data);
		// The title is the group's formatted date, which is also its grouping key.
		mTitleView.setText(data.getDate());
		mPhotoGridRecycleView.setData(data.getPhotos());
	}
}
