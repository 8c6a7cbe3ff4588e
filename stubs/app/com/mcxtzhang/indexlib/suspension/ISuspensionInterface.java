// Stand-in for SuspensionIndexBar's ISuspensionInterface (com.mcxtzhang:SuspensionIndexBar, not served):
// an item of a list grouped under floating titles.
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    /** Whether the item belongs to a titled group. */
    boolean isShowSuspension();

    /** The title of the item's group. */
    String getSuspensionTag();
}
