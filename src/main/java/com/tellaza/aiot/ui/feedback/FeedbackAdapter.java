/*
 * Renders each string of the shared path list as a grid cell. An empty string is the add-image
 * placeholder; any other string is an image path with a delete control.
 */
package com.tellaza.aiot.ui.feedback;

import com.tellaza.aiot.R;
import com.tellaza.aiot.glide.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeedbackAdapter(List<String> data) {
        super(R.layout.layout_feedback_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The placeholder shows a fixed drawable and reports clicks only on the image. A real
        // image reports clicks only on the delete icon.
        if (item.isEmpty()) {
            helper.setImageResource(R.id.iv_image, R.drawable.gray_blue_box);
            helper.addOnClickListener(R.id.iv_image);
        } else {
            ImageLoader.load(helper.getView(R.id.iv_image), item);
            helper.addOnClickListener(R.id.iv_delete);
        }
        // The delete icon is hidden for the placeholder and shown for real images.
        helper.setGone(R.id.iv_delete, !item.isEmpty());

    }
}
