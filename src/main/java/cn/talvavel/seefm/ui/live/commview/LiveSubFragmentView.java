/*
 * Controls the tab strip and fragment area of a live room. The live tab shows a LiveRoomFragment,
 * and the chat tab shows a LiveChatMsgFragment or a LiveVodChatMsgFragment depending on the
 * presenter's live status. Fragments are created on first use and switched by show and hide in
 * R.id.live_sub_frame_fragment, with currentFragment tracking the visible one. Tab changes, layout
 * updates and status changes post EventMsg 3045 when the presenter's room index is 1. Incoming
 * events and room messages go to whichever fragments already exist.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.live.base.LiveSubBaseFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveChatMsgFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveRoomFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveVodChatMsgFragment;

public class LiveSubFragmentView extends LiveBaseView {
    private static final String TAG = LiveSubFragmentView.class.getSimpleName();

    /**
     * Every show and hide transaction runs through this manager, which resolves the
     * R.id.live_sub_frame_fragment container.
     */
    private final FragmentManager fragmentManager;
    @BindView(R.id.tab_title_ll)
    View tab_title_ll;
    @BindView(R.id.tab_live_tv)
    TextView tab_live_tv;
    @BindView(R.id.tab_chat_tv)
    TextView tab_chat_tv;

    /**
     * Each stays null until its tab is first shown, and is then kept and reused for the life of
     * this view.
     */
    private LiveChatMsgFragment chatFragment;
    private LiveRoomFragment roomFragment;
    private LiveVodChatMsgFragment vodChatFragment;
    /**
     * The fragment last passed to showFragment; null until a tab is first shown.
     */
    private LiveSubBaseFragment currentFragment;


    public LiveSubFragmentView(FragmentManager fragmentManager, View view, LiveRoomPresenter livePresenter) {
        super(view, livePresenter);
        this.fragmentManager = fragmentManager;
        Preconditions.checkArgument(fragmentManager != null, "FragmentManager不能为空");
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    /**
     * Only marks the live tab as selected; no fragment is attached until showLiveTab runs, for
     * example from updateLayout.
     */
    @Override
    protected void onFirstLoad() {
        tab_live_tv.setSelected(true);
    }

    /**
     * 分发事件给各子Fragment
     */
    @Override
    public void dispatchEvent(EventMsg msg) {
        // Code 3082 forces the chat tab by simulating a click, which goes through the same
        // debounced handler as a user tap and so also posts 3045 when the room index is 1.
        super.dispatchEvent(msg);
        if(msg!=null&&msg.getCode()==3082){
            if (tab_chat_tv!=null&&!tab_chat_tv.isSelected()) {
                tab_chat_tv.performClick();
            }
        }
        // Every created fragment receives each event, visible or hidden; a fragment not yet
        // created misses it.
        if (roomFragment != null) {
            roomFragment.handleLiveEvent(msg);
        }
        if (chatFragment != null) {
            chatFragment.handleLiveEvent(msg);
        }
        if (vodChatFragment != null) {
            vodChatFragment.handleLiveEvent(msg);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @OnClick({R.id.tab_live_tv, R.id.tab_chat_tv, R.id.live_user_count_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tab_live_tv://直播tab
                showLiveTab();
                refreshView(true);
                break;
            case R.id.tab_chat_tv:
                showChatTab();
                refreshView(false);
                break;
            case R.id.live_user_count_tv:
                // Acts only while live status is 1 and only if ClickUtils and the login check
                // pass; after opening the audience screen it also switches to the chat tab.
                if (livePresenter.getLiveStatus() == 1 ) {
                    if(ClickUtils.isClickValid() && Navigator.requireLogin()){
                        Navigator.openLiveAudience(livePresenter.getNumber(), livePresenter.getLiveType());
                        showChatTab();
                        refreshView(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The event carries true when the chat tab is shown and false for the live tab, so
     * refreshView(false) posts EventMsg(3045, true); other room indexes post nothing.
     */
    private void refreshView(boolean isLiveTab) {
        if(livePresenter.getRoomIndex()==1)
            EventBusHelper.postEvent(new EventMsg(3045,!isLiveTab));

    }


    @Override
    protected void updateLayout(int screenWidth, int screenHeight, int textureWidth, int textureHeight) {
        // For live type 1 the tabs are shown and the selected tab is applied again; showFragment
        // ignores this if that fragment is already current, but the 3045 event is still posted
        // again.
        if (livePresenter.getLiveType() == 1) {
            tab_title_ll.setVisibility(View.VISIBLE);
            if(tab_chat_tv.isSelected()){
                showChatTab();
                refreshView(false);
            }else if(tab_live_tv.isSelected()){
                showLiveTab();
                refreshView(true);
            }

        } else {
            // Other live types hide the tab strip but leave the current fragment as it is.
            tab_title_ll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStatusChanged(int status, int roomIndex) {
        // Status 2 always reports the chat side; status 1 reports the live side only when the chat
        // tab is not selected.
        if (1 == roomIndex) {
            if (status == 2)
                refreshView(false);
            else if (status == 1&&!tab_chat_tv.isSelected())
                refreshView(true);
        }

    }

    private void showLiveTab() {
        // Guards the state after unbinding, when the bound TextViews are null.
        if (tab_live_tv == null) return;
        tab_live_tv.setSelected(true);
        tab_chat_tv.setSelected(false);
        if (roomFragment == null) {
            roomFragment = LiveRoomFragment.newInstance(livePresenter);
        }
        showFragment(roomFragment);
    }


    private void showChatTab() {
        if(tab_live_tv==null)return;
        tab_live_tv.setSelected(false);
        tab_chat_tv.setSelected(true);
        // Status 1 uses the live chat fragment and status 0 the VOD one; any other status flips
        // the tab selection without changing the displayed fragment.
        if (livePresenter.getLiveStatus() == 1) {
            if (chatFragment == null) {
                chatFragment = LiveChatMsgFragment.newInstance(livePresenter);
            }
            showFragment(chatFragment);
        } else if (livePresenter.getLiveStatus() == 0) {
            if (vodChatFragment == null) {
                vodChatFragment = LiveVodChatMsgFragment.newInstance(livePresenter);
            }
            showFragment(vodChatFragment);
        }
    }


    private void showFragment(final LiveSubBaseFragment fragment) {
        if (fragment == null || fragmentManager == null)
            return;
        // Showing the current fragment again does nothing, so repeated taps create no transaction
        // and do not call onShow twice.
        if (currentFragment == fragment)
            return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A fragment is added only once; after that it is only shown, so its view and state are
        // kept rather than recreated.
        if (!fragment.isAdded()) {
            ft.add(R.id.live_sub_frame_fragment, fragment);
        } else {
            ft.show(fragment);
        }
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // commit() only schedules the transaction, so onShow and onHide run before the fragment
        // manager has actually shown or hidden the views.
        ft.commit();
        fragment.onShow();
        if (currentFragment != null)
            currentFragment.onHide();
        // Updated last so that onHide above still reaches the previous fragment.
        currentFragment = fragment;
    }


    /**
     * Messages that arrive before the chat tab is first opened are not passed on, since
     * chatFragment is still null.
     */
    public void onChatMessage(CustomRoomMsgBean bean) {
        if (chatFragment != null) {
            chatFragment.addMessage(bean);
        }
    }

    public void onRoomMessage(CustomRoomMsgBean bean) {
        if (roomFragment != null)
            roomFragment.onCustomMsgReceived(bean);
    }

    public void onChatEvent(CustomRoomMsgBean bean) {
        if (chatFragment != null) {
            chatFragment.onVoteStart(bean);
        }
    }

    public void onChatNotice(CustomRoomMsgBean bean) {
        if (chatFragment != null) {
            chatFragment.onVoteEnd(bean);
        }
    }

}
