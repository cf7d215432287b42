/*
 * Declares two distinct int flags, CHANNEL_A as 0x1 and CHANNEL_B as 0x2.
 */
package cn.talvavel.seefm.presenter.live;

public interface ChannelType {

    int CHANNEL_A = 0x1;

    int CHANNEL_B = 0x2;

}
