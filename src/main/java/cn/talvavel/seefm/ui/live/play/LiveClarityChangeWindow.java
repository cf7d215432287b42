/*
 * A popup anchored to a given view that offers three playback qualities for a live stream. A tap
 * on a quality asks the player controller to switch to that stream number and then posts an event
 * carrying the same number, so the player and event subscribers receive one value. Every handled
 * tap, including one on the background space view, closes the window.
 */
package cn.talvavel.seefm.ui.live.play;

import android.view.View;

import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;

/**
 * @ Desc: 切换清晰度
 */

public class LiveClarityChangeWindow extends BasePopupWindow {

    private static final String TAG = "LiveClarityChangeWindow";

    public LiveClarityChangeWindow(View anchor) {
        super(anchor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_clarity_change_view;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Only these four ids reach this method; the switch has no default, so any other id would do
     * nothing.
     */
    @OnClick({R.id.space_view, R.id.super_clear_tv, R.id.high_clear_tv, R.id.smooth_clear_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.space_view:
                // A tap outside the choices only closes the window and leaves the quality
                // unchanged.
                dismissIfShowing();
                break;
                case R.id.super_clear_tv: {
                    // The switch request is made before the event is posted, so subscribers hear
                    // of the choice after the controller has been told.
                    ModuleManager.getPlayerController().switchStream(1);
                    // 切换清晰度 超清
                    EventBusHelper.postEvent(new EventMsg(3017, 1));
                    dismissIfShowing();
                    break;
                }
                case R.id.high_clear_tv: {
                    ModuleManager.getPlayerController().switchStream(2);
                    // 切换清晰度 高清
                    EventBusHelper.postEvent(new EventMsg(3017, 2));
                    dismissIfShowing();
                    break;
                }
            case R.id.smooth_clear_tv:{
                ModuleManager.getPlayerController().switchStream(3);
                // 切换清晰度 标清
                EventBusHelper.postEvent(new EventMsg(3017, 3));
                dismissIfShowing();
                break;
            }

        }
    }

}
