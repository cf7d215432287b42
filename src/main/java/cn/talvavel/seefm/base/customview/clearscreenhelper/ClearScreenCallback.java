/*
 * Receives clear-screen events from ClearScreenHelper: a start, percentage updates during drag and
 * animation, and an end.
 */
package cn.talvavel.seefm.base.customview.clearscreenhelper;

/**
 * 清屏进度回调
 */
public interface ClearScreenCallback {
    /**
     * @param progress 0（未清屏）到 100（已清屏）
     */
    void onClearProgress(int progress);

    void onClearStart();

    void onClearEnd();
}
