package com.tellaza.aiot.ui.netconfig.select;

import com.tellaza.aiot.R;

import d.b.a.c.a.a_2;
import d.b.a.c.a.c_2;

import java.util.List;

/**
 * Each row uses recycler_item_select_net_config and shows the item's name and its description
 * string resource.
 */
public class NetConfigAdapter extends a_2<NetConfigItem, c_2> {
    public NetConfigAdapter(List<NetConfigItem> netConfigItems) {
        super(R.layout.recycler_item_select_net_config, netConfigItems);
    }

    @Override
    protected void convert(c_2 holder, NetConfigItem netConfigItem) {
        holder.a(R.id.name, netConfigItem.getName());
        holder.d(R.id.description, netConfigItem.getDescriptionRes());
    }
}
