package com.tellaza.aiot.data.bean.message;

import d.b.a.c.a.f.b_2;

/**
 * Built either as a header row from (isHeader, header text) or as an item row wrapping one
 * MessageBean.
 */
public class MessageSection extends b_2<MessageBean> {

    public MessageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MessageSection(MessageBean bean) {
        super(bean);
    }
}
