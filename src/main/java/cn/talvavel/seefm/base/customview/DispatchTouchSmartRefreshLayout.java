/*
 * Refuses touch events whose screen y lies at or above the top of the descendant with id
 * magic_indicator_center, and passes all others to SmartRefreshLayout.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DispatchTouchSmartRefreshLayout extends SmartRefreshLayout {
    View magicIndicatorView;

    public DispatchTouchSmartRefreshLayout(Context context) {
        super(context);
    }

    public DispatchTouchSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation; if no descendant has this id the field stays null and
        // every event is dispatched normally.
        magicIndicatorView = findViewById(cn.talvavel.seefm.R.id.magic_indicator_center);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (magicIndicatorView != null) {
            int[] postions = new int[2];
            magicIndicatorView.getLocationOnScreen(postions);
            int x = postions[0];
            int y = postions[1];
            // getRawY is in screen coordinates, like getLocationOnScreen. Returning false reports
            // the event unhandled, so neither this layout nor its children see it, and a refused
            // DOWN keeps the rest of that gesture away from this layout.
            if (ev.getRawY() <= y) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
