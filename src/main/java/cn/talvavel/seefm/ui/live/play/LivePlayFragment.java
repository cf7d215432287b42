/*
 * Hosts the live room that uses index and page value 2. onCreate records page 2 with the gift room
 * manager, and onDestroyView sets it back to 1. While the page is 1 or 3, onReceiveEvent drops
 * every event, so this fragment handles events only while its page is current. createContentView
 * wraps three inflated end-state layouts in view objects that share the presenter. It also builds
 * the media presenter on top of the base switch layout. Events that pass the page filter go to the
 * base class, then to a handler for a few codes, and last to the child views.
 */
package cn.talvavel.seefm.ui.live.play;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveSwitchPresenter;
import cn.talvavel.seefm.ui.live.commview.LiveSwitchLayout;
import cn.talvavel.seefm.ui.live.record.LiveRecordEndView;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.List;

public class LivePlayFragment extends LivePlayBaseFragment {
    View live_header_view;

    public static LivePlayFragment newInstance(){
        LivePlayFragment fragment=new LivePlayFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page 2 is the value that lets onReceiveEvent through. It also matches getRoomIndex.
        ModuleManager.getGiftRoomManager().setCurrentPage(2);
        EventBusHelper.postEvent(new EventMsg(3049));
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // The cast assumes the base class builds a LiveSwitchLayout. Any other root view throws
        // ClassCastException here.
        LiveSwitchLayout liveSwitchLayout = (LiveSwitchLayout) super.createContentView(savedInstanceState);
        //视频结束页
        View endView = getLayoutInflater().inflate(R.layout.layout_live_play_end, null, false);
        // These layouts are inflated without a parent. Each one is owned by the view wrapper
        // created from it just below.
        View contentView = getLayoutInflater().inflate(R.layout.layout_live_record_end, null, false);
        View finishedView = getLayoutInflater().inflate(R.layout.layout_live_play_finished, null, false);
        playEndView = new LivePlayEndView(endView, presenter);
        recordEndView = new LiveRecordEndView(contentView, presenter);
        playFinishedView = new LivePlayFinishedView(finishedView, presenter);
        liveSwitchLayout.setUnDragView(liveSwitchLayout.findViewById(R.id.live_chat_view),
                liveSwitchLayout.findViewById(R.id.control_bottom_fl),
                liveSwitchLayout.findViewById(R.id.live_input_view),
                liveSwitchLayout.findViewById(R.id.link_video_view));

        // The media presenter is created last, after the layout's views and settings are in place.
        mediaPresenter = new LiveSwitchPresenter(liveSwitchLayout);
        return liveSwitchLayout;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        int state = ModuleManager.getGiftRoomManager().getCurrentPage();
        // Page 1 belongs to LivePlayMainFragment, which in turn ignores pages 2 and 3. For
        // example, with page 2 set in onCreate, events go on to super and the switch below.
        if (state == 1 || state == 3) {
            return;
        }
        super.onReceiveEvent(event);
        int code = event.getCode();
        switch (code) {
            case 4002:
                handleHomeList(event);
                break;
            case 3074:
                handleRedPacketEvent(event);
                break;
            case 3003:
            case 3019:
                hideLoadingState();
                break;
            default:
                break;
        }
        // Every event that passes the page filter reaches the child views, whether or not a case
        // above handled it.
        dispatchEventToViews(event);
    }

    private void handleRedPacketEvent(EventMsg event) {
        // A lost connection or a null event shows the failure state, with both option flags set to
        // true.
        if(!NetworkUtils.isConnected() || event == null){
            showPlayFailedWithOptions("⽹络异常,请检查后重试",true,true);
        }else{
            // This is an unchecked cast. Only the first bean of the list is re-posted, as code
            // 3043. An empty or null list falls through to the same failure state as a network
            // error.
            List<LiveHomeBean> beanList = (List<LiveHomeBean>) event.getData();
            if (beanList != null && beanList.size() > 0) {
                LiveHomeBean bean = beanList.get(0);
                EventBusHelper.postEvent(new EventMsg(3043, bean));
            }else{
                showPlayFailedWithOptions("⽹络异常,请检查后重试",true,true);
            }
        }

    }

    private void hideLoadingState() {
        hideLoadingAndKeepScreenOn();
    }


    private void handleHomeList(EventMsg event) {
        if (event == null) {
            return;
        }
        LoginData data = (LoginData) event.getData();
        // Only a non-null LoginData that reports isOk starts a reload. Any other payload is
        // ignored.
        if (data == null || !data.isOk()) {
            return;
        }
        loadLiveData(true);
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Landscape hides the status bar and removes the title bar's top padding. Portrait shows
        // the status bar again and pads the title bar down by the status bar's height, so the
        // title is not drawn under it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenUtils.hideStatusBar(MainActivity.getInstance(), decorView);
            ScreenUtils.setupWindow(MainActivity.getInstance());
            getTitleBar().setPadding(0,0,0,0);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenUtils.showStatusBar(MainActivity.getInstance(), decorView);
            getTitleBar().setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()),0,0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the status bar in case the view was destroyed in landscape. Page 1 hands event
        // handling back to LivePlayMainFragment.
        ScreenUtils.showStatusBar(MainActivity.getInstance(), decorView);
        ModuleManager.getGiftRoomManager().setCurrentPage(1);
    }

    @Override
    protected boolean isStatusBarNeeded() {
        return false;
    }

    @Override
    protected int getRoomIndex() {
        // Must equal the page value set in onCreate.
        return 2;
    }
}
