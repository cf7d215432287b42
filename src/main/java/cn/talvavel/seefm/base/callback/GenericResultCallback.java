/*
 * Typed counterpart of the boolean adapter: the IM library's result and error callbacks both land
 * in one onResult, so callers check the success flag before reading either the result or the error
 * code.
 */
package cn.talvavel.seefm.base.callback;

import io.rong.imlib.RongIMClient;

/**
 * 把 IM 的成功、失败两个回调合成一个 onResult：成功时 errorCode 为 null，失败时 result 为 null
 */
public abstract class GenericResultCallback<T> extends RongIMClient.ResultCallback<T> {

    @Override
    public void onSuccess(T result) {
        onResult(true, result, null);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        onResult(false, null, errorCode);
    }

    public abstract void onResult(boolean success, T result, RongIMClient.ErrorCode errorCode);
}
