/*
 * Attaches a SwipeBackHelper in onViewCreated when isSwipeBackEnabled returns true, which it does
 * not by default. Subclasses can then toggle the gesture and close through FragmentControl.
 */
package cn.talvavel.seefm.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.talvavel.seefm.base.customview.swipeback.SwipeBackHelper;
import cn.talvavel.seefm.base.customview.swipeback.SwipeBackLayout;

/**
 * 支持滑动返回的fragment
 */
public class SwipeBackFragment extends Fragment{
    private SwipeBackHelper swipeHelper;
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isSwipeBackEnabled()) {
            swipeHelper = new SwipeBackHelper(this);
            swipeHelper.attach();
        }
    }

    private SwipeBackLayout getSwipeBackLayout() {
        if (swipeHelper == null) {
            return null;
        }

        return swipeHelper.getSwipeBackLayout();
    }

    /**
     * No-op when no helper was attached.
     */
    protected void setGestureEnabled(boolean enable) {
        if (null != getSwipeBackLayout()) {
            getSwipeBackLayout().setEnableGesture(enable);
        }
    }

    /**
     * Pops FragmentControl's top entry, which is not necessarily this fragment.
     */
    public void popFragment() {
        FragmentControl.getInstance().popFragment();
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }
}
