/*
 * Turns drags reported by a FrameRootView into a translation of the bound views: sideways in
 * PORTRAIT, vertical in LANDSCAPE, kept between zero and the root's width or height. onDragStart
 * records where the views were and onDrag adds the drag offset. onDragEnd animates either to the
 * full distance (cleared) or back to zero, deciding by fling speed or by whether more than half
 * was covered. Every translation change reports a 0–100 percentage to the callback, and the
 * cleared state is only updated when an animation ends.
 */
package cn.talvavel.seefm.base.customview.clearscreenhelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.talvavel.seefm.base.customview.clearscreenhelper.View.FrameRootView;

/**
 * 清屏：在 FrameRootView 上沿清屏方向拖动，绑定的视图跟随平移；松手时过半（或快速滑动）则移出屏幕（已清屏），
 * 否则回到原位。已清屏时反向拖动恢复。
 */
public class ClearScreenHelper implements FrameRootView.DragListener {

    /**
     * Settle animation length in milliseconds.
     */
    private static final long ANIM_DURATION = 250;

    private final FrameRootView rootView;
    private final List<View> targets = new ArrayList<>();
    private ClearScreenCallback callback;
    /**
     * true 表示已清屏
     */
    private boolean active = false;
    /**
     * 拖动开始时绑定视图的位移
     */
    private float startTranslation = 0f;
    /**
     * Last applied translation in pixels; both drag handling and the animator start from it.
     */
    private float currentTranslation = 0f;
    private ValueAnimator animator;

    public ClearScreenHelper(Context context, FrameRootView rootView) {
        this.rootView = rootView;
        // Registers itself as the root's only drag listener, replacing any earlier one.
        rootView.setDragListener(this);
    }

    public void bindTarget(View... views) {
        for (View v : views) {
            // Null and already bound views are skipped; bound views are never removed.
            if (v != null && !targets.contains(v)) {
                targets.add(v);
            }
        }
    }

    public void setCallback(ClearScreenCallback callback) {
        this.callback = callback;
    }

    public boolean isActive() {
        return active;
    }

    private boolean isPortrait() {
        return rootView.getClearMode() == ClearScreenHelper2.ClearMode.PORTRAIT;
    }

    private int distance() {
        // Portrait clears along X, so the full travel is the root's width; landscape uses its
        // height. Both are 0 before layout.
        return isPortrait() ? rootView.getWidth() : rootView.getHeight();
    }

    private void applyTranslation(float value) {
        currentTranslation = value;
        for (View v : targets) {
            // The other axis is reset to 0 so a view moved under the previous mode doesn't keep
            // that offset.
            if (isPortrait()) {
                v.setTranslationX(value);
                v.setTranslationY(0);
            } else {
                v.setTranslationY(value);
                v.setTranslationX(0);
            }
        }
        int d = distance();
        // No progress is reported while the distance is 0, avoiding division by zero. Example:
        // width 1080 and value 540 give 50.
        if (callback != null && d > 0) {
            callback.onClearProgress((int) (100 * Math.abs(value) / d));
        }
    }

    @Override
    public void onDragStart() {
        if (animator != null) {
            // Stops a running settle so the drag continues from where the views are. Cancelling a
            // ValueAnimator still fires onAnimationEnd, so active takes that animation's target
            // and onClearEnd is reported.
            animator.cancel();
        }
        // Offsets are added to this start. With the views cleared at 1080, a drag of −300 gives
        // 780, and a drag of +200 stays at 1080.
        startTranslation = currentTranslation;
        if (callback != null) {
            callback.onClearStart();
        }
    }

    @Override
    public void onDrag(float offset) {
        // Clamped to [0, distance].
        float value = Math.max(0, Math.min(distance(), startTranslation + offset));
        applyTranslation(value);
    }

    @Override
    public void onDragEnd(float offset, float velocity) {
        int d = distance();
        boolean clear;
        // Velocity is in pixels per second from FrameRootView. Beyond 1000 in either direction,
        // the direction decides whatever the position: positive clears, negative restores.
        if (Math.abs(velocity) > 1000) {
            clear = velocity > 0;
        } else {
            // Otherwise the position decides: more than half the distance clears.
            clear = currentTranslation > d / 2f;
        }
        animateTo(clear ? d : 0, clear);
    }

    @Override
    public void onModeChanged(ClearScreenHelper2.ClearMode mode) {
        // 换方向时按当前状态重新摆放
        if (animator != null) {
            animator.cancel();
        }
        // distance() already uses the new mode, because FrameRootView updates its mode before
        // notifying.
        applyTranslation(active ? distance() : 0);
    }

    private void animateTo(float end, final boolean clear) {
        // Starts from the current translation so the settle continues smoothly from the drag.
        animator = ValueAnimator.ofFloat(currentTranslation, end);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyTranslation((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // The cleared state changes only here, once the animation ends.
                active = clear;
                if (callback != null) {
                    callback.onClearEnd();
                }
            }
        });
        animator.start();
    }
}
