/*
 * Adapter for sending an image message through the IM library. Success and error both end in one
 * onResult that always carries the message. onAttached and onProgress are empty here; subclasses
 * override them only when they need the local-store or upload-progress steps.
 */
package cn.talvavel.seefm.base.callback;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 发送图片消息的回调：消息存入本地后回调 onAttached，上传进度回调 onProgress，
 * 发送结束后回调 onResult（成功时 errorCode 为 null）
 */
public abstract class SendImageCallback extends RongIMClient.SendImageMessageCallback {

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onProgress(Message message, int progress) {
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
