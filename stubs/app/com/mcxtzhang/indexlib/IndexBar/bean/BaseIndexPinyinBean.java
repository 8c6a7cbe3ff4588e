// Stand-in for SuspensionIndexBar's BaseIndexPinyinBean (com.mcxtzhang:SuspensionIndexBar, not served):
// an item indexed by the pinyin of its target text.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** The text whose pinyin gives the item's index letter and sort order. */
    public abstract String getTarget();
}
