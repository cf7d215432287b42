/*
 * Integer codes for which way to page items, relative to the current primary key id.
 */
package cn.talvavel.seefm.presenter.impl;

public interface Direction {
    /**
     * 加载比当前主键id大的Item
     */
    int FORWARD = 0;
    /**
     * 加载比当前主键id小的Item
     */
    int BACKWARD = 1;
}
