/*
 * Declares two int constants: LEVEL_ONE as 1 and LEVEL_TWO as 2.
 */
package cn.talvavel.seefm.presenter.live;

public interface LiveModeF {
    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
}
