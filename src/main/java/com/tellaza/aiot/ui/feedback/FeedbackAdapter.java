package com.tellaza.aiot.ui.feedback;

import com.tellaza.aiot.R;
import com.tellaza.aiot.glide.ImageLoader;

import d.b.a.c.a.a_2;
import d.b.a.c.a.c_2;

import java.util.List;

/**
 * Grid cells for feedback images. An empty item is the add slot, and any other item is a file
 * path.
 */
public class FeedbackAdapter extends a_2<String, c_2> {

    public FeedbackAdapter(List<String> data) {
        super(R.layout.layout_feedback_item, data);
    }

    @Override
    protected void convert(c_2 helper, String item) {
        // An empty item shows the placeholder box. A non-empty item is loaded as an image from its
        // path.
        if (item.isEmpty()) {
            helper.c(R.id.iv_image, R.drawable.gray_blue_box);
            helper.a(R.id.iv_image);
        } else {
            ImageLoader.load(helper.c(R.id.iv_image), item);
            helper.a(R.id.iv_delete);
        }
        helper.c(R.id.iv_delete, !item.isEmpty());
    }
}
