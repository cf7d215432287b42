/*
 * Drives the screen shown before a live broadcast starts, where the host enters a title, uploads a
 * cover, picks labels and a share platform, and switches between video and audio. Event-bus
 * messages come in through dispatchEvent: an upload result sets coverPath and the preview, label
 * messages edit the horizontal label list, and a Boolean message hides or shows the record layout.
 * Pressing start checks the title and cover, builds a LiveOtherBean and sets readyToStart.
 * startLive then posts it as event 3001 and runs a countdown, either right away or, when a share
 * platform is checked, on a later startLiveIfVisible call. cameraState, set by the mode toggle, is
 * carried into the LiveOtherBean.
 */
package cn.talvavel.seefm.ui.live.record;

import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.model.entity.LiveOtherBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.LiveLabelAdapter;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.live.play.LiveLabelWindow;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 直播间准备视图 - 标题、封面、标签、分享、开始直播
 */
public class LivePrepareView extends LiveBaseView {

    @BindView(R.id.live_record_rl)
    View live_record_rl;
    @BindView(R.id.live_record_pre_rl)
    View live_record_pre_rl;
    @BindView(R.id.live_pre_countdown_tv)
    TextView live_pre_countdown_tv;
    @BindView(R.id.user_img)
    SimpleDraweeView user_img;

    @BindView(R.id.turn_video_img)
    ImageView turn_video_img;
    @BindView(R.id.turn_video_tv)
    TextView turn_video_tv;

    @BindView(R.id.live_title_tv)
    EditText live_title_tv;
    @BindView(R.id.label_rv)
    RecyclerView label_rv;
    @BindView(R.id.beauty_img)
    View beauty_img;
    @BindView(R.id.label_def1_tv)
    View label_def1_tv;
    @BindView(R.id.share_rg)
    RadioGroup share_rg;

    @BindView(R.id.turn_camera_ll)
    View turn_camera_ll;

    /**
     * Built by startRecord and read by startLive; it stays null until a start press passes
     * validation, so startLive does nothing before then.
     */
    private LiveOtherBean liveInfo;
    /**
     * Set by startRecord and cleared by startLive, so each valid start press posts 3001 at most
     * once, however often startLiveIfVisible is called.
     */
    private boolean readyToStart;
    /**
     * Server-side cover path, restored from prefs by restoreDraft and replaced by file[1] of a
     * successful upload; startRecord refuses to start while it is blank.
     */
    private String coverPath;
    /**
     * Flipped before toggleVideoMode reads it; true means video, which goes with cameraState 0.
     */
    private boolean videoMode = true;
    /**
     * Set only by toggleVideoMode, to 0 in video mode and 4 in audio mode; it becomes the second
     * LiveOtherBean argument and decides whether handleUploadResult leaves audio-only.
     */
    private int cameraState = 0;

    private LiveLabelWindow labelWindow;
    private LiveLabelAdapter labelAdapter;

