/*
 * publish chains two uploads through the same private upload helper. The cover upload starts only
 * from the video upload's success callback, so the two never run at once. Every path ends in
 * finish, which turns the outcome into one UploadResult for the listener. Progress is forwarded
 * only while the video is uploading. Call setListener before publish, because results are dropped
 * while listener is null.
 */
package cn.talvavel.seefm.model.modmgr.txugc.videoupload;

import android.content.Context;

import cn.talvavel.seefm.base.api2.DeviceService;
import cn.talvavel.seefm.base.upload.ProgressRequestBody;
import cn.talvavel.seefm.base.upload.UploadListener;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.entity.DeviceData;

import java.io.File;

import okhttp3.MultipartBody;

/**
 * 发布短视频：先上传视频再上传封面（POST /file/user-upload），上传视频时报告进度，
 * 两个文件都成功后回调结果（retCode 0，带视频和封面地址），任一失败回调 retCode -1。
 */
public class VideoUploader {
    private final Context context;
    /**
     * May be null. Then neither progress nor the final result is delivered.
     */
    private UploadTypes.UploadCallback listener;

    public VideoUploader(Context context) {
        this.context = context;
    }

    public void setListener(UploadTypes.UploadCallback listener) {
        this.listener = listener;
    }

    public void publish(final UploadTypes.UploadParams params) {
        // videoPath must be non-null, since new File(null) throws NullPointerException. The same
        // holds for coverPath later.
        final File videoFile = new File(params.videoPath);
        if (!videoFile.exists()) {
            finish(-1, "视频文件不存在", null, null);
            return;
        }
        // The percentage from ProgressRequestBody is turned back into bytes with long math. For
        // example, with total 2,000,000 and progress 25, the callback receives 500,000 of
        // 2,000,000.
        final long total = videoFile.length();
        upload(videoFile, "video", new UploadListener() {
            @Override
            public void onProgress(int progress) {
                if (listener != null) {
                    listener.onProgress(total * progress / 100, total);
                }
            }

            @Override
            public void onSuccess(DeviceData data) {
                final String videoUrl = uploadedFileUrl(data);
                File coverFile = new File(params.coverPath);
                // A missing cover still counts as success: retCode 0, with an empty coverUrl.
                if (!coverFile.exists()) {
                    finish(0, "", videoUrl, "");
                    return;
                }
                upload(coverFile, "image", new UploadListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(DeviceData cover) {
                        finish(0, "", videoUrl, uploadedFileUrl(cover));
                    }

                    @Override
                    public void onError(String msg) {
                        finish(-1, msg, null, null);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                finish(-1, msg, null, null);
            }
        });
    }

    /**
     * The file is wrapped in a ProgressRequestBody that reports to uploadListener, and sent as
     * multipart field "file" with the given type. A reply counts as success only when it carries a
     * non-empty URL. Otherwise onError gets the observer's message.
     */
    private void upload(File file, String type, final UploadListener uploadListener) {
        ProgressRequestBody body = new ProgressRequestBody(file, "multipart/form-data", uploadListener);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        DeviceService.getInstance().uploadFile("file", type, part)
                .subscribe(new BaseBeanObserver<DeviceData>() {
                    @Override
                    protected void onResult(boolean success, DeviceData result, String msg) {
                        if (success && result != null && StringUtils.isNotEmpty(uploadedFileUrl(result))) {
                            uploadListener.onSuccess(result);
                        } else {
                            uploadListener.onError(msg);
                        }
                    }
                });
    }

    private static String uploadedFileUrl(DeviceData data) {
        // The uploaded URL is the second element of the file array. Null data or fewer than two
        // elements gives "", which upload treats as failure.
        if (data != null && data.getFile() != null && data.getFile().length > 1) {
            return data.getFile()[1];
        }
        return "";
    }

    private void finish(int retCode, String descMsg, String videoUrl, String coverUrl) {
        if (listener == null) {
            return;
        }
        UploadTypes.UploadResult result = new UploadTypes.UploadResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        result.videoId = videoUrl;
        result.videoUrl = videoUrl;
        result.coverUrl = coverUrl;
        listener.onComplete(result);
    }
}
