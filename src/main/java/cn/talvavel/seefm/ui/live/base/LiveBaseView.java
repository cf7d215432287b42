/*
 * Base for live-room views that react to EventMsg objects. onEvent runs dispatchEvent, which turns
 * a few codes into layout refreshes and hooks, and then passes the same message to any attached
 * gift window, more window and message handler. Subclasses supply updateLayout, onStatusChanged
 * and onFirstLoad, and the initialized flag keeps onFirstLoad to at most one run.
 */
package cn.talvavel.seefm.ui.live.base;

import android.view.View;

import butterknife.ButterKnife;

import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.live.LiveKeepPlayControl;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.presenter.live.RedPacketManager;
import cn.talvavel.seefm.ui.chat.gift.LiveGiftPopupWindow;
import cn.talvavel.seefm.ui.live.play.LivePlayMoreWindow;

public abstract class LiveBaseView {
    protected int screenMode = 1;
    protected LiveKeepPlayControl roomPresenter;
    protected LiveRoomPresenter livePresenter;
    protected LivePlayMoreWindow moreWindow;
    protected LiveGiftPopupWindow giftWindow;
    protected RedPacketManager messageHandler;
    protected View rootView;
    public View getRootView() {
        return rootView;
    }

    private boolean initialized;

    /**
     * ButterKnife.bind runs here, before the subclass constructor body and its field initializers,
     * so bound subclass fields must have no initializers or they would overwrite the bound views.
     */
    public LiveBaseView(View rootView, LiveRoomPresenter livePresent) {
        livePresenter = livePresent;
        this.rootView = rootView;
        Preconditions.checkState(livePresent != null, "LiveBaseView中LivePersenter必须初始化");
        ButterKnife.bind(this, rootView);
        // For room role 2, a call delayed by 300 ms runs onFirstLoad, unless live data already ran
        // it through refreshView.
        if (livePresent != null && livePresent.getRoomRole() == 2) {
            DelayUtils.postDelayed(300, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    if (!initialized) {
                        initialized = true;
                        LiveBaseView.this.onFirstLoad();
                    }
                }
            });
        }
    }

    public void onEvent(EventMsg msg) {
        dispatchEvent(msg);
        dispatchToChildren(msg);
    }

    /**
     * Codes 3003 and 3019 go through handleLiveData, and 3001 refreshes without a first load. Code
     * 1005 goes to onCustomEvent, and 1002 passes its data, which must be a non-null Integer, as
     * the screen mode. Other codes are ignored here.
     */
    public void dispatchEvent(EventMsg msg) {
        switch (msg.getCode()) {
            case 3003:
                handleLiveData((LiveData) msg.getData());
                break;
            case 3001:
                onLiveReady();
                break;
            case 3019:
                handleLiveData((LiveData) msg.getData());
                break;
            case 1005:
                onCustomEvent(msg);
                break;
            case 1002:
                onStatusChanged((int) msg.getData(), livePresenter.getLiveType());
                break;
        }
    }

    private void onLiveReady() {
        refreshView(true);
    }

    /**
     * Only drops the root view reference; subclasses add their own cleanup.
     */
    protected void release() {
        if (rootView != null) {
            rootView = null;
        }
    }

    private void handleLiveData(LiveData data) {
        if (data == null || !data.isOk()) return;
        refreshView(false);
    }


    /**
     * Only a data refresh (dataChange false) can trigger onFirstLoad. For example, code 3003 with
     * ok data on a new view runs onFirstLoad and then updateLayout, while 3001 never does the
     * first load. onStatusChanged runs after updateLayout, so the visibility it sets overrides the
     * layout pass.
     */
    private void refreshView(boolean dataChange) {
        if (!dataChange && !initialized) {
            initialized = true;
            onFirstLoad();
        }
        if (livePresenter != null) {
            updateLayout(livePresenter.getLiveStatus(),
                    livePresenter.getLiveType(),
                    livePresenter.getPlaySource(),
                    livePresenter.getStreamType());

            // The orientation is read again on each refresh and stored in screenMode for
            // subclasses.
            screenMode = ScreenUtils.getOrientation();
            onStatusChanged(screenMode, livePresenter.getLiveType());
        }
    }

    private void dispatchToChildren(EventMsg msg) {
        if (giftWindow != null) {
            giftWindow.handleMessage(msg);
        }
        if (moreWindow != null) {
            moreWindow.onEventReceived(msg);
        }
        if (messageHandler != null) {
            messageHandler.dispatchEvent(msg);
        }
    }

    protected void onCustomEvent(EventMsg msg) {
    }

    protected abstract void onStatusChanged(int screenMode, int liveType);

    protected boolean needsBottomBar() {
        return false;
    }

    protected abstract void updateLayout(int liveStatus, int liveType, int playSource, int streamType);

    protected abstract void onFirstLoad();
}
