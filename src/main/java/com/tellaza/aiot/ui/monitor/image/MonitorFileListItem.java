/*
 * Grid row model: either a date header holding its label, or a file row holding a MonitorFileEntry
 * in t, told apart by isHeader.
 */
package com.tellaza.aiot.ui.monitor.image;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MonitorFileListItem extends SectionEntity<MonitorFileEntry> {

    public MonitorFileListItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MonitorFileListItem(MonitorFileEntry subItem) {
        super(subItem);
    }

}
