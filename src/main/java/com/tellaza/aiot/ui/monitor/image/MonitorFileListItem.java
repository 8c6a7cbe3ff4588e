package com.tellaza.aiot.ui.monitor.image;

import d.b.a.c.a.f.b_2;

/**
 * Either a header row holding a date string or a file row holding one MonitorFileEntry.
 */
public class MonitorFileListItem extends b_2<MonitorFileEntry> {

    public MonitorFileListItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MonitorFileListItem(MonitorFileEntry subItem) {
        super(subItem);
    }

}
