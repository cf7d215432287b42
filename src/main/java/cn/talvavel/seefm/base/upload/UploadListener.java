/*
 * Callback contract for one file upload: percentage updates, the file data returned by the server,
 * or an error message.
 */
package cn.talvavel.seefm.base.upload;

import cn.talvavel.seefm.model.entity.DeviceData;

/**
 * 文件上传的回调：进度、成功（服务器返回的文件信息）、失败
 */
public interface UploadListener {
    void onProgress(int progress);

    void onSuccess(DeviceData data);

    void onError(String msg);
}
