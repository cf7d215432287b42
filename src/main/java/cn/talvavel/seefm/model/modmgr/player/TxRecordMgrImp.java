/*
 * Drives a TXLivePusher for live pushing in recording mode: start creates the pusher and one
 * shared TXLivePushConfig, startCameraPreview binds a view and applies that config, and
 * startPusher attaches a listener and begins pushing to a URL. Most calls do nothing while the
 * pusher is null, so start must run first. Setting changes are written into pushConfig and pushed
 * again with setConfig, so the config object holds the current state. TxPushListener turns push
 * events into EventMsg codes posted on the event bus for other parts of the app.
 */
package cn.talvavel.seefm.model.modmgr.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 录制模式下的推流操作类
 */

public class TxRecordMgrImp implements VideoViewController {
    private final String logTag = "TXRecordMgrImp";
    private TXCloudVideoView previewView;
    private TXLivePusher pusher;
    private TXLivePushConfig pushConfig;
    /**
     * Tracked locally rather than read from the pusher. It flips on each switchCamera call and
     * returns to false in releaseKeepingPusher.
     */
    private boolean backCamera = false; //false:前摄像头，true:后摄像头
    /**
     * Holds the last mirror choice made on the front camera. Calls made while the back camera is
     * active do not overwrite it.
     */
    private boolean mirror = false; //镜像


    /**
     * Ignored until start has created the pusher. A fresh listener is attached on each call
     * because stopAll detaches it.
     */
    @Override
    public void startPusher(String videoUrl) {
        if (pusher != null) {
            pusher.setPushListener(new TxPushListener());
            pusher.setVideoQuality(2, false, false);
            pusher.startPusher(videoUrl);
        }
    }

    /**
     * 停止推流并释放预览窗口
     */
    @Override
    public void releaseKeepingPusher() {
        // Unlike release, this keeps the pusher and config, so start is not needed again.
        // backCamera returns to false to match the front camera that stopAll writes into the
        // config.
        stopAll();
        previewView = null;
        backCamera = false;
    }

    @Override
    public void onResume() {
        // Resuming happens only while a push is running, so a preview that is not pushing is not
        // resumed here.
        if (pusher == null || !pusher.isPushing()) {
            return;
        }
        if (previewView != null) {
            previewView.onResume();
        }
        if (pusher != null) {
            pusher.resumePusher();
        }
    }

    /**
     * 暂停推流
     */
    @Override
    public void onPause() {
        // Matches onResume: when the pusher is not pushing, the preview is left running.
        if (pusher != null && pusher.isPushing()) {
            if (previewView != null) {
                previewView.onPause();
            }
            if (pusher != null) {
                pusher.pausePusher();
            }
        }
    }

    @Override
    public void startCameraPreview(TXCloudVideoView videoView) {
        // Ignored until start has created the pusher, including the keep-screen-on flag, which
        // only release clears.
        if (pusher != null) {
            previewView = videoView;
            MainActivity.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
            // The config is applied before the preview starts, so the preview opens with the
            // camera and audio settings held in pushConfig.
            pusher.setRenderRotation(0);
            pusher.setConfig(pushConfig);
            pusher.startCameraPreview(videoView);
            // Each new preview resets the beauty filter to style 0 with beauty and white levels of
            // 4 and no ruddiness.
            setBeautyFilter(0, 4, 4, 0);
        }
    }

    @Override
    public void setAudioOnly(boolean audioOnly) {
        if (pushConfig != null && pusher != null) {
            // The config is synced to the current camera before setConfig, so reapplying it does
            // not return to the front camera that stopAll wrote.
            pushConfig.setFrontCamera(!backCamera);
            pushConfig.enablePureAudioPush(audioOnly);
            pusher.setConfig(pushConfig);
            // An audio-only push stops the camera preview. It is restarted only if a view has
            // been set.
            if (audioOnly) {
                pusher.stopCameraPreview(true);
            } else {
                if (previewView != null) {
                    pusher.startCameraPreview(previewView);
                }
            }
        }
    }

    @Override
    public void switchCamera() {
        if (pusher != null) {
            pusher.switchCamera();
            backCamera = !backCamera;
            if (backCamera) {
                // The back camera forces mirroring off without changing the stored value. For
                // example, with mirror true on the front camera, switching to the back camera
                // sends false to the pusher while the field stays true, and switching back sends
                // true again.
                setMirror(false); //如果是后摄像头，先取消镜像
            } else {
                setMirror(isMirror());
            }
        }
    }

    /**
     * 返回是否为后摄像头
     */
    @Override
    public boolean isBackCamera() {
        return backCamera;
    }

    @Override
    public void setMirror(boolean mirror) {
        if (pusher != null) {
            // The stored value is updated only on the front camera, so the forced false for the
            // back camera is not remembered.
            if (!backCamera) {
                this.mirror = mirror;
            }
            pusher.setMirror(mirror);
        }
    }

