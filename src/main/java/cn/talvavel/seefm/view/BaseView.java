/*
 * Lists what a view must offer: show text or an error code, toggle loading, and expose its
 * Context.
 */
package cn.talvavel.seefm.view;

import android.content.Context;

/**
 * 视图基础功能
 */

public interface BaseView {
    /**
     * 显示提示内容
     *
     * @param message 提示内容
     */
    void showMessage(String message);

    void showErrorCode(int errorCode);

    /**
     * 获取视图上下文
     */
    Context getContext();

    void showLoading();

    void hideLoading();
}
