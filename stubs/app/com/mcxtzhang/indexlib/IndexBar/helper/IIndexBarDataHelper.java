// Stand-in for SuspensionIndexBar's IIndexBarDataHelper (com.mcxtzhang:SuspensionIndexBar, not served).
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {
    /** Gives each item its pinyin and index letter, then sorts the list by them ("#" last). */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    /** Adds to indexDatas, in order, each index letter that the sorted items use. */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas);
}
