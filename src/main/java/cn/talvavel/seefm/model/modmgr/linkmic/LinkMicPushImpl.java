/*
 * Pushes the local user's camera and microphone, or audio only, to a link-mic stream URL through a
 * Tencent TXLivePusher, with a local preview view and an avatar area. start builds one shared
 * TXLivePushConfig and one pusher with a PushEventListener. startPush, setHomeOrientation and
 * start all change that same config and reapply it to the pusher. While a push is running,
 * onResume and onPause resume or pause the preview and the pusher together. The listener mostly
 * logs; on a repeated network disconnect it posts an EventMsg on the event bus for other code to
 * handle.
 */
package cn.talvavel.seefm.model.modmgr.linkmic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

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
 * 连麦推流模块实现
 *
 */
public class LinkMicPushImpl implements LinkMicPusher {

    //配置模块
    private TXLivePushConfig pushConfig;
    //推流模块
    private TXLivePusher pusher;
    //推流本地预览画面
    private TXCloudVideoView previewView;
    //用户头像区域
    private View placeholderView;

    private final String TAG = "TXLinkMicPushImp";

    /**
     * Returns null until start has created the pusher.
     */
    public TXLivePusher getPusher() {
        return pusher;
    }

    @Override
    public void start() {
        try {
            // The config is built only once. Later start calls keep its current values, including
            // any home orientation already set by setHomeOrientation.
            if (pushConfig == null) {
                pushConfig = new TXLivePushConfig();
                pushConfig.setTouchFocus(false); //不支持点击屏幕调整焦距
                pushConfig.enableAEC(true);    //开启回音消除
                pushConfig.setHardwareAcceleration(2);
                //设置推流后台推流垫片图片
                Bitmap bitmap = BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.live_link_leave_def_bg);
                pushConfig.setPauseImg(bitmap);
                //暂停垫片设置
                pushConfig.setPauseImg(300, 5);
                //暂停时的处理标志
                pushConfig.setPauseFlag(3);
            }
            // The pusher is created only once. setConfig here hands it the config built above, so
            // the config has to exist first.
            if (pusher == null) {
                //推流模块
                pusher = new TXLivePusher(MainActivity.getInstance());
                // This listener is replaced by a new one on each startPush, and stop clears it.
                pusher.setPushListener(new PushEventListener());
                //美颜滤镜
                pusher.setBeautyFilter(0, 5, 5, 5);

                pusher.setConfig(pushConfig);
                //不使用前置摄像头镜像
                pusher.setMirror(false);
                //设置旋转角度
                pusher.setRenderRotation(0);

            }
        }catch (Exception e){
            // Any exception is only printed. The fields keep whatever was set before the failure,
            // and a later start retries only the parts that are still null.
            e.printStackTrace();
        }

    }

    /**
     * Needs a successful start, since pushConfig and pusher are used without null checks.
     * pushType 4 pushes audio only: there is no camera preview and the views keep their
     * visibility. Any other value shows both views and starts the preview in previewView before
     * pushing.
     */
    @Override
    public void startPush(int pushType, String pushUrl) {
        LogUtils.log(TAG, "---setPushListener--->" + "开始");
        // A fresh listener is attached for each push because stop sets it to null.
        pusher.setPushListener(new PushEventListener());
        // The audio-only flag is recomputed from pushType and reapplied before each start. A
        // camera push after an audio-only push therefore turns the flag off again.
        pushConfig.enablePureAudioPush(pushType == 4);
        pusher.setConfig(pushConfig);
        if (pushType == 4) {
            pusher.startPusher(pushUrl);
        }else {
            //显示用户头像区域
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
            if (previewView != null) {
                previewView.setVisibility(View.VISIBLE);
            }
            // Video quality is set only on the camera path, before the preview and the push start.
            pusher.setVideoQuality(2, false, false);
            pusher.startCameraPreview(previewView);
            pusher.startPusher(pushUrl);
        }
    }

    @Override
    public void stop() {
        // Also works before start: with no pusher, only the views are hidden.
        if (pusher != null) {
            //停止视频预览
            pusher.stopCameraPreview(true);
            //停止推流
            pusher.stopPusher();
            //移除推流回调
            pusher.setPushListener(null);
            LogUtils.log(TAG, "---setPushListener--->" + "已经停止");
        }
        //隐藏用户头像区域
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }

        if (previewView != null) {
            previewView.setVisibility(View.GONE);
            previewView.onDestroy();
        }
    }

    /**
     * Empty. Lifecycle handling happens in onResume and onPause.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
    }

    /**
     * Does nothing. The pusher and its config are kept for the next start.
     */
    @Override
    public void release() {

    }



    /**
     * Acts only while a push is running. The preview view and the pusher are resumed together so
     * the preview and the stream stay in step; onPause mirrors this.
     */
    @Override
    public void onResume() {
        if (pusher != null && pusher.isPushing()) {
            //推拉流生命周期
            if (previewView != null) {
                previewView.onResume();
            }
            if (pusher != null) {
                pusher.resumePusher();
            }
        }
    }

    @Override
    public void onPause() {
        if (pusher != null && pusher.isPushing()) {
            //推拉流生命周期
            if (previewView != null) {
                previewView.onPause();
            }
            if (pusher != null) {
                pusher.pausePusher();
            }
        }
    }

    @Override
    public void switchCamera() {
        // Ignored until start has created the pusher.
        if (pusher != null) {
            pusher.switchCamera();
        }
    }

    /**
     * Stores the view, then ends any current push. stop therefore hides the new view and calls
     * its onDestroy, so it stays hidden until startPush shows it.
     */
    @Override
    public void setVideoView(TXCloudVideoView previewView) {
        this.previewView = previewView;
        stop();
    }

    @Override
    public void setContainerView(View view) {
        // Replacing the avatar view hides the old one, so only the newest view can be shown by
        // startPush. The new view also starts hidden.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        placeholderView = view;
        placeholderView.setVisibility(View.GONE);
    }


    /**
     * Maps a display rotation to a home orientation on the shared config, resets the render
     * rotation to 0 and reapplies the config. Rotations other than the three listed, such as
     * ROTATION_180, change nothing. Before start, both fields are null and nothing happens. If
     * only the config exists, it is updated now and applied when start later creates the pusher.
     */
    @Override
    public void setHomeOrientation(int orientation) {
        //横屏根据传感器控制方向
        switch (orientation) {
            case Surface.ROTATION_0:
                if (pushConfig != null) {
                    pushConfig.setHomeOrientation(1);
                }
                if (pusher != null) {
                    pusher.setRenderRotation(0);
                    pusher.setConfig(pushConfig);
                }
                LogUtils.log("setHomeOrientation", "-----setHomeOrientation---下-->");
                break;
            case Surface.ROTATION_270:
                if (pushConfig != null) {
                    pushConfig.setHomeOrientation(2);
                }
                LogUtils.log("setHomeOrientation", "-----setHomeOrientation---左-->");
                if (pusher != null) {
                    pusher.setRenderRotation(0);
                    pusher.setConfig(pushConfig);
                }
                break;
            case Surface.ROTATION_90:
                /**横屏*/
                LogUtils.log("setHomeOrientation", "-----setHomeOrientation---右-->");
                if (pushConfig != null)
                    pushConfig.setHomeOrientation(0);
                if (pusher != null) {
                    pusher.setRenderRotation(0);
                    pusher.setConfig(pushConfig);
                }
                break;
        }
    }

    class PushEventListener implements ITXLivePushListener {

        @Override
        public void onPushEvent(int event, Bundle bundle) {
            // Every event is logged before the switch, whether or not a case handles it.
            LogUtils.log(TAG, "---setPushListener--->" + event);

            switch (event) {
                // This is the only case that reaches other code: it posts EventMsg 3153 on the
                // event bus. The push itself is not stopped here, so the stop decision is left to
                // whoever receives that event.
                case -1307:
                    //断开连接
                    LogUtils.log(TAG, "---setPushListener--->" + "多次推流连接网络断连,");
                    EventBusHelper.postEvent(new EventMsg(3153));
                    break;
                case 1002: //已经连接服务器 ，准备开始推流
                    LogUtils.log(TAG, "---setPushListener--->" + "准备开始推流");
                    break;
                case 1001: // 已经连接到腾讯云推流服务器
                    LogUtils.log(TAG, "---setPushListener--->" + "已经成功连接到腾讯云推流服务器");
                    break;
                case 1101: //网络状况不佳
                    LogUtils.log(TAG, "---setPushListener--->" + "网络状况不佳--->" + bundle.toString());
                    break;
                case -1301:
                    LogUtils.log(TAG, "---setPushListener--->" + "打开摄像头失败");
                    break;
                case -1302: //开启麦克风失败
                    LogUtils.log(TAG, "---setPushListener--->" + "打开麦克风失败");
                    break;
                case -1303: //视频编码失败
                    LogUtils.log(TAG, "---setPushListener--->" + "视频编码失败");
                    break;
                case -1304: //音频编码失败
                    LogUtils.log(TAG, "---setPushListener--->" + "音频编码失败");
                    break;
                // There is no default branch, so any other event is only logged by the line above
                // the switch.
                case 3004:
                    LogUtils.log(TAG, "---setPushListener--->" + "推流地址被占用");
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
