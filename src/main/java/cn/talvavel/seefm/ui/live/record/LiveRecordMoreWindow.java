/*
 * Popup of broadcaster controls. initViews loads six icons. onClick flips the local mute, mirror
 * and effect flags and pushes them to the video view controller or the event bus, or opens another
 * screen and dismisses the popup. setMode shows the popup and adapts its layout to mode 0 or 4.
 * The flags live only in this window; only the mirror flag is read back from the controller, in
 * mode 0 with the front camera.
 */
package cn.talvavel.seefm.ui.live.record;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;

public class LiveRecordMoreWindow extends BasePopupWindow {

    private static final String TAG = "LiveRecordMoreWindow";
    @BindView(R.id.mute_tv)
    TextView mute_tv;
    @BindView(R.id.mute_tv_b)
    TextView mute_tv_b;
    @BindView(R.id.mirror_tv)
    TextView mirror_tv;
    @BindView(R.id.switch_effect_tv_h)
    TextView switch_effect_tv;
    @BindView(R.id.bottom_def_view)
    View bottom_def_view;
    @BindView(R.id.more_ll)
    View more_ll;
    /**
     * Bounds are set in initViews because setCompoundDrawables draws with each drawable's existing
     * bounds; without them the icons would not show.
     */
    private Drawable muteOnIcon;
    private Drawable muteOffIcon;
    private Drawable mirrorOnIcon;
    private Drawable mirrorOffIcon;
    private Drawable effectOffIcon;
    private Drawable effectOnIcon;
    /**
     * Toggled per click and then pushed outward; not re-read from the controller, so the first tap
     * after opening always flips from the stored value.
     */
    private boolean muted;
    /**
     * Stored by setMode; only mode 0 enables the back-camera block on mirroring.
     */
    private int mode;
    private boolean mirrored = false;
    private boolean effectOff;

