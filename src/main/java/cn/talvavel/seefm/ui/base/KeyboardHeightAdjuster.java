/*
 * Resizes the activity's first content child to the visible window height while the soft keyboard
 * covers part of the window. attachTo installs a global-layout listener. Each layout pass compares
 * the visible display frame with the root height and sets the height accordingly. The listener
 * holds the only reference to the instance.
 */
package cn.talvavel.seefm.ui.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightAdjuster {

    private int lastVisibleHeight;

    private View contentView;

    private FrameLayout.LayoutParams contentLayoutParams;

    public static void attachTo(Activity activity) {
        new KeyboardHeightAdjuster(activity);
    }

    private KeyboardHeightAdjuster(Activity activity) {
        FrameLayout parent = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = parent.getChildAt(0);

        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleHeight;
            // Example: with a root of 2000 and a visible height of 1200, the difference of 800
            // exceeds 500, so the height becomes 1200. With a visible height of 1900, the
            // difference is 100, so it returns to 2000.
            if (heightDifference > (screenHeight / 4)) { // keyboard probably just became visible
                contentLayoutParams.height = screenHeight - heightDifference;
            } else { // keyboard probably just became hidden
                contentLayoutParams.height = screenHeight;
            }
            contentView.requestLayout();
            // Caching the height means only real changes call requestLayout; requestLayout itself
            // triggers another global layout pass.
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

}
