/*
 * Declares three int constants numbered 1, 2 and 3.
 */
package cn.talvavel.seefm.presenter.live;

public interface LiveModeB {
    int MODE_FIRST = 1;
    int MODE_SECOND = 2;
    int MODE_THIRD = 3;
}
