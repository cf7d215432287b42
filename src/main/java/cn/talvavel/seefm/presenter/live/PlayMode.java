package cn.talvavel.seefm.presenter.live;

/**
 * Constant holder: live is 1 and replay is 2, in hex.
 */
public interface PlayMode {

    int MODE_LIVE = 0x1;

    int MODE_REPLAY = 0x2;

}
