/*
 * Draws each MonitorFileListItem in the grid. Headers go through convertHead with their label.
 * File rows go through convert, which shows a video badge and loads a cover with Glide. When
 * attached to a RecyclerView that uses a GridLayoutManager, the adapter installs a span lookup
 * that sizes rows by the header view type.
 */
package com.tellaza.aiot.ui.monitor.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellaza.aiot.R;
import com.tellaza.aiot.glide.GlideLoader;
import com.tellaza.aiot.glide.GlideRequest;

import java.util.List;

/**
 * Sectioned grid adapter: date headers span the full row, files fill the cells.
 */
public class MonitorFileGridAdapter extends BaseSectionQuickAdapter<MonitorFileListItem, BaseViewHolder> {

    public MonitorFileGridAdapter(List<MonitorFileListItem> data) {
        super(R.layout.item_monitor_file, R.layout.layout_recycler_item_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorFileListItem item) {

        // Recycled views keep their last visibility, so the badge is set to GONE for non-videos
        // rather than left alone.
        helper.getView(R.id.videoImage).setVisibility(item.t.getType() == 1 ? View.VISIBLE : View.GONE);

        ImageView imageView = ((ImageView) helper.getView(R.id.coverImage));

        // A video is loaded as a Bitmap from its file, with DiskCacheStrategy.DATA and the
        // broken-image drawable id set on the request before into() starts the load. A photo uses
        // the default request.
        if (item.t.getType() == 1) {
            GlideRequest<Bitmap> request = GlideLoader.with(helper.getConvertView().getContext())
                    .asBitmap()
                    .load(item.t.getFile());
            request.cacheStrategy(DiskCacheStrategy.DATA);
            request.errorId(R.drawable.ic_broken_image);
            request.into(imageView);
        } else {
            GlideLoader.with(helper.getConvertView().getContext()).load(item.t.getFile()).into(imageView);
        }

    }

    @Override
    protected void convertHead(BaseViewHolder helper, MonitorFileListItem item) {
        // Header rows carry only the date string given when MonitorFileActivity built them.
        helper.setText(R.id.text_subheader, item.header);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // With any other layout manager no lookup is set, and every row, headers included, takes
        // one span. With the activity's three columns, a header returns 3 and fills its own row,
        // while each file returns 1, so three files share a row.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 1092: section header view type
                    return getItemViewType(position) == 1092 ? gridLayoutManager
                            .getSpanCount() : 1;
                }
            });
        }
    }
}
