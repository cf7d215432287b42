/*
 * Short-video module contract covering camera preview, segmented recording with pause and resume,
 * zoom and focus, transcoding and publishing. Per its docs, outcomes are reported as events, not
 * return values: 8005 for the recording result, and 8031 then 8007 for publish progress and
 * result.
 */
package cn.talvavel.seefm.model.modmgr.txugc;

import cn.talvavel.seefm.model.modmgr.Module;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 短视频录制、生成和发布
 */
public interface UgcRecorder extends Module {

    void startCameraPreview(TXCloudVideoView previewView);

    void stopPreview();

    /**
     * 结束录制，录制结果事件 8005
     */
    void stopRecord();

    void startRecord();

    void pauseRecord();

    void resumeRecord();

    void switchCamera();

    void setFocusPosition(float x, float y);

    int getMaxZoom();

    void setZoom(int rate);

    /**
     * 删除录制的分段和生成的视频、封面文件
     */
    void reset();

    void stopRecording();

    void onDestroy();

    String getVideoPath();

    void transcodeVideo(String inputPath);

    /**
     * 用服务器给的上传签名发布视频和封面，进度事件 8031，结果事件 8007
     */
    void publishVideo(String signature, String videoPath, String coverPath);
}
