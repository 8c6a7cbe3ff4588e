/*
 * Wraps MessageBean rows for a sectioned list adapter: the two-argument constructor builds a
 * header row with its title, and the bean constructor builds an item row.
 */
package com.tellaza.aiot.data.bean.message;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MessageSection extends SectionEntity<MessageBean> {

    public MessageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MessageSection(MessageBean bean) {
        super(bean);
    }
}
