/*
 * Subclass of CoordinatorLayout with no behaviour of its own; each of its three constructors
 * passes its arguments straight to the matching CoordinatorLayout constructor.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class DispatchTouchCoordinatorLayout extends CoordinatorLayout{


    public DispatchTouchCoordinatorLayout(Context context) {
        super(context);
    }

    public DispatchTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
