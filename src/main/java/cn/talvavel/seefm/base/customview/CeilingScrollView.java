/*
 * Watches its own vertical scroll and keeps a flag for whether the offset has reached the bottom
 * of a given header view. Each time the flag flips, it shows or hides the ceiling view and
 * notifies whichever listener is bound. Binding resets the state, hides the ceiling view and
 * checks the current offset at once, so views bound after scrolling still start in the right
 * state.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 吸顶滚动容器：头部内容滚出屏幕后显示顶部的吸顶视图（通常是一份选项卡），滚回后再隐藏。
 */
public class CeilingScrollView extends NestedScrollView {

    private View ceilingView;
    private View headerView;
    private CeilingListener ceilingListener;
    private OnCeilingListener onCeilingListener;
    private boolean ceiling = false;

    public CeilingScrollView(Context context) {
        this(context, null);
    }

    public CeilingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeilingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ceilingView 吸顶时显示的视图
     * @param headerView  头部内容，滚过它的底边即吸顶
     */
    public void setScrollViewListener(View ceilingView, View headerView) {
        // Each overload binds at most one kind of listener and clears the other, so a later call
        // replaces everything set before.
        bindViews(ceilingView, headerView, null, null);
    }

    public void setScrollViewListener(View ceilingView, View headerView, CeilingListener listener) {
        bindViews(ceilingView, headerView, listener, null);
    }

    public void setScrollViewListener(View ceilingView, View headerView, OnCeilingListener listener) {
        bindViews(ceilingView, headerView, null, listener);
    }

    private void bindViews(View ceilingView, View headerView, CeilingListener listener, OnCeilingListener onListener) {
        this.ceilingView = ceilingView;
        this.headerView = headerView;
        this.ceilingListener = listener;
        this.onCeilingListener = onListener;
        this.ceiling = false;
        if (ceilingView != null) {
            // INVISIBLE rather than GONE keeps the ceiling view's space, so showing it does not
            // shift the layout.
            ceilingView.setVisibility(INVISIBLE);
        }
        updateCeiling(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateCeiling(t);
    }

    private void updateCeiling(int scrollY) {
        if (headerView == null || ceilingView == null) {
            return;
        }
        // 头部还没有布局时不判断
        if (headerView.getHeight() == 0) {
            return;
        }
        // The header's bottom is measured in its parent's coordinates; with a bottom at 600,
        // scrollY 599 stays normal and 600 switches to ceiling.
        boolean reach = scrollY >= headerView.getBottom();
        // Reporting only on a change keeps listeners from being called for every scrolled pixel.
        if (reach == ceiling) {
            return;
        }
        ceiling = reach;
        ceilingView.setVisibility(reach ? VISIBLE : INVISIBLE);
        if (ceilingListener != null) {
            if (reach) {
                ceilingListener.onCeiling();
            } else {
                ceilingListener.onCeilingCancel();
            }
        }
        if (onCeilingListener != null) {
            if (reach) {
                onCeilingListener.onCeiling();
            } else {
                onCeilingListener.onUnceiling();
            }
        }
    }

    /**
     * 吸顶状态变化：吸顶 / 取消吸顶
     */
    public interface CeilingListener {
        void onCeiling();

        void onCeilingCancel();
    }

    /**
     * 吸顶状态变化：吸顶 / 取消吸顶
     */
    public interface OnCeilingListener {
        void onCeiling();

        void onUnceiling();
    }
}
