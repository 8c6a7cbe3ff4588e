/*
 * Holds one selectable network-configuration mode: a display name, the mode's index and a
 * description string resource that the constructor picks from that index. The index is the mode's
 * position in the device's enable string and in the name array. SelectNetConfigActivity switches
 * on the same index to choose which screen to open.
 */
package com.tellaza.aiot.ui.netconfig.select;

import com.tellaza.aiot.R;

public class NetConfigItem {
    private String name;
    private int descriptionRes;
    private int type;

    public NetConfigItem(String name, int netConfigType) {
        this.type = netConfigType;
        this.name = name;

        // Indices 0, 3 and 5 share the AP description. A value outside 0 to 5 matches no case and
        // leaves descriptionRes at 0.
        switch (netConfigType) {
            case 0:
                descriptionRes = R.string.net_config_type_ap_description;
                break;

            case 1:
                descriptionRes = R.string.airlink_net_config_type;
                break;

            case 2:
                descriptionRes = R.string.net_config_type_smart_config_description;
                break;

            case 3:
                descriptionRes = R.string.net_config_type_ap_description;
                break;

            case 4:
                descriptionRes = R.string.net_config_type_sound_description;
                break;

            case 5:
                descriptionRes = R.string.net_config_type_ap_description;
                break;
        }
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
