/*
 * Same pattern for ordinary message sends: onAttached is an empty hook, and onSuccess and onError
 * collapse into onResult with the message in both cases and an error code only on failure.
 */
package cn.talvavel.seefm.base.callback;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 发送消息的回调：消息存入本地后回调 onAttached，发送结束后回调 onResult（成功时 errorCode 为 null）
 */
public abstract class SendMessageCallback implements IRongCallback.ISendMessageCallback {

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
        onResult(true, message, null);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        onResult(false, message, errorCode);
    }

    protected abstract void onResult(boolean suc, Message message, RongIMClient.ErrorCode errorCode);
}
