/*
 * Declares two int constants: STATE_ONE as 1 and STATE_TWO as 2.
 */
package cn.talvavel.seefm.presenter.live;

public interface LiveModeD {
    int STATE_ONE = 1;
    int STATE_TWO = 2;
}
