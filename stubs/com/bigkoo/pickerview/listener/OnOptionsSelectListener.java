// Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView): the library is
// served by no registry reachable here, so this plain version holds what the app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called when the user confirms an options picker.
 */
public interface OnOptionsSelectListener {

    /**
     * @param options1 index chosen on the first wheel
     * @param options2 index chosen on the second wheel (0 when there is none)
     * @param options3 index chosen on the third wheel (0 when there is none)
     * @param v        the confirm button
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
