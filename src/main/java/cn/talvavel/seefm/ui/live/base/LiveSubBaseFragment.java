/*
 * The parent live room assigns the public livePresenter before the fragment is created. Once the
 * view exists, it pulls status, type, source and stream type from that presenter into
 * onLiveDataUpdatedStatus. It reports an orientation change to onSubViewUpdate. After that, the
 * parent pushes events in through handleLiveEvent: 1002 passes a new orientation straight on,
 * while 3003 and 3019 trigger the same re-read from the presenter. Subclasses implement only the
 * two abstract hooks.
 */
package cn.talvavel.seefm.ui.live.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;

/**
 * Child fragment of a live room. It never uses the event bus itself, so events reach it only
 * through handleLiveEvent.
 */
public abstract class LiveSubBaseFragment extends LiveBaseFragment {

    public LiveRoomPresenter livePresenter;

    /**
     * Set before the super call, so anything the base runs in onShow or onHide already sees the
     * new value.
     */
    protected boolean visible;

    /**
     * Starts at 1, so a first refresh in orientation 1 skips onSubViewUpdate.
     */
    protected int lastOrientation = 1;

    /**
     * Returns whatever createLivePresenter gives, which is null unless a subclass overrides it.
     * The livePresenter field is assigned separately by the parent.
     */
    @Override
    protected LiveRoomPresenter createPresenter() {
        return createLivePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // livePresenter must be assigned before onCreate, or this check fails creation.
        Preconditions.checkState(livePresenter != null, "必须有LivePresenter");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLiveState();
    }

    private void refreshLiveState() {
        if (livePresenter != null) {
            // Runs on every refresh, so subclasses must tolerate repeated calls with the same
            // values.
            onLiveDataUpdatedStatus(livePresenter.getLiveStatus(), livePresenter.getLiveType(), livePresenter.getPlaySource(), livePresenter.getStreamType());
            // 屏幕
            int orientation = ScreenUtils.getOrientation();
            // The status callback runs on every refresh, but onSubViewUpdate runs only when the
            // orientation changes.
            if (orientation != lastOrientation) {
                lastOrientation = orientation;
                onSubViewUpdate(lastOrientation, livePresenter.getLiveType());
            }
        }
    }

    @Override
    public void onShow() {
        visible = true;
        super.onShow();
    }

    @Override
    public void onHide() {
        visible = false;
        super.onHide();
    }

    public void handleLiveEvent(EventMsg msg) {
        switch (msg.getCode()) {
            default:
                break;
            case 1002:
                // Does not update lastOrientation. livePresenter must be non-null here.
                onSubViewUpdate((int) msg.getData(), livePresenter.getLiveType());
                break;
            case 3003:
            case 3019:
                // Both codes carry a LiveData payload, handled the same way.
                onLiveDataUpdated((LiveData) msg.getData());
                break;
        }
    }

    private void onLiveDataUpdated(LiveData liveDatas) {
        // Null or not-ok data is ignored. Otherwise state is re-read from livePresenter, not from
        // this payload.
        if (liveDatas == null || !liveDatas.isOk()) {
            return;
        }
        refreshLiveState();
    }

    /**
     * Default for createPresenter. A subclass overrides this only if it needs its own presenter
     * instance.
     */
    protected LiveRoomPresenter createLivePresenter() {
        return null;
    }

    @Override
    public final void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
    }

    protected abstract void onSubViewUpdate(int orientation, int liveType);

    protected abstract void onLiveDataUpdatedStatus(int liveStatus, int liveType, int playSource, int streamType);

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected final boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean isStatusBarNeeded() {
        return false;
    }

    @Override
    protected boolean isMainFragment() {
        return false;
    }

}
