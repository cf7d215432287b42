/*
 * Wraps the Tencent UGC recorder for one short-video flow. start obtains the TXUGCRecord through
 * getInstance and builds the capture config and fixed output paths, startCameraPreview binds a
 * view and keeps the screen on, and startRecord clears old parts and files before writing to those
 * paths. Results leave through EventBus: RecordListener posts code 8005 when a recording
 * completes, and PublishListener posts 8031 with upload progress and 8007 when publishVideo's
 * upload ends. Every call on the recorder is guarded by a null check, so start must run before the
 * preview and record calls take effect, and onDestroy returns the object to that state.
 */
package cn.talvavel.seefm.model.modmgr.txugc;

import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import cn.talvavel.seefm.base.utils.FileUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.entity.ProgressBean;
import cn.talvavel.seefm.model.modmgr.txugc.videoupload.UploadTypes;
import cn.talvavel.seefm.model.modmgr.txugc.videoupload.VideoUploader;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;

public class VideoRecordManagerImpl implements UgcRecorder {

    private final String tag = "TXUGCRecordMgrImp";

    private TXUGCRecord recorder;
    /**
     * Built once in start and handed to startCameraSimplePreview; onDestroy does not clear it, so
     * a later start reuses this config and the same paths.
     */
    private TXRecordCommon.TXUGCSimpleConfig recordConfig;

    private TXCloudVideoView previewView;

    private String videoPath; //路径
    /**
     * Derived from videoPath by swapping the extension, e.g. ".../sfm_video_record.mp4" becomes
     * ".../sfm_video_record.jpg".
     */
    private String coverPath;

    private VideoUploader uploader;
    /**
     * Tracks the camera in use; false matches isFront = true in the config, and stopPreview sets
     * it back to false.
     */
    private boolean backCamera = false;

    public VideoRecordManagerImpl() {}

    @Override
    public void start() {
        // The listener and orientation are set only when the recorder is first obtained;
        // startRecord attaches a fresh listener anyway because cleanupRecording removes it.
        if (recorder == null) {
            recorder = TXUGCRecord.getInstance(MainActivity.getInstance());
            recorder.setVideoRecordListener(new RecordListener());
            recorder.setHomeOrientation(1);
            recorder.setRenderRotation(0);
        }
        if (recordConfig == null) {
            recordConfig = new TXRecordCommon.TXUGCSimpleConfig();
            recordConfig.videoQuality = 1;
            recordConfig.isFront = true;
            recordConfig.minDuration = 1500;
            recordConfig.maxDuration = 60 * 1000;
            recordConfig.touchFocus = true;

            // Both paths are fixed, so every recording overwrites the files of the one before.
            videoPath = StorageUtils.getDirectory(5) + "sfm_video_record.mp4";
            coverPath = videoPath.replace(".mp4", ".jpg");
        }
    }

    @Override
    public void startCameraPreview(TXCloudVideoView previewView) {
        if (recorder != null) {
            this.previewView = previewView;

            // The keep-screen-on flag is cleared by stopCapture and cleanupRecording, not by
            // stopPreview.
            MainActivity.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            recorder.startCameraSimplePreview(recordConfig, previewView);
            recorder.setVideoResolution(1);
            recorder.setVideoBitrate(6500);

            applyBeauty(0, 4, 4, 0);
        }
    }

    @Override
    public void stopPreview() {
        if (recorder != null) {
            recorder.stopCameraPreview();
            backCamera = false;
        }
    }

    @Override
    public void stopRecord() {
        // Goes through stopCapture, which leaves the listener attached, so onRecordComplete still
        // posts 8005; stopRecording goes through cleanupRecording, which detaches it first, so no
        // completion event is posted.
        stopCapture();
    }

    @Override
    public void startRecord() {
        if (recorder != null) {
            // Deletes earlier parts and the old output files so the new recording does not append
            // to them.
            reset();
            recorder.setVideoRecordListener(new RecordListener());
            recorder.startRecord(videoPath, coverPath);
        }
    }

    @Override
    public void pauseRecord() {
        if (recorder != null) {
            recorder.pauseRecord();
        }
    }

    @Override
    public void resumeRecord() {
        if (recorder != null) {
            recorder.resumeRecord();
        }
    }

    @Override
    public void switchCamera() {
        if (recorder != null) {
            // Passes the current value and then flips it, so the first call passes false.
            recorder.switchCamera(backCamera);
            backCamera = !backCamera;
        }
    }

    @Override
    public void setFocusPosition(float x, float y) {
        if (recorder != null) {
            recorder.setFocusPosition(x, y);
        }
    }

    @Override
    public int getMaxZoom() {
        // Before start or after onDestroy callers get 0 as the maximum zoom.
        return recorder != null ? recorder.getMaxZoom() : 0;
    }

