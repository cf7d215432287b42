// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its number of titles, each title view and the indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * @return the indicator view, or null for none
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
