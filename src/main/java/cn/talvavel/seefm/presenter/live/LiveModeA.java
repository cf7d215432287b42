/*
 * Declares two int constants: MODE_OFF as 0 and MODE_ON as 1.
 */
package cn.talvavel.seefm.presenter.live;

public interface LiveModeA {

    int MODE_OFF = 0;
    int MODE_ON = 1;
}
