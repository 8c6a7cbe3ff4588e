/*
 * List adapter for MonitorFileEntry items on the RecyclerArrayAdapter path. It builds a
 * MonitorFileViewHolder for every view type, so each entry is drawn as one file cell.
 */
package com.tellaza.aiot.ui.monitor.image;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MonitorFileAdapter extends RecyclerArrayAdapter<MonitorFileEntry> {

    public MonitorFileAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<MonitorFileEntry> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonitorFileViewHolder(parent);
    }
}
