// Stand-in for BadgeView's Badge (q.rorbin:badgeview, not served): a number badge bound to a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /**
     * 0 hides the badge; above 99 it shows "99+".
     */
    Badge setBadgeNumber(int badgeNum);

    Badge bindTarget(View targetView);

    /**
     * Moves the badge in from the target's top-right corner, in pixels or, with isDpValue, in dp.
     */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
