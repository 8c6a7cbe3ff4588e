/*
 * Binds each NetConfigItem to one recycler_item_select_net_config row. The row shows the item's
 * name and its description. SelectNetConfigActivity fills the same list it passes in here and then
 * calls notifyDataSetChanged.
 */
package com.tellaza.aiot.ui.netconfig.select;

import com.tellaza.aiot.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NetConfigAdapter extends BaseQuickAdapter<NetConfigItem, BaseViewHolder> {
    public NetConfigAdapter(List<NetConfigItem> netConfigItems) {
        super(R.layout.recycler_item_select_net_config, netConfigItems);
    }

    @Override
    protected void convert(BaseViewHolder holder, NetConfigItem netConfigItem) {
        holder.setText(R.id.name, netConfigItem.getName());
        // getDescriptionRes returns an int, so this setText overload treats it as a string
        // resource id, not as literal text.
        holder.setText(R.id.description, netConfigItem.getDescriptionRes());
    }
}
