/*
 * Sizes the pager to the height of the page view registered for the current position, rather than
 * to its largest child. Pages are registered with setObjectForPosition, setCurrentPage records the
 * position and applies the stored height to the layout params, and onMeasure re-measures that page
 * and forces an exact height. Until a registered page has been measured, pageHeight is still 0, so
 * setCurrentPage applies a height of 0.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapContentViewPager extends ViewPager {

    private int pageHeight = 0;
    private int currentPosition;
    /**
     * Keys are page positions; insertion order is kept, but lookups go by key.
     */
    private HashMap<Integer, View> viewsByPosition = new LinkedHashMap<>();



    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares the count of registered views with the position, e.g. views at 0, 1 and 2 give
        // size 3 > 2, so position 2 is measured.
        if (viewsByPosition.size() > currentPosition) {
            View objectForPosition = viewsByPosition.get(currentPosition);
            // An UNSPECIFIED height lets the page report its full natural height.
            objectForPosition.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = objectForPosition.getMeasuredHeight();
        }

        // EXACTLY pins the pager to the stored height, which is the previous value when no page
        // was measured.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
    }

    public void setCurrentPage(int currentPage) {
        currentPosition = currentPage;
        if (viewsByPosition.size() > currentPage) {

            // The cast requires the parent to use LinearLayout params; any other params type
            // throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {
                // Uses the height from the last measure pass, which may still belong to the
                // previous page.
                params.height = pageHeight;
            }

            setLayoutParams(params);
        }
    }

    /**
     * 保存viewpager 所对应的 view
     *
     * @param objectForPosition
     * @param position
     */
    public void setObjectForPosition(View objectForPosition, int position) {
        viewsByPosition.put(position, objectForPosition);
    }

}
