/*
 * Shows photo and video items in a grid, three columns by default with a 3dp gap, and has an edit
 * mode in which taps select items instead of reporting clicks. The constructors end in init, which
 * sets up the layout manager, the spacing and an adapter over an initially empty list; setData
 * later swaps that adapter's data. The adapter's convert binds each cell and reads the shared
 * mIsEditFlag and mSelectorList at bind time. Nested scrolling is off and the view consumes no
 * touches itself, so its parent handles gestures.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.aiot.R;
import com.tellaza.aiot.glide.GlideLoader;
import com.tellaza.aiot.glide.GlideRequest;
import com.tellaza.aiot.ui.image.PhotoGroup;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridRecycleView extends RecyclerView {
	/**
	 * Created once in init; setData replaces its data rather than the adapter itself.
	 */
	private PhotoBaseQuickAdapter mAdapter;
	private int spanCount = 3;
	/**
	 * Read by convert only when a cell is bound, so change it through setIsEdit, which rebinds the
	 * cells.
	 */
	private boolean mIsEditFlag = false;
	/**
	 * Items are matched with contains, so selection follows PhotoItem equality; after
	 * setSelectorList, taps add to and remove from the list the caller passed in.
	 */
	private List<PhotoGroup.PhotoItem> mSelectorList = new ArrayList<>();
	private List<PhotoGroup.PhotoItem> mDataList = new ArrayList<>();
	/**
	 * While this is null, image taps do nothing even in edit mode, because the toggle sits inside
	 * the null check; taps on the check icon still toggle.
	 */
	private BaseQuickAdapter.OnItemClickListener mItemClickListener;

	public PhotoGridRecycleView(Context context) {
		this(context, null);
	}

	private void initData(List<PhotoGroup.PhotoItem> list){
		mAdapter = new PhotoBaseQuickAdapter(list);
		setAdapter(mAdapter);
	}


	protected void init(AttributeSet attrs, int defStyle) {
		setNestedScrollingEnabled(false);
		// The initial column count comes from spanCount, here, during construction.
		GridLayoutManager manager  = new GridLayoutManager(getContext(), spanCount);
		setLayoutManager(manager);
		SpaceDecoration decoration = new SpaceDecoration(SizeUtils.dp2px(3.0F));
		addItemDecoration(decoration);

		initData(mDataList);
	}

	/**
	 * mSelectorList is not cleared here, so selections carry over to new data that contains equal
	 * items.
	 */
	public void setData(List<PhotoGroup.PhotoItem> list){
		mAdapter.setNewData(list);
	}

	public void setIsEdit(boolean isEdit){
		mIsEditFlag = isEdit;
		// Rebinds every cell, so the check icon's visibility and the image tap behaviour follow
		// the new flag.
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemListener(BaseQuickAdapter.OnItemClickListener listener){
		mItemClickListener = listener;
	}
	private class PhotoBaseQuickAdapter extends BaseQuickAdapter<PhotoGroup.PhotoItem, BaseViewHolder> {
		public PhotoBaseQuickAdapter(List<PhotoGroup.PhotoItem> data) {
			super(R.layout.item_photo_album, data);
		}

		@Override
		protected void convert(BaseViewHolder holder, PhotoGroup.PhotoItem photoItem) {
			holder.getView(R.id.iv_play).setVisibility(TextUtils.equals("video", photoItem.type) ? View.VISIBLE : View.GONE);
			holder.setGone(R.id.iv_check, mIsEditFlag);
			ImageView img = (ImageView) holder.getView(R.id.iv_img);
			ImageView checkImg = (ImageView) holder.getView(R.id.iv_check);
			// The icon is set at each bind because a recycled cell would otherwise keep the
			// previous item's check state.
			checkImg.setImageResource(mSelectorList.contains(photoItem) ? R.drawable.icon_check : R.drawable.icon_check_no);
			img.setOnClickListener(v -> {
				if(mItemClickListener!=null){
					// In edit mode a tap toggles the item and redraws its icon in place; otherwise
					// the tap goes to the listener with the cell's layout position.
					if(mIsEditFlag){
						if(mSelectorList.contains(photoItem)){
							mSelectorList.remove(photoItem);
						}else {
							mSelectorList.add(photoItem);
						}
						checkImg.setImageResource(mSelectorList.contains(photoItem) ? R.drawable.icon_check : R.drawable.icon_check_no);
					}else mItemClickListener.onItemClick(mAdapter, holder.getConvertView(), holder.getLayoutPosition());
				}
			});
			checkImg.setOnClickListener(v -> {
				if(mSelectorList.contains(photoItem)){
					mSelectorList.remove(photoItem);
				}else {
					mSelectorList.add(photoItem);
				}
				checkImg.setImageResource(mSelectorList.contains(photoItem) ? R.drawable.icon_check : R.drawable.icon_check_no);
			});
			// A "video" item is loaded as a bitmap, with the source data cached on disk and
			// png_default shown on error; any other type uses a plain load.
			if(TextUtils.equals("video", photoItem.type)){
				GlideRequest<Bitmap> request = GlideLoader.with(holder.getConvertView().getContext()).asBitmap().load(photoItem.file);
				request.cacheStrategy(DiskCacheStrategy.DATA);
				request.errorId(R.drawable.png_default);
				request.into(img);
			}else GlideLoader.with(holder.getConvertView().getContext()).load(photoItem.file).into(img);
		}
	}


	public PhotoGridRecycleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 不拦截也不处理触摸事件，交给父布局
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return false;
	}

	/**
	 * Returning false means the grid never consumes a gesture, so it does not scroll on its own.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}

	public PhotoGridRecycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public void setSelectorList(List<PhotoGroup.PhotoItem> selectorList) {
		mSelectorList = selectorList;
	}

	/**
	 * Besides storing the value, this updates the live manager; for example, setSpanCount(4) lays
	 * the cells out again in four columns.
	 */
	public void setSpanCount(int spanCount) {
		this.spanCount = spanCount;
		if (getLayoutManager() instanceof GridLayoutManager) {
			((GridLayoutManager) getLayoutManager()).setSpanCount(spanCount);
		}
	}
}