    public LiveRecordMoreWindow(View view) {
        super(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_record_more_view;
    }

    @Override
    protected void initViews() {
        muteOnIcon = context.getResources().getDrawable(R.drawable.live_icon_mute);
        muteOnIcon.setBounds(new Rect(0, 0, muteOnIcon.getMinimumWidth(), muteOnIcon
                .getMinimumHeight()));

        muteOffIcon = context.getResources().getDrawable(R.drawable.live_icon_un_mute);
        muteOffIcon.setBounds(new Rect(0, 0, muteOffIcon.getMinimumWidth(), muteOffIcon
                .getMinimumHeight()));


        mirrorOnIcon = context.getResources().getDrawable(R.drawable.live_icon_mirrorimage);
        mirrorOnIcon.setBounds(new Rect(0, 0, mirrorOnIcon.getMinimumWidth(), mirrorOnIcon
                .getMinimumHeight()));

        mirrorOffIcon = context.getResources().getDrawable(R.drawable.live_icon_un_mirrorimage);
        mirrorOffIcon.setBounds(new Rect(0, 0, mirrorOffIcon.getMinimumWidth(), mirrorOffIcon
                .getMinimumHeight()));


        effectOffIcon = context.getResources().getDrawable(R.drawable.icon_live_chat_bottom_effect_off);
        effectOffIcon.setBounds(new Rect(0, 0, effectOffIcon.getMinimumWidth(), effectOffIcon
                .getMinimumHeight()));

        effectOnIcon = context.getResources().getDrawable(R.drawable.icon_live_chat_bottom_effect_on);
        effectOnIcon.setBounds(new Rect(0, 0, effectOnIcon.getMinimumWidth(), effectOnIcon
                .getMinimumHeight()));
    }

    @OnClick({R.id.mute_tv, R.id.mirror_tv, R.id.space_view, R.id.switch_effect_tv_h, R.id.beauty_tv, R.id.flip_tv,
            R.id.mute_tv_b, R.id.vote_tv, R.id.pk_tv, R.id.red_packet_tv_h, R.id.management_tv_h, R.id.tuning_tv})
    public void onClick(View v) {
        // Every action except beauty and the space view is guarded by a 500 ms fast-click check.
        // For mirror, the back-camera check comes first, so its toast shows even on rapid taps.
        switch (v.getId()) {
            case R.id.mute_tv:
            case R.id.mute_tv_b:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // Both mute buttons flip the same flag, so either one keeps the two labels in
                // step.
                muted = !muted;
                updateMuteState(muted);
                ModuleManager.getVideoViewController().setMute(muted);
                break;
            case R.id.mirror_tv:
                if (mode == 0 &&
                        ModuleManager.getVideoViewController().isBackCamera()) {
                    ToastUtils.showToast("后置不可使用镜像");
                    return;
                }
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // When mirrored becomes false, the "镜像打开" toast appears and updateMirrorState
                // shows "镜像/开", so toast and label agree.
                mirrored = !mirrored;
                if (!mirrored) {
                    ToastUtils.showToast("镜像打开");
                } else {
                    ToastUtils.showToast("镜像关闭");
                }
                updateMirrorState(mirrored);
                ModuleManager.getVideoViewController().setMirror(mirrored);
                break;
            case R.id.switch_effect_tv_h:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // The effect flag only changes the label and posts event 3033; the video
                // controller is not called.
                effectOff = !effectOff;
                updateEffectState(effectOff);
                break;
            case R.id.beauty_tv:
                // Posts 3012 with true, which LiveRecordFragment handles by disabling its
                // clear-screen gesture.
                EventBusHelper.postEvent(new EventMsg(3012, true));
                dismissIfShowing();


                break;
            case R.id.flip_tv:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                //switchCamera切换前后置摄像头
                ModuleManager.getVideoViewController().switchCamera();
                dismissIfShowing();

                break;
            case R.id.vote_tv:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // The popup stays open when requireLogin returns false.
                if (Navigator.requireLogin()) {
                    Navigator.openVoteCenterLife();
                    dismissIfShowing();
                }
                break;
            case R.id.pk_tv:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                if (Navigator.requireLogin()) {
                    Navigator.openPkCenterLife();
                    dismissIfShowing();
                }
                break;
            case R.id.red_packet_tv_h:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                //发送显示红包事件
                EventBusHelper.postEvent(new EventMsg(3039, 2));
                dismissIfShowing();

                break;
            case R.id.management_tv_h:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                Navigator.openLiveManagement();
                dismissIfShowing();
                break;
            case R.id.space_view:
                dismissIfShowing();
                break;
            default:
                break;
        }
    }

    /**
     * 更新礼物动画与字体
     */
    private void updateEffectState(boolean off) {
        if (off) {
            switch_effect_tv.setText("特效/关");
            switch_effect_tv.setCompoundDrawables(null, effectOffIcon, null, null);
            ToastUtils.showToast("礼物动画已屏蔽");
        } else {
            switch_effect_tv.setText("特效/开");
            switch_effect_tv.setCompoundDrawables(null, effectOnIcon, null, null);
            ToastUtils.showToast("礼物动画已开启");
        }
        // Posted after the label change, carrying the new off flag.
        EventBusHelper.postEvent(new EventMsg(3033, off));
    }

    /**
     * 更新静音与字体
     */
    private void updateMuteState(boolean muted) {
        // Updates both mute buttons with the same icon and text, whichever one was tapped.
        if (muted) {
            mute_tv.setText("麦关");
            mute_tv.setCompoundDrawables(null, muteOnIcon, null, null);
            mute_tv_b.setText("麦关");
            mute_tv_b.setCompoundDrawables(null, muteOnIcon, null, null);
            ToastUtils.showToast("已关闭麦克风");
        } else {
            mute_tv.setText("麦开");
            mute_tv.setCompoundDrawables(null, muteOffIcon, null, null);
            mute_tv_b.setText("麦开");
            mute_tv_b.setCompoundDrawables(null, muteOffIcon, null, null);
            ToastUtils.showToast("已开启麦克风");
        }
    }

    private void updateMirrorState(boolean mirror) {
        // false shows the on-icon and "/开" label, true the off-icon and "/关".
        if (!mirror) {
            mirror_tv.setText("镜像/开");
            mirror_tv.setCompoundDrawables(null, mirrorOnIcon, null, null);
        } else {
            mirror_tv.setText("镜像/关");
            mirror_tv.setCompoundDrawables(null, mirrorOffIcon, null, null);
        }

    }

    public void setMode(int mode) {
        // Shows the popup before storing the mode. If the views are not bound yet, it returns
        // without touching the layout.
        super.showAtBottom();
        this.mode = mode;
        if (mirror_tv == null) {
            return;
        }
        // Mode 0 shows the full panel, hides the bottom mute button and syncs mirror state from
        // the controller on the front camera. Mode 4 shows only the bottom mute. Any other mode
        // leaves the layout as it was.
        if (mode == 0) {
            more_ll.setVisibility(View.VISIBLE);
            mute_tv_b.setVisibility(View.GONE);
            if (!ModuleManager.getVideoViewController().isBackCamera()) {
                mirrored = ModuleManager.getVideoViewController().isMirror();
                updateMirrorState(mirrored);
            }
        } else if (mode == 4) {
            more_ll.setVisibility(View.GONE);
            mute_tv_b.setVisibility(View.VISIBLE);
        }
    }

}
