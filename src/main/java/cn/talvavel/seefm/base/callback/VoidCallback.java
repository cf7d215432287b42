/*
 * A single-method hook called when some piece of work has finished.
 */
package cn.talvavel.seefm.base.callback;

/**
 * 无参数、无返回值的回调
 */
public interface VoidCallback {
    void onDone();
}