    @Override
    public boolean isMirror() {
        return mirror;
    }

    @Override
    public void setMute(boolean muted) {
        if (pusher != null) {
            pusher.setMute(muted);
        }
    }

    //设置美颜滤镜
    @Override
    public void setBeautyFilter(int style, int beauty, int white, int ruddiness) {
        if (pusher != null) {
            pusher.setBeautyFilter(style, beauty, white, ruddiness);
        }
    }

    //开启回声消除
    @Override
    public void setEchoCancellation(boolean enabled) {
        if (pushConfig != null && pusher != null) {
            pushConfig.enableAEC(enabled);
            pusher.setConfig(pushConfig);
        }
    }

    @Override
    public void release() {
        // Drops the pusher but keeps pushConfig, so the next start builds a new pusher and reuses
        // the existing config.
        stopAll();
        pusher = null;
        previewView = null;
        MainActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void start() {
        try {
            // Repeated calls reuse the existing pusher and config, so start can be called again
            // safely after release, which drops only the pusher.
            if (pusher == null) {
                pusher = new TXLivePusher(MainActivity.getInstance());   // TXLivePusher构造函数需要context
            }
            if (pushConfig == null) {
                // 创建配置文件
                pushConfig = new TXLivePushConfig();
                // The pause image and pause flag set here control what the pusher sends while
                // pausePusher from onPause is in effect.
                pushConfig.setPauseImg(300, 5);
                Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.live_leave_def_bg);  //暂停推流时显示的画面
                pushConfig.setPauseImg(bitmap);
                pushConfig.setPauseFlag(3);
                pushConfig.setHomeOrientation(1); // 设置竖屏
                pushConfig.setTouchFocus(false);    //触摸聚焦
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Audio-only is turned off and the front camera is restored in the config, so the next preview
     * starts with video from the front camera. The pusher is then stopped in order: preview, push,
     * recording.
     */
    private void stopAll() {
        if (pusher != null) {
            if (pushConfig != null) {
                pushConfig.enablePureAudioPush(false); //是否为纯音频推流
                pushConfig.setFrontCamera(true);//设置打开前置摄像头
                pusher.setConfig(pushConfig);
            }
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
            pusher.stopRecord();
            // Detached so events stop after teardown. startPusher attaches a new listener.
            pusher.setPushListener(null);
        }
        if (previewView != null) {
            // The view is destroyed here, and both callers then clear previewView so it is not
            // used again.
            previewView.onDestroy();
        }
    }

    /**
     * Several failures, namely disconnect, address in use, audio or video encoding failure, and
     * failure to open the microphone or camera, all post the same code 3152, so subscribers cannot
     * tell them apart. Poor network posts 3154, ready-to-push posts 3151, and the remaining events
     * are only logged.
     */
    class TxPushListener implements ITXLivePushListener {
        @Override
        public void onPushEvent(int event, Bundle bundle) {
            switch (event) {
                case -1307://网络断连
                    EventBusHelper.postEvent(new EventMsg(3152));
                    LogUtils.log(logTag, "---setPushListener--->" + "网络断连,");
                    break;
                case 1101: // 网络状况不佳
                    EventBusHelper.postEvent(new EventMsg(3154));
                    LogUtils.log(logTag, "---setPushListener--->" + "网络状况不佳,");
                    break;
                case 3004://推流地址被占用
                    EventBusHelper.postEvent(new EventMsg(3152));
                    LogUtils.log(logTag, "---setPushListener--->" + "推流地址被占用");
                    break;
                case -1304: // 音频编码失败
                    EventBusHelper.postEvent(new EventMsg(3152));
                    LogUtils.log(logTag, "---setPushListener--->" + "音频编码失败");
                    break;
                case -1303: // 视频编码失败
                    EventBusHelper.postEvent(new EventMsg(3152));
                    LogUtils.log(logTag, "---setPushListener--->" + "视频编码失败");
                    break;
                case -1302: // 打开麦克风失败
                    EventBusHelper.postEvent(new EventMsg(3152));
                    LogUtils.log(logTag, "---setPushListener--->" + "打开麦克风失败");
                    break;
                case -1301://打开摄像头失败
                    EventBusHelper.postEvent(new EventMsg(3152));
                    LogUtils.log(logTag, "---setPushListener--->" + "打开摄像头失败");
                    break;
                case 1001://已经成功连接到腾讯云推流服务器
                    LogUtils.log(logTag, "---setPushListener--->" + "已经成功连接到腾讯云推流服务器");
                    break;
                case 1002: // 准备开始推流
                    EventBusHelper.postEvent(new EventMsg(3151));
                    LogUtils.log(logTag, "---setPushListener--->" + "准备开始推流");
                    break;
                default:
                    LogUtils.log(logTag, "---setPushListener--->" + "    " + event);
                    break;
            }
        }

        /**
         * Network statistics are ignored.
         */
        @Override
        public void onNetStatus(Bundle bundle) {
        }
    }
}
