package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A country or region and its international dialling code, e.g. "China" and "+86".
 */
public class AreaCodeBean extends BaseIndexPinyinBean implements Serializable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Code")
    private String code;

    public AreaCodeBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * The selector indexes and sorts the entries by the pinyin of their name.
     */
    @Override
    public String getTarget() {
        return name;
    }

    /**
     * e.g. "China +86", as the selector list shows it.

     */
    public String getNameAndCode() {
        return name + " " + code;
    }

    /**
     * e.g. "+86 China", as the phone forms show it.
     */
    public String getCodeAndName() {
        return code + " " + name;
    }
}
