/*
 * Shared int constants: a RETRY_LIMIT of 4 and a STATE_IDLE value of 0.
 */
package cn.talvavel.seefm.presenter.live;

public interface LiveFlags {

    int RETRY_LIMIT = 4;

    int STATE_IDLE = 0;


}
