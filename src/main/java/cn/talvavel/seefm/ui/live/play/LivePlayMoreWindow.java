/*
 * Shows a bottom popup with room options: management, red packet, a gift-effect toggle and an
 * audio/video source switch. showForMode shows the window, then sets which options are visible and
 * the source label. Taps pass through a linking or login check and a fast-click filter, then post
 * an event code and usually dismiss the window. The effect toggle keeps its state in this object
 * and posts each new value. While the window is showing, event 3008 refreshes the source label.
 */
package cn.talvavel.seefm.ui.live.play;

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
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;
import cn.talvavel.seefm.ui.main.MainActivity;

public class LivePlayMoreWindow extends BasePopupWindow {
    private static final String TAG = "LivePlayMoreWindow";
    @BindView(R.id.management_tv_u)
    TextView management_tv_u;
    @BindView(R.id.switch_effect_tv_u)
    TextView switch_effect_tv;
    @BindView(R.id.turn_source_tv)
    TextView turn_source_tv;
    private Drawable effectOnIcon;
    private Drawable effectOffIcon;
    private Drawable videoIcon;
    private Drawable audioIcon;
    /**
     * Starts as false, meaning effects are on. Each accepted tap flips it, and it keeps its value
     * between showings of the window.
     */
    private boolean effectOff;//是否关闭动画

    public LivePlayMoreWindow(View rootView) {
        super(rootView);
    }

    @Override
    protected void initViews() {
        effectOffIcon = context.getResources().getDrawable(R.drawable.icon_live_chat_bottom_effect_off);
        // setCompoundDrawables uses a drawable's existing bounds. Each icon gets bounds of its
        // minimum size here, or it would be drawn with empty bounds.
        effectOffIcon.setBounds(new Rect(0, 0, effectOffIcon.getMinimumWidth(), effectOffIcon.getMinimumHeight()));
        effectOnIcon = context.getResources().getDrawable(R.drawable.icon_live_chat_bottom_effect_on);
        effectOnIcon.setBounds(new Rect(0, 0, effectOnIcon.getMinimumWidth(), effectOnIcon.getMinimumHeight()));
        videoIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_live_chat_bottom_vedio);
        videoIcon.setBounds(new Rect(0, 0, videoIcon.getMinimumWidth(), videoIcon.getMinimumHeight()));
        audioIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_live_chat_bottom_audio);
        audioIcon.setBounds(new Rect(0, 0, audioIcon.getMinimumWidth(), audioIcon.getMinimumHeight()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_play_more_view;
    }


    public void onEventReceived(EventMsg event) {
        // Events that arrive while hidden are dropped. showForMode sets the label again the next
        // time the window opens.
        if (!isShowing()) {
            return;
        }
        int code = event.getCode();
        switch (code) {
            case 3008:
                // Unboxing cast. The event data must be a non-null Integer, or this line throws.
                int mode = (int) event.getData();
                updateTurnSourceText(mode);
                break;
            default:
                break;
        }
    }

    private void updateTurnSourceText(int mode) {
        // Mode 0 shows the audio-switch label with the video icon, and mode 4 shows the
        // video-switch label with the audio icon. Any other value leaves the label as it was.
        if (mode == 0) {
            turn_source_tv.setText("切换音频");
            turn_source_tv.setCompoundDrawables(null, videoIcon, null, null);
        } else if (mode == 4) {
            turn_source_tv.setText("切换视频");
            turn_source_tv.setCompoundDrawables(null, audioIcon, null, null);
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    @OnClick({R.id.management_tv_u, R.id.red_packet_tv_u, R.id.space_view, R.id.switch_effect_tv_u, R.id.turn_source_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.turn_source_tv:
                // 连线中
                if (ModuleManager.getGiftRoomManager().isLinking()) {
                    ToastUtils.showToast("您正在连线,该功能暂不可使用");
                    return;
                }
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                EventBusHelper.postEvent(new EventMsg(3041));
                dismissIfShowing();
                break;
            case R.id.management_tv_u:
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                // Navigates and dismisses only when requireLogin returns true. Otherwise the
                // window stays open.
                if (Navigator.requireLogin()) {
                    Navigator.openLiveManagement();
                    dismissIfShowing();
                }
                break;
            case R.id.red_packet_tv_u:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // Posts code 3039 with 1 and then closes the window.
                EventBusHelper.postEvent(new EventMsg(3039, 1));
                dismissIfShowing();
                break;
            case R.id.space_view:
                dismissIfShowing();
                break;
            case R.id.switch_effect_tv_u:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // The window stays open after a toggle, so the user sees the new label.
                effectOff = !effectOff;
                updateEffectState(effectOff);
                break;
            default:
                break;
        }
    }

    private void updateEffectState(boolean effectOff) {
        if (effectOff) {
            switch_effect_tv.setText("特效/关");
            switch_effect_tv.setCompoundDrawables(null, effectOffIcon, null, null);
            ToastUtils.showToast("礼物动画已屏蔽");
        } else {
            switch_effect_tv.setText("特效/开");
            switch_effect_tv.setCompoundDrawables(null, effectOnIcon, null, null);
            ToastUtils.showToast("礼物动画已开启");
        }
        // The new state is posted as code 3033 on every toggle, whether it turns effects off or
        // on.
        EventBusHelper.postEvent(new EventMsg(3033, effectOff));
    }

    public void showForMode(int mode, int type) {
        // The window is shown first, and then the option visibility is set on the live views.
        super.showAtBottom();
        updateManagementVisibility();
        updateTurnSourceVisibility(mode, type);
    }

    private void updateManagementVisibility() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            // Management is shown only for a star value of 2 or 3. Missing live data hides it.
            if (liveData.getStar() == 3 || liveData.getStar() == 2) {
                management_tv_u.setVisibility(View.VISIBLE);
            } else {
                management_tv_u.setVisibility(View.GONE);
            }
        } else {
            management_tv_u.setVisibility(View.GONE);
        }
    }

    private void updateTurnSourceVisibility(int mode, int type) {
        // Mode 0 shows the switch, and its label follows the type argument. Mode 4 hides it. Any
        // other mode leaves its visibility unchanged. For example, showForMode(0, 4) shows the
        // video-switch label with the audio icon.
        if (mode == 0) {
            turn_source_tv.setVisibility(View.VISIBLE);
            updateTurnSourceText(type);
        } else if (mode == 4) {
            turn_source_tv.setVisibility(View.GONE);
        }
    }
}
