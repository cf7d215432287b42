/*
 * Merges the IM library's separate success and failure callbacks into one onResult(success,
 * errorCode) for subclasses to implement. The error code is passed through unchanged.
 */
package cn.talvavel.seefm.base.callback;

import io.rong.imlib.RongIMClient;

/**
 * 把 IM 操作的成功、失败两个回调合成一个 onResult：成功时 errorCode 为 null
 */
public abstract class BoolOperationCallback extends RongIMClient.OperationCallback {

    @Override
    public void onSuccess() {
        onResult(true, null);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        onResult(false, errorCode);
    }

    public abstract void onResult(boolean success, RongIMClient.ErrorCode errorCode);
}
