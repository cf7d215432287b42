// Stand-in for the Tencent UGC SDK (not served by any registry): the short-video recorder.
// No camera is opened and nothing is encoded: it keeps its settings and preview view, and when a
// recording is stopped it writes a small placeholder file at the video and cover paths it was
// given and reports completion (retCode 0) with those paths, on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * onRecordProgress and onRecordEvent are never sent, whereas the SDK's recorder reports progress
 * as it records. The files written on stop hold only a short text line, not a playable video or a
 * cover image. Beauty, focus, BGM and zoom calls have no effect.
 */
public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.TXUGCSimpleConfig config;
    private TXCloudVideoView previewView;
    private int homeOrientation;
    private int renderRotation;
    private int videoResolution;
    private int videoBitrate;
    private int zoom;
    private boolean front;
    private String videoPath;
    private String coverPath;
    private boolean recording;
    private boolean paused;

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void setHomeOrientation(int orientation) {
        this.homeOrientation = orientation;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        this.config = config;
        this.previewView = view;
        this.front = config != null && config.isFront;
    }

    public void stopCameraPreview() {
        this.previewView = null;
    }

    public void setVideoResolution(int resolution) {
        this.videoResolution = resolution;
    }

    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public void setBeautyDepth(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
    }

    public void switchCamera(boolean isFront) {
        this.front = isFront;
    }

    public void setFocusPosition(float x, float y) {
    }

    /** No camera, so no zoom range. */
    public int getMaxZoom() {
        return 0;
    }

    public boolean setZoom(int value) {
        this.zoom = value;
        return false;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    /**
     * Here startRecord always returns 0, and recording never ends by itself at config.maxDuration
     * as it does in the SDK; only stopRecord completes it.
     */
    public int startRecord(String videoFilePath, String coverPath) {
        this.videoPath = videoFilePath;
        this.coverPath = coverPath;
        this.recording = true;
        this.paused = false;
        return 0;
    }

    public int pauseRecord() {
        if (recording) {
            paused = true;
        }
        return 0;
    }

    public int resumeRecord() {
        paused = false;
        return 0;
    }

    public void stopBGM() {
    }

    public int stopRecord() {
        if (!recording) {
            return -1;
        }
        recording = false;
        paused = false;
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        writePlaceholder(videoPath, "video");
        writePlaceholder(coverPath, "cover");
        result.retCode = 0;
        result.descMsg = "record success";
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordComplete(result);
                }
            }
        });
        return 0;
    }

    private static void writePlaceholder(String path, String what) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("stand-in recording " + what).getBytes());
        } catch (IOException ignored) {
            // the completion still reports the paths; an upload of a missing file then fails
        }
    }
}
