/*
 * Declares the callback through which a batch photo compression reports its outcome once: either
 * success with all beans, or failure with the ones that failed.
 */
package cn.talvavel.seefm.base.utils.compress;

import java.util.ArrayList;

import cn.talvavel.seefm.model.entity.PhotoBean;

/**
 * 图片压缩的回调，都在主线程调用
 */
public class CompressCallbacks {

    public interface PhotoCallback {
        /**
         * 全部压缩成功，列表与传入的顺序相同
         */
        void onSuccess(ArrayList<PhotoBean> beans);

        /**
         * 有图片压缩失败
         *
         * @param failedImgs 失败的图片
         * @param filePath   第一张失败图片的原路径
         */
        void onFailure(ArrayList<PhotoBean> failedImgs, String filePath);
    }
}
