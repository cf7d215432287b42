/*
 * Ties a view's visibility to the ends of an animation, so an entering view is visible from the
 * first frame and a leaving view disappears only after the last. Each listener is built for one
 * direction; with a null view it only tracks the animating flag.
 */
package cn.talvavel.seefm.base.callback;

import android.view.View;
import android.view.animation.Animation;

/**
 * 显示/隐藏动画的监听：显示动画开始时把 view 设为可见，隐藏动画结束时设为 GONE；
 * isAnimating 表示动画是否正在进行
 */
public class VisibilityAnimationListener implements Animation.AnimationListener {

    private final boolean show;
    private final View view;
    private boolean animating;

    public VisibilityAnimationListener(boolean show, View view) {
        this.show = show;
        this.view = view;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        animating = true;
        if (show && view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animating = false;
        if (!show && view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
