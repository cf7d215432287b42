/*
 * Adds swipe-back to a fragment's existing root view. attach moves every child of the root into a
 * new inner layout of a matching kind, places that layout inside a SwipeBackLayout, and adds the
 * SwipeBackLayout back as the root's only child. When the layout reports a completed swipe, the
 * fragment is popped. attach needs the fragment's view to exist already, and it does nothing on a
 * second call.
 */
package cn.talvavel.seefm.base.customview.swipeback;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.ui.base.SwipeBackFragment;

/**
 * 给 Fragment 的根视图加上侧滑返回：把根视图的内容移进一个 SwipeBackLayout，滑出时退出该页面。
 */
public class SwipeBackHelper {

    private final Fragment fragment;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 在 onViewCreated 之后调用；根视图须是 ViewGroup
     */
    public void attach() {
        View root = fragment.getView();
        // Returns quietly if the view is not created yet, is not a ViewGroup, or was already
        // wrapped.
        if (!(root instanceof ViewGroup) || swipeBackLayout != null) {
            return;
        }
        ViewGroup container = (ViewGroup) root;
        swipeBackLayout = new SwipeBackLayout(root.getContext());
        // 根视图的内容放进一个全尺寸的内容层，作为可拖动的子视图
        ViewGroup content;
        // The inner layout copies the root's layout type, and the LinearLayout orientation, so the
        // moved children's LayoutParams still apply.
        if (container instanceof android.widget.LinearLayout) {
            android.widget.LinearLayout linear = new android.widget.LinearLayout(root.getContext());
            linear.setOrientation(((android.widget.LinearLayout) container).getOrientation());
            content = linear;
        } else if (container instanceof android.widget.RelativeLayout) {
            content = new android.widget.RelativeLayout(root.getContext());
        } else {
            content = new android.widget.FrameLayout(root.getContext());
        }
        // Children are always moved from index 0, because each removal shifts the rest down. Each
        // keeps its original LayoutParams.
        while (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            container.removeViewAt(0);
            content.addView(child, lp);
        }
        swipeBackLayout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(swipeBackLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onSwipeBack() {
                // A SwipeBackFragment pops itself through popFragment. Any other fragment pops its
                // manager's back stack, if it is attached to one.
                if (fragment instanceof SwipeBackFragment) {
                    ((SwipeBackFragment) fragment).popFragment();
                } else if (fragment.getFragmentManager() != null) {
                    fragment.getFragmentManager().popBackStack();
                }
            }
        });
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