    @Override
    public void setZoom(int rate) {
        if (recorder != null) {
            recorder.setZoom(rate);
        }
    }

    private void applyBeauty(int style, int beautyDepth, int whiteningDepth, int ruddyDepth) {
        if (recorder != null) {
            recorder.setBeautyDepth(style, beautyDepth, whiteningDepth, ruddyDepth);
        }
    }

    @Override
    public void reset() {
        if (recorder != null) {
            recorder.getPartsManager().deleteAllParts();
        }

        // The files are deleted even when recorder is null.
        FileUtils.deleteFile(videoPath);
        FileUtils.deleteFile(coverPath);
    }

    @Override
    public void stopRecording() {
        cleanupRecording();
    }

    @Override
    public void release() {
    }

    @Override
    public void onDestroy() {

        // Runs while recorder is still set, since both calls need it to delete parts and stop. A
        // later start obtains the recorder again.
        reset();
        cleanupRecording();

        recorder = null;
        previewView = null;
        uploader = null;
    }

    @Override
    public String getVideoPath() {
        return videoPath;
    }


    @Override
    public void transcodeVideo(String inputPath) {

        // Output always goes to cbctVideo/video.mp4 under the external storage root, replacing any
        // earlier result; progress and the result are only logged, no event is posted.
        String outPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        File file = new File(outPath, "cbctVideo");
        if (!file.exists()) {
            file.mkdirs();
        }

        final TXVideoEditer videoEditer = new TXVideoEditer(MainActivity.getInstance());
        videoEditer.setVideoPath(inputPath);
        videoEditer.generateVideo(2, outPath + "/cbctVideo/video.mp4");
        videoEditer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float v) {
                LogUtils.debug(tag, "v = " + v);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                LogUtils.debug(tag, "result retCode = " + result.retCode + ", descMsg = " + result.descMsg);
            }
        });

    }


    @Override
    public void publishVideo(String signature, String videoPath, String coverPath) {
        // When any of the three strings is empty nothing is uploaded and no event is posted.
        if (StringUtils.isNotEmpty(videoPath)
                && StringUtils.isNotEmpty(coverPath)
                && StringUtils.isNotEmpty(signature)) {

            if (uploader == null) {
                uploader = new VideoUploader(MainActivity.getInstance());
            }

            // Set again on every publish because cleanupRecording sets the uploader's listener to
            // null.
            uploader.setListener(new PublishListener());
            UploadTypes.UploadParams params = new UploadTypes.UploadParams();
            params.videoPath = videoPath;
            params.coverPath = coverPath;
            params.signature = signature;
            uploader.publish(params);
        }

    }

    private void stopCapture() {
        MainActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 清除屏幕常亮标志
        if (recorder != null) {
            recorder.stopBGM();//停止BGM
            recorder.stopRecord();//结束录制
        }
    }

    private void cleanupRecording() {

        MainActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 清除屏幕常亮标志

        if (recorder != null) {
            // Detached before stopping so the stop does not reach RecordListener and post 8005.
            recorder.setVideoRecordListener(null);// 清除回调
            recorder.stopBGM();//停止BGM
            recorder.stopRecord();                          //结束录制
        }

        if (uploader != null) {
            uploader.setListener(null);
        }
    }



    /**
     * Only onRecordComplete acts; it posts the whole TXRecordResult, so subscribers must check
     * retCode themselves.
     */
    class RecordListener implements TXRecordCommon.ITXVideoRecordListener {

        @Override
        public void onRecordEvent(int event, Bundle bundle) {

        }

        @Override
        public void onRecordProgress(long milliSecond) {

        }

        @Override
        public void onRecordComplete(TXRecordCommon.TXRecordResult result) {

            LogUtils.debug(tag, "result retCode = " + result.retCode + ", descMsg = " + result.descMsg
                    + ", videoPath = " + result.videoPath + ", coverPath = " + result.coverPath);

            EventBusHelper.postEvent(new EventMsg(8005, result));
        }

    }


    class PublishListener implements UploadTypes.UploadCallback {

        @Override
        public void onProgress(long uploadBytes, long totalBytes) {
            TXLog.d(tag, "onPublishProgress [" + uploadBytes + "/" + totalBytes + "]");
            // Integer division truncates to kilobytes, e.g. 1,500,000 bytes gives 1464.
            EventBusHelper.postEvent(new EventMsg(8031,
                    new ProgressBean(uploadBytes / 1024, totalBytes / 1024)));
        }

        @Override
        public void onComplete(UploadTypes.UploadResult result) {
            // The log shows videoUrl when retCode is 0 and descMsg otherwise; 8007 is posted in
            // both cases.
            TXLog.d(tag, "onPublishComplete [" + result.retCode + "/" + (result.retCode == 0 ? result.videoUrl : result.descMsg) + "]");

            EventBusHelper.postEvent(new EventMsg(8007, result));
        }
    }
}
