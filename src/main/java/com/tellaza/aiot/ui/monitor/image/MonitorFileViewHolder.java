/*
 * View holder for the RecyclerArrayAdapter path. It binds coverImage and videoImage from
 * item_monitor_file with ButterKnife and fills them from a MonitorFileEntry. The badge and cover
 * loading follow the same rules as MonitorFileGridAdapter.convert.
 */
package com.tellaza.aiot.ui.monitor.image;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tellaza.aiot.R;
import com.tellaza.aiot.glide.GlideLoader;
import com.tellaza.aiot.glide.GlideRequest;

class MonitorFileViewHolder extends BaseViewHolder<MonitorFileEntry> {

    @BindView(R.id.coverImage)
    ImageView mCoverImage;
    @BindView(R.id.videoImage)
    ImageView mVideoImage;

    public MonitorFileViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_monitor_file);
        // Binding must follow super, because super inflates item_monitor_file into itemView and
        // the views are looked up there.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(MonitorFileEntry data) {
        super.setData(data);

        // Holders are reused, so the badge is set explicitly for both kinds, not only for videos.
        mVideoImage.setVisibility(data.getType() == 1 ? View.VISIBLE : View.GONE);

        // For a video, the decode options are set before into() starts the load. For a photo, the
        // plain request loads straight into the cover.
        if (data.getType() == 1) {
            GlideRequest<Bitmap> request = GlideLoader.with(getContext())
                    .asBitmap()
                    .load(data.getFile());
            request.cacheStrategy(DiskCacheStrategy.DATA);
            request.errorId(R.drawable.ic_broken_image);
            request.into(mCoverImage);
        } else {
            GlideLoader.with(getContext()).load(data.getFile()).into(mCoverImage);
        }
    }
}
