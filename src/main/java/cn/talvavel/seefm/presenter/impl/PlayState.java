/*
 * Integer play status codes: 0 while playing, 1 when finished.
 */
package cn.talvavel.seefm.presenter.impl;

public interface PlayState {
    /**
     * 播放进行中
     */
    int STATUS_PENDING = 0;
    /**
     * 播放完毕
     */
    int STATUS_DONE = 1;
}
