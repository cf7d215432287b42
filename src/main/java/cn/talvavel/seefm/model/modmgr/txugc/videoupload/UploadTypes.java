/*
 * Value holders passed between the publisher and its caller. UploadParams goes in, UploadCallback
 * receives byte progress and then exactly one UploadResult.
 */
package cn.talvavel.seefm.model.modmgr.txugc.videoupload;

/**
 * 短视频发布的参数、回调和结果
 */
public class UploadTypes {

    /**
     * 发布参数：服务器给的上传签名、本地视频和封面路径
     */
    public static class UploadParams {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    /**
     * 发布结果：retCode 为 0 表示成功，videoUrl/coverUrl 为上传后的地址
     */
    public static class UploadResult {
        public int retCode;
        public String descMsg;
        /**
         * VideoUploader fills this with the same string it puts in videoUrl.
         */
        public String videoId;
        public String videoUrl;
        public String coverUrl;
    }

    public interface UploadCallback {
        void onProgress(long uploadBytes, long totalBytes);

        void onComplete(UploadResult result);
    }
}
