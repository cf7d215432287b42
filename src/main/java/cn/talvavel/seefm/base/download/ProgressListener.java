/*
 * Download callbacks: start, percent progress, success with DownLoadData, error with a string.
 */
package cn.talvavel.seefm.base.download;

import cn.talvavel.seefm.model.entity.DownLoadData;

public interface ProgressListener {


    void onStart();

    void onProgress(int progress);

    void onSuccess(DownLoadData source);

    void onError(String source);
}
