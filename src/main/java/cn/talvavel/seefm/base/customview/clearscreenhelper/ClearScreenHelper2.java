/*
 * Holds the ClearMode enum that picks the axis of the clear-screen gesture; the outer class can't
 * be instantiated.
 */
package cn.talvavel.seefm.base.customview.clearscreenhelper;

/**
 * 清屏方向设置
 */
public final class ClearScreenHelper2 {

    private ClearScreenHelper2() {
    }

    /**
     * PORTRAIT：竖屏，左右滑动清屏（向右清屏，向左恢复）；
     * LANDSCAPE：横屏，上下滑动清屏（向下清屏，向上恢复）。
     */
    public enum ClearMode {
        PORTRAIT,
        LANDSCAPE
    }
}
