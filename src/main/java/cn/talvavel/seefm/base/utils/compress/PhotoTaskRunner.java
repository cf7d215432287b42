/*
 * Runs a PhotoTask over a list of PhotoBeans as one job on ThreadPool, compressing them one after
 * another. It then posts a single result to the main thread through DelayUtils. PhotoTask.compress
 * changes the beans in place on the background thread, so the caller should not touch the list or
 * its beans until the callback fires.
 */
package cn.talvavel.seefm.base.utils.compress;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.ThreadPool;
import cn.talvavel.seefm.model.entity.PhotoBean;

/**
 * 在后台线程依次压缩一组图片，完成后在主线程回调一次
 */
public class PhotoTaskRunner {

    private final Context context;
    private final PhotoTask task;
    private final List<PhotoBean> beans;
    private final CompressCallbacks.PhotoCallback callback;

    private PhotoTaskRunner(Context context, PhotoTask task, List<PhotoBean> beans, CompressCallbacks.PhotoCallback callback) {
        this.context = context;
        this.task = task;
        this.beans = beans;
        this.callback = callback;
    }

    public static PhotoTaskRunner create(Context context, PhotoTask task, List<PhotoBean> beans, CompressCallbacks.PhotoCallback callback) {
        return new PhotoTaskRunner(context, task, beans, callback);
    }

    public void start() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PhotoBean> done = new ArrayList<>();
                final ArrayList<PhotoBean> failed = new ArrayList<>();
                // A null list compresses nothing and still reports onSuccess with an empty list.
                if (beans != null) {
                    for (PhotoBean bean : beans) {
                        if (task.compress(bean)) {
                            done.add(bean);
                        } else {
                            failed.add(bean);
                        }
                    }
                }
                DelayUtils.runOnMainThread(new DelayUtils.DelayCallback() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // Success needs every bean to pass; otherwise only the failed beans are
                        // passed on, although the ones that passed were still compressed in place.
                        if (failed.isEmpty()) {
                            callback.onSuccess(done);
                        } else {
                            PhotoBean first = failed.get(0);
                            // The failed list may hold a null bean, since compress fails on null,
                            // so the first path is read only when that bean is non-null.
                            callback.onFailure(failed, first != null ? first.path : null);
                        }
                    }
                });
            }
        });
    }
}
