/*
 * Implements every ProgressListener callback as an empty method, so a subclass overrides only the
 * callbacks it needs.
 */
package cn.talvavel.seefm.base.download;

import cn.talvavel.seefm.model.entity.DownLoadData;

public class ProgressListenerAdapter implements ProgressListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onSuccess(DownLoadData source) {

    }

    @Override
    public void onError(String source) {

    }
}
