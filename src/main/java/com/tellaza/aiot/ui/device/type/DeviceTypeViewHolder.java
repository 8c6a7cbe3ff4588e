/*
 * Builds one device type row from list_item_device_type. The constructor binds the icon and name
 * views, and setData fills them from a DeviceTypeBean each time the adapter shows an item in that
 * row.
 */
package com.tellaza.aiot.ui.device.type;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.glide.ImageLoader;

public class DeviceTypeViewHolder extends BaseViewHolder<DeviceTypeBean> {

    @BindView(R.id.iconImg)
    ImageView mIconImg;
    @BindView(R.id.nameText)
    TextView mNameText;

    public DeviceTypeViewHolder(ViewGroup parent) {
        super(parent, R.layout.list_item_device_type);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(DeviceTypeBean data) {
        super.setData(data);
        ImageLoader.loadIcon(mIconImg, data.getIcon());
        mNameText.setText(data.getName());
    }
}