    /**
     * onFirstLoad calls methods on label_rv, so the bound views must already be set when this
     * runs; its labelAdapter check makes any later call do nothing.
     */
    LivePrepareView(View rootView, LiveRoomPresenter presenter) {
        super(rootView, presenter);
        onFirstLoad();
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    /**
     * Returns false once unbind has nulled the field, and also while the layout has no parent.
     */
    public boolean isRecordLayoutAttached() {
        return live_record_rl != null && live_record_rl.getParent() != null;
    }

    /**
     * startLive is private, so this is the only route that finishes a start deferred by sharing;
     * startLive still requires readyToStart and a built liveInfo.
     */
    public void startLiveIfVisible() {
        if (isRecordLayoutAttached()) {
            startLive();
        }
    }

    /**
     * 3012 carries a Boolean that hides the record layout when true, 3014 the labels for the picker
     * window, 3015 a LabelBean and
     * 5004 a DeviceData upload result. A payload of another type throws ClassCastException, and a
     * null Boolean throws on unboxing.
     */
    @Override
    public void dispatchEvent(EventMsg msg) {
        // The base class handles the message first, and the codes below are then handled here as
        // well.
        super.dispatchEvent(msg);
        switch (msg.getCode()) {
            case 3012:
                refreshView((Boolean) msg.getData());
                break;
            case 3014:
                if (labelWindow != null) {
                    labelWindow.onEvent(msg);
                }
                break;
            case 3015:
                updateLabel((LabelBean) msg.getData());
                break;
            case 5004:
                handleUploadResult((DeviceData) msg.getData());
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 opens the label picker window, creating it on first use. Type 1 adds or removes the
     * label by its selected flag, then shows the placeholder only when the list is empty. A null
     * label or any other type changes nothing.
     */
    private void updateLabel(LabelBean label) {
        if (label == null) return;
        if (label.getType() == 0) {
            if (labelWindow == null) {
                labelWindow = new LiveLabelWindow(rootView);
            }
            labelWindow.showAtBottom();
        } else if (label.getType() == 1) {
            if (label.isSelected()) {
                labelAdapter.addLabel(label);
            } else {
                labelAdapter.removeLabel(label);
            }
            List<LabelBean> labels = labelAdapter.getLabels();
            if (labels != null && labels.size() > 0) {
                label_def1_tv.setVisibility(View.GONE);
            } else {
                label_def1_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only results with upload type 2 are handled, the same type the picker is opened with in
     * onClickView. A null payload is not filtered out here and ends in the failure toast.
     */
    private void handleUploadResult(DeviceData data) {
        if (data != null && data.getUploadFromType() != 2) return;
        if (data != null && data.isOk()) {
            String[] file = data.getFile();
            // file[1] is stored as the cover path, so a result with fewer than two entries counts
            // as a failure; the preview loads from the local file path.
            if (file != null && file.length > 1) {
                coverPath = file[1];
                String uri = "file://".concat(data.getFilePath());
                FrescoImageLoader.loadImage(user_img, uri);
            } else {
                ToastUtils.showToast("上传失败,请稍后重试");
            }
        } else {
            ToastUtils.showToast("上传失败,请稍后重试");
        }
        // Runs after both success and failure: in video mode the preview is taken out of
        // audio-only again.
        if (cameraState == 0) {
            ModuleManager.getVideoViewController().setAudioOnly(false);
        }
    }

    /**
     * true, which the beauty button posts, hides the record layout; false shows it again.
     */
    private void refreshView(boolean isClick) {
        if (isClick) {
            live_record_rl.setVisibility(View.GONE);
        } else {
            live_record_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Start, camera switch and mode toggle also check isFastClick(500), so a repeat tap on them
     * within 500 ms is dropped.
     */
    @OnClick({R.id.close_prepare_img, R.id.user_img, R.id.turn_camera_ll,
            R.id.turn_video_ll, R.id.beauty_img, R.id.label_def1_tv, R.id.start_record_img})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.close_prepare_img:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.user_img:
                // The 2 passed here is the upload type that handleUploadResult filters on.
                new MediaPicker(MediaPicker.FileType.image, 2, false).open();
                break;
            case R.id.beauty_img:
                // Posts 3012 with true, the code and value that dispatchEvent uses to hide the
                // record layout.
                EventBusHelper.postEvent(new EventMsg(3012, true));
                break;
            case R.id.label_def1_tv:
                if (labelWindow == null) {
                    labelWindow = new LiveLabelWindow(rootView);
                }
                labelWindow.showAtBottom();
                break;
            case R.id.turn_camera_ll:
                if (ClickUtils.isFastClick(500)) return;
                ModuleManager.getVideoViewController().switchCamera();
                break;
            case R.id.start_record_img:
                if (ClickUtils.isFastClick(500)) return;
                startRecord();
                break;
            case R.id.turn_video_ll:
                if (ClickUtils.isFastClick(500)) return;
                // The flag is flipped first so that toggleVideoMode applies the new mode.
                videoMode = !videoMode;
                toggleVideoMode();
                break;
        }
    }

    /**
     * The title and the cover must both be non-blank; otherwise a toast is shown and readyToStart
     * is left as it was.
     */
    private void startRecord() {
        String title = live_title_tv.getText().toString().trim();
        if (!StringUtils.isNotBlank(title)) {
            ToastUtils.showToast("请输入直播标题");
            return;
        }
        if (!StringUtils.isNotBlank(coverPath)) {
            ToastUtils.showToast("请上传直播封面");
            return;
        }

        // The chosen labels go with the start, joined by commas.
        StringBuilder labels = new StringBuilder();
        for (LabelBean label : labelAdapter.getLabels()) {
            // A separator goes before every label but the first: labels A and B give "A,B", and no
            // labels give an empty string.
            labels.append(labels.length() > 0 ? "," : "").append(label.getLabel());
        }
        liveInfo = new LiveOtherBean(title, cameraState, 2, labels.toString(), coverPath);
        saveDraft(liveInfo);
        readyToStart = true;

        // With no platform checked the live starts at once. Otherwise only the share runs here,
        // readyToStart stays true, and startLive waits for startLiveIfVisible.
        if (share_rg == null || share_rg.getCheckedRadioButtonId() == -1) {
            startLive();
        } else {
            shareRecord();
        }
    }

    /**
     * Reads the prefs keys that saveDraft writes; title and cover are applied only when non-blank
     * and their views are bound, and the cover loads from the server image URL with a default
     * drawable.
     */
    private void restoreDraft() {
        String title = AppPrefs.getString("create_record_title", "");
        coverPath = AppPrefs.getString("create_record_img", "");
        String label = AppPrefs.getString("create_record_label", "");
        if (StringUtils.isNotBlank(title) && live_title_tv != null) {
            live_title_tv.setText(title);
        }
        if (StringUtils.isNotBlank(coverPath) && user_img != null) {
            FrescoImageLoader.loadImage(user_img, ServerConfig.imageUrl(coverPath), R.drawable.icon_app_def_bg);
        }
        if (StringUtils.isNotBlank(label)) {
            // the saved labels are read but not applied to the adapter
        }
    }

    /**
     * Writes title, cover and labels under the three keys that restoreDraft reads.
     */
    private void saveDraft(LiveOtherBean liveInfo) {
        if ("dev".equals("online") && liveInfo != null) {
            AppPrefs.putString("create_record_title", liveInfo.getTitle());
            AppPrefs.putString("create_record_img", liveInfo.getImage());
            AppPrefs.putString("create_record_label", liveInfo.getLabel());
        }
    }

    /**
     * The share uses the same trimmed title and the cover URL. An unmatched checked id shares
     * nothing, but the statistics event is still reported.
     */
    private void shareRecord() {
        // The checked id is read again here instead of being passed in by startRecord.
        if (share_rg == null || live_title_tv == null) return;
        String title = live_title_tv.getText().toString().trim();
        StatisticsUtils.reportEvent("Data_Share_Page3");
        switch (share_rg.getCheckedRadioButtonId()) {
            case R.id.wechat_rb:
                ShareHelper.shareToPlatform(SHARE_MEDIA.WEIXIN, ServerConfig.imageUrl(coverPath), title);
                break;
            case R.id.wechat_friends_rb:
                ShareHelper.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, ServerConfig.imageUrl(coverPath), title);
                break;
            case R.id.weibo_rb:
                ShareHelper.shareToPlatform(SHARE_MEDIA.SINA, ServerConfig.imageUrl(coverPath), title);
                break;
            case R.id.qq_rb:
                ShareHelper.shareToPlatform(SHARE_MEDIA.QQ, ServerConfig.imageUrl(coverPath), title);
                break;
            case R.id.qzone_rb:
                ShareHelper.shareToPlatform(SHARE_MEDIA.QZONE, ServerConfig.imageUrl(coverPath), title);
                break;
        }
    }

    /**
     * readyToStart is cleared before posting, so a second call does nothing until startRecord
     * builds a new start.
     */
    private void startLive() {
        if (liveInfo != null && readyToStart) {
            readyToStart = false;
            EventBusHelper.postEvent(new EventMsg(3001, liveInfo));
            startCountdown();
        }
    }

    /**
     * Hides the prepare panel and shows the countdown text. Each tick shows the whole seconds left
     * by integer division, so the first tick at 3100 ms shows 3, and later ticks count down one
     * per second.
     */
    private void startCountdown() {
        live_record_pre_rl.setVisibility(View.GONE);
        live_pre_countdown_tv.setVisibility(View.VISIBLE);
        new CountDownTimer(3100L, 1000) {
            public void onTick(long millisUntilFinished) {
                if (live_pre_countdown_tv != null) {
                    live_pre_countdown_tv.setText(String.valueOf(millisUntilFinished / 1000));
                }
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Both branches set cameraState and the presenter's play source to the same value, 0 for video
     * and 4 for audio. The icon and label then offer the other mode, the beauty and camera-switch
     * controls are shown only for video, and 3013 is posted with that value.
     */
    private void toggleVideoMode() {
        if (videoMode) {
            cameraState = 0;
            livePresenter.setPlaySource(0);
            ToastUtils.showToast("切换到视频");
            turn_video_img.setImageResource(R.drawable.live_icon_turn_audio_pre);
            turn_video_tv.setText("切换音频");
            beauty_img.setVisibility(View.VISIBLE);
            turn_camera_ll.setVisibility(View.VISIBLE);
            ModuleManager.getVideoViewController().setAudioOnly(false);
            EventBusHelper.postEvent(new EventMsg(3013, 0));
        } else {
            cameraState = 4;
            livePresenter.setPlaySource(4);
            ToastUtils.showToast("切换到音频");
            turn_video_img.setImageResource(R.drawable.live_icon_turn_video_pre);
            turn_video_tv.setText("切换视频");
            beauty_img.setVisibility(View.GONE);
            turn_camera_ll.setVisibility(View.GONE);
            ModuleManager.getVideoViewController().setAudioOnly(true);
            EventBusHelper.postEvent(new EventMsg(3013, 4));
        }
    }

    /**
     * The labelAdapter null check makes this run once: it sets up the horizontal label list with
     * LiveLabelAdapter(0) and then restores the saved draft.
     */
    @Override
    protected void onFirstLoad() {
        if (labelAdapter == null) {
            labelAdapter = new LiveLabelAdapter(0);
            label_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance(), LinearLayoutManager.HORIZONTAL, false));
            label_rv.setAdapter(labelAdapter);
            restoreDraft();
        }
    }

    @Override
    protected void updateLayout(int displayMode, int cameraMode, int orientation, int sourceId) {
    }

    @Override
    protected void onStatusChanged(int previousStatus, int currentStatus) {
    }

    /**
     * Hides the soft keyboard for the title field before the base release runs.
     */
    @Override
    public void release() {
        ClickUtils.hideKeyboard(MainActivity.getInstance(), live_title_tv);
        super.release();
    }
}
