package cn.talvavel.seefm.presenter.live;

/**
 * Constant holder: owner is 1 and guest is 2, in hex.
 */
public interface MicType {

    int MIC_OWNER = 0x1;

    int MIC_GUEST = 0x2;

}
