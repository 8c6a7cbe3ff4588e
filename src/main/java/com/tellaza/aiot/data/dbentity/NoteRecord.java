/*
 * A plain serializable note with a title, content and a boxed record id that is null until
 * setRecordId is called. No Gson key mappings are declared.
 */
package com.tellaza.aiot.data.dbentity;

import java.io.Serializable;

public class NoteRecord  implements Serializable {
    private Long recordId;
    private String title;
    private String content;

    public Long getRecordId() {
        return recordId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
