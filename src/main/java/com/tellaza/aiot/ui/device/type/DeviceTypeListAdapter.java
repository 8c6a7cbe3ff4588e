/*
 * Supplies the rows of the device type list. RecyclerArrayAdapter holds the DeviceTypeBean items
 * that the activity clears and refills, and each row is a DeviceTypeViewHolder that draws one
 * item.
 */
package com.tellaza.aiot.ui.device.type;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tellaza.aiot.data.bean.DeviceTypeBean;

public class DeviceTypeListAdapter extends RecyclerArrayAdapter<DeviceTypeBean> {

    public DeviceTypeListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceTypeViewHolder(parent);
    }
}
