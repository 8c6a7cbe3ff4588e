// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware:magicindicator, not served):
// the view inside a MagicIndicator that follows the pager.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * Re-reads the adapter: the number of pages and their titles.
     */
    void notifyDataSetChanged();
}
