/*
 * Callback fired once a popup has closed; RedPacketManager hands one to its rob-packet window so
 * it can show the next queued packet.
 */
package cn.talvavel.seefm.presenter.live;

public interface DismissCallback {

    /**
     * 窗口关闭回调
     */
    void onDismissed();

}
