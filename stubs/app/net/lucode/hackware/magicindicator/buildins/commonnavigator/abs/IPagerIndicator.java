// Stand-in for MagicIndicator's IPagerIndicator (not served): the mark under the selected tab,
// moved between the tabs' bounds as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The bounds of each tab title, in the navigator's coordinates.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
