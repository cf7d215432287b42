/*
 * Runs a camera recording screen: once media permissions are granted it starts the recorder
 * preview, inflates the capture controls and routes touches on def_fl to focus and pinch-zoom.
 * Capture callbacks drive the recorder, and a finished take arrives as event 8005, which
 * handleRecordResult checks before showing confirm buttons and playing the file in
 * video_play_view. The recording flag and recordResult carry state between the capture callbacks
 * and that event. Confirming posts event 8006 with the stored result and pops the fragment, while
 * redo or destroy releases playback.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.PermissionUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.CommonStrings;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.txugc.UgcRecorder;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.capture.CaptureListener;
import cn.talvavel.seefm.ui.main.fragment.discover.view.CaptureLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

/**
 * 视频录制页面
 */

public class VideoRecordFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.video_record_view)
    TXCloudVideoView video_record_view;
    @BindView(R.id.video_play_view)
    TXCloudVideoView video_play_view;
    @BindView(R.id.video_root_view)
    FrameLayout video_root_view;
    @BindView(R.id.def_fl)
    View def_fl;
    @BindView(R.id.video_record_vs)
    ViewStub video_record_vs;

    /**
     * Obtained lazily in initRecorder, so it stays null when permission is refused; onDestroyView
     * and the gesture listeners check for that.
     */
    private UgcRecorder recorder;
    /**
     * Guards initRecorder so the camera preview is started at most once per fragment instance.
     */
    private boolean recorderReady;
    private GestureDetector tapDetector;
    private ScaleGestureDetector scaleDetector;
    private CaptureLayout captureLayout;

    /**
     * Set by handleRecordResult only after a successful take, and sent unchanged by
     * onRecordConfirm.
     */
    private TXRecordCommon.TXRecordResult recordResult;

    /**
     * True after a too-short take so the result that the stopped recording later reports is
     * discarded by handleRecordResult; cleared at each new start.
     */
    private boolean recording;

    public static VideoRecordFragment newInstance() {
        return new VideoRecordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted as soon as the fragment is created, before any view exists.
        EventBusHelper.postEvent(new EventMsg(3049));
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_video_record, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup waits on the permission callback; on refusal the fragment removes itself, so no
        // recorder or controls are ever created.
        PermissionUtils.requestWithCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if(granted){
                    setupCaptureView();
                }else{
                    FragmentControl.getInstance().popFragment();
                }
            }
        },CommonStrings.PERMISSIONS_MEDIA);
    }


    /**
     * Must run only once: ViewStub.inflate throws on a second call because the stub has already
     * left its parent.
     */
    private void setupCaptureView(){
        initRecorder();

        // The preview is started first, so the controls in the stub appear over a running camera
        // view.
        View view = video_record_vs.inflate();
        captureLayout = (CaptureLayout) view.findViewById(R.id.capture_layout);
        view.findViewById(R.id.back_tv).setOnClickListener(this);
        view.findViewById(R.id.turn_camera_img).setOnClickListener(this);

        setupCaptureListener();
    }

    private void initRecorder(){
        if(!recorderReady) {
            recorderReady = true;

            recorder = ModuleManager.getTxugcApi();
            recorder.startCameraPreview(video_record_view);
        }
    }

    private void setupCaptureListener(){
        tapDetector = new GestureDetector(MainActivity.getInstance(), new TapListener());
        scaleDetector = new ScaleGestureDetector(MainActivity.getInstance(), new ScaleListener());

        // Pointer count decides the detector: two or more fingers go to pinch zoom, one finger to
        // tap focus; returning true keeps def_fl consuming the whole stream.
        def_fl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (view == def_fl) {
                    if (event.getPointerCount() >= 2) {
                        scaleDetector.onTouchEvent(event);
                    } else if (event.getPointerCount() == 1) {
                        tapDetector.onTouchEvent(event);
                    }
                }
                return true;
            }
        });

        captureLayout.setCaptureListener(new CaptureListener() {
            @Override
            public void onRecordTooShort(long currentMs) {
                // Marks the take as rejected before stopping, so when its result event arrives
                // handleRecordResult resets instead of showing it.
                recording = true;
                captureLayout.setTextWithAnimation("最少录制时间5秒");
                captureLayout.resetCaptureLayout();
                recorder.stopRecording();
            }

            @Override
            public void onRecordStart() {
                recording = false;
                recorder.startRecord();
            }

            @Override
            public void onRecordStop(long recordTime) {
                // Produces no result here; the outcome is handled later in handleRecordResult.
                recorder.stopRecord();
            }

            @Override
            public void onRecordRedo() {
                // Clears the controls, the recorder and the previewed take so a fresh recording
                // can begin.
                captureLayout.resetCaptureLayout();
                recorder.reset();
                releasePlayback();
            }

            @Override
            public void onRecordConfirm() {
                //发送结果
                EventBusHelper.postEvent(new EventMsg(8006,recordResult));
                FragmentControl.getInstance().popFragment();
            }

            @Override
            public void onRecordReset() {
            }


        });



    }

    private void showRecordedVideo(){
        // Plays nothing when the recorder reports an empty path, leaving the play view hidden.
        String videoUrl = ModuleManager.getTxugcApi().getVideoPath();
        if(StringUtils.isNotEmpty(videoUrl)) {
            video_play_view.setVisibility(View.VISIBLE);
            ModuleManager.getPlayerController().setVideoView(video_play_view);
            ModuleManager.getPlayerController().play(videoUrl);
        }
    }

    private void releasePlayback(){
        // Detaches and blanks the player view before stopping, so no stale frame stays visible
        // once the view is hidden.
        video_play_view.removeVideoView();
        video_play_view.clearLastFrame(true);  // 清除最后一帧画面
        ModuleManager.getPlayerController().stop();

        if(video_play_view != null){
            video_play_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()){
            case 3149:{
                // Event 3149 resumes the shared player.
                ModuleManager.getPlayerController().resume();
                break;
            }
            case 8005:{
                handleRecordResult(event);
                break;
            }
        }
    }

    /**
     * Handles event 8005 in three stages: a missing event or a result that is null or has negative
     * retCode shows a failure toast; a take flagged by onRecordTooShort, or no controls yet, just
     * resets; otherwise the result is stored and the preview shown.
     */
    private void handleRecordResult(EventMsg event){
        if(event == null){
            ToastUtils.showToast("录制失败");
            if(captureLayout != null){
                captureLayout.resetCaptureLayout();
            }
            return;
        }

        TXRecordCommon.TXRecordResult result = (TXRecordCommon.TXRecordResult) event.getData();
        if (result == null || result.retCode < 0) {
            ToastUtils.showToast("录制失败");
            captureLayout.resetCaptureLayout();
            if(captureLayout != null){
                captureLayout.resetCaptureLayout();
            }
            return;
        }


        if(recording || captureLayout == null){
            if(captureLayout != null){
                captureLayout.resetCaptureLayout();
            }
            return;
        }

        recordResult = result;
        captureLayout.hideRecordButton();
        captureLayout.showConfirmButtons();
        showRecordedVideo();
    }

    @Override
    public void onDestroyView() {
        // Runs first, while video_play_view is still bound, then stops the preview and any
        // recording if a recorder was obtained.
        releasePlayback();
        super.onDestroyView();
        if(recorder != null) {
            recorder.stopPreview();
            recorder.stopRecording();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_tv){
            FragmentControl.getInstance().popFragment();
        }else if(id == R.id.turn_camera_img){
            // Reached only after setupCaptureView set this listener, by which point initRecorder
            // has assigned recorder.
            recorder.switchCamera();
        }
    }

    /**
     * Only single taps act, focusing the camera at the tap coordinates within def_fl; every other
     * gesture is ignored.
     */
    class TapListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (recorder != null) {
                recorder.setFocusPosition(e.getX(), e.getY());
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Maps pinch movement to a zoom level from 0 to the recorder's maximum, with the position kept
     * across gestures.
     */
    class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Scale factor seen at the previous callback, used to turn the running factor into a
         * per-callback change.
         */
        private float lastScale;
        /**
         * Accumulated zoom fraction, clamped to 0..1; it persists between gestures because one
         * listener instance is reused.
         */
        private float startScale;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (recorder != null) {
                int maxZoom = recorder.getMaxZoom();
                // A zero maximum from the recorder stops any zoom attempt.
                if (maxZoom == 0) {
                    return false;
                }

                // Because onScale returns false, the detector keeps measuring from the gesture's
                // starting span, so subtracting lastScale gives only the new change; e.g.
                // lastScale 1.0, factor 1.2, maxZoom 10 adds 0.2 and zooms to round(2.0) = 2.
                float tmpScale = scaleDetector.getScaleFactor() - lastScale;
                startScale += tmpScale;
                lastScale = scaleDetector.getScaleFactor();

                if (startScale < 0) {
                    startScale = 0;
                }

                if (startScale > 1) {
                    startScale = 1;
                }

                int rate = Math.round(startScale * maxZoom);
                recorder.setZoom(rate);
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastScale = scaleDetector.getScaleFactor();
            // Returning true lets the detector go on to deliver onScale for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opts into the event bus so onReceiveEvent receives the recorder and player events.
        return true;
    }
}
