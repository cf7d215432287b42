/*
 * Declares three int constants: KIND_ONE to KIND_THREE, valued 1 to 3.
 */
package cn.talvavel.seefm.presenter.live;

public interface LiveModeE {
    int KIND_ONE = 1;
    int KIND_TWO = 2;
    int KIND_THREE = 3;
}
