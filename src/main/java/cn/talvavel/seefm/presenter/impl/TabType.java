/*
 * Integer tab ids: hot is 0, new is 1, time is 2.
 */
package cn.talvavel.seefm.presenter.impl;

public interface TabType {
    int TAB_HOT = 0;
    int TAB_NEW = 1;
    int TAB_TIME = 2;
}
