/*
 * Shows the screen reached once a live show or replay ends. bindData takes the current LiveData
 * from the gift-room manager and leaves its chat room. It then fills either a programme layout
 * (title, topic, host list) or a host layout (blurred avatar background, avatar, follow button),
 * chosen by the presenter's live type, and updateLayout switches widget visibility between the
 * two. dispatchEvent routes follow results and item lists here; onClickView and the follow
 * handling both rely on the liveData and host data that bindData has set.
 */
package cn.talvavel.seefm.ui.live.play;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.adapter.LiveItemBeanListAdapter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.HostAdapter;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONObject;

/**
 * 直播或点播结束后的end view
 */

public class LivePlayEndView extends LiveBaseView {


    /**
     * Stays null until bindData runs, and stays null if the manager holds no data then; a head
     * click with null data does nothing.
     */
    private LiveData liveData;//当前查看直播或回放的信息

    @BindView(R.id.end_title_tv)
    TextView end_title_tv;
    @BindView(R.id.end_topic_tv)
    TextView end_topic_tv;
    @BindView(R.id.iv_background)
    SimpleDraweeView ivBackground;
    @BindView(R.id.iv_back)
    View ivBack;
    @BindView(R.id.tv_views_count)
    TextView tv_views_count;
    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;
    @BindView(R.id.btn_add_attention)
    View btn_add_attention;
    @BindView(R.id.ll_line)
    View ll_line;
    @BindView(R.id.life_rv)
    RecyclerView life_rv;
    @BindView(R.id.show_rv)
    RecyclerView show_rv;


    private HostAdapter hostAdapter;
    private LiveItemBeanListAdapter lifeAdapter;

    /**
     * The bound RecyclerViews are used right after super, so they must already be set when the
     * base constructor returns.
     */
    LivePlayEndView(View parentView, LiveRoomPresenter presenter) {
        super(parentView, presenter);

        // The two-column grid shows the items that handleHostList delivers.
        life_rv.setLayoutManager(new GridLayoutManager(MainActivity.getInstance(), 2));
        lifeAdapter = new LiveItemBeanListAdapter();
        life_rv.setAdapter(lifeAdapter);

        // The single-column host list starts with null data and is filled by bindData for live
        // type 1 only.
        show_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        hostAdapter = new HostAdapter(R.layout.item_live_play_end_host, null);
        show_rv.setAdapter(hostAdapter);
    }


    /**
     * Set only by refreshView; isFinished reports the last value it was given.
     */
    private boolean finished;

    public boolean isFinished() {
        return finished;
    }

    /**
     * Only records the flag for isFinished; no view changes here.
     */
    public void refreshView(boolean isRefresh) {

        finished = isRefresh;
    }

    /**
     * page_live_end is bound too but falls to the default branch, so tapping the page itself does
     * nothing.
     */
    @OnClick({R.id.live_end_close, R.id.iv_head, R.id.btn_add_attention, R.id.page_live_end})
    public void onClickView(View v) {
        switch (v.getId()) {

            case R.id.iv_head:

                if (liveData != null){
                    // When the call reports no orientation change, the fragment stack is closed up
                    // to LivePlayFragment before navigating; when it reports a change, navigation
                    // still follows without that close.
                    if (!ScreenUtils.setOrientationIfChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                        FragmentControl.getInstance().closeFragmentUpToMode(LivePlayFragment.class.getName(), true);
                    }
                    // Type 1 opens the programme page and type 2 the host page, both keyed by the
                    // same number; any other type opens nothing.
                    switch (liveData.getLive_type()){
                        case 1:
//                    前往节目详情页
                            Navigator.openProgramMainPage(this.liveData.getNumber());
                            break;
                        case 2:
//                    前往主播首页
                            Navigator.openHostHomePageChecked(this.liveData.getNumber());
                            break;
                        default:

                            break;
                    }
                }
                break;

            case R.id.btn_add_attention:
                //添加关注
                if (Navigator.requireLogin()) {
                    // The request carries 9005, and dispatchToChildren accepts only follow results
                    // whose from value is 9005, so the two numbers must change together.
                    ModuleManager.getUserManager().followWithCode(liveData.getNumber(), 1, 0, 9005);
                }
                break;

            case R.id.live_end_close:
                // If the orientation call reports a change the tap ends here; only a tap where it
                // reports none clears the shared LiveData and pops the fragment.
                if (ScreenUtils.setOrientationIfChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                    return;
                }
                // Clearing the manager's LiveData before popping keeps later readers from picking
                // up this room.
                ModuleManager.getGiftRoomManager().setLiveData(null);
                FragmentControl.getInstance().popFragment();
                break;
            default:
                break;
        }
    }

    /**
     * The manager's loading and cached flags are reset before its LiveData is read; with null data
     * nothing else happens and the views keep their previous contents.
     */
    public void bindData() {
        ModuleManager.getGiftRoomManager().setLoading(false);
        ModuleManager.getGiftRoomManager().setCached(false);
        liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            LogUtils.debug("LivePlayEndView", "-----setData--" + liveData.toString());
            RongChatManager.getInstance().quitChatRoom2(liveData.getRoom_id());
            // Type 1 fills the programme views, type 2 also calls endLive and loads images, and
            // any other type only leaves the chat room.
            if (livePresenter.getLiveType() == 1) {
                end_title_tv.setText(liveData.getTitle());
                end_topic_tv.setText(liveData.getTopic());
                hostAdapter.setNewData(liveData.getProgramme_hosts());
            } else if (livePresenter.getLiveType() == 2) {
                ModuleManager.getGiftRoomManager().endLive(liveData.getNumber(), liveData.getLive_type(), 1);
                FrescoImageLoader.blurImage(ivBackground, ServerConfig.avatarThumbUrl(liveData.getAvatar()), R.drawable.live_bg_failed, 5, 8);
                FrescoImageLoader.loadImage(iv_head, ServerConfig.avatarThumbUrl(liveData.getAvatar()), R.drawable.icon_default_head, ScreenUtils.getDimensionPixels(R.dimen.dp_104), ScreenUtils.getDimensionPixels(R.dimen.dp_104));
                // Is_obj "1" hides the follow button with INVISIBLE, which keeps its space in the
                // layout; any other value shows it.
                if (StringUtils.isEqual("1", liveData.getIs_obj())) {
                    btn_add_attention.setVisibility(View.INVISIBLE);
                } else {
                    btn_add_attention.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onStatusChanged(int oldStatus, int newStatus) {

    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void updateLayout(int right, int height, int parentWidth, int parentHeight) {
        // The height argument acts as a mode: 1 shows the host list, title and topic and hides the
        // host-layout views, 2 does the reverse, and other values change nothing. Mode 2 leaves
        // the follow button as bindData set it, while mode 1 always hides it.
        if (height == 1) {
            iv_head.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivBackground.setVisibility(View.GONE);
            btn_add_attention.setVisibility(View.GONE);
            tv_views_count.setVisibility(View.GONE);
            ll_line.setVisibility(View.GONE);
            life_rv.setVisibility(View.GONE);

            show_rv.setVisibility(View.VISIBLE);
            end_title_tv.setVisibility(View.VISIBLE);
            end_topic_tv.setVisibility(View.VISIBLE);
        } else if (height == 2) {
            iv_head.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            ivBackground.setVisibility(View.VISIBLE);
            tv_views_count.setVisibility(View.VISIBLE);
            ll_line.setVisibility(View.VISIBLE);
            life_rv.setVisibility(View.VISIBLE);

            show_rv.setVisibility(View.GONE);
            end_title_tv.setVisibility(View.GONE);
            end_topic_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void dispatchEvent(EventMsg msg) {
        // The base class handles every event first; then code 5001 goes to follow handling and
        // 3027 to list handling.
        super.dispatchEvent(msg);
        switch (msg.getCode()) {
            case 5001:
                dispatchToChildren(msg);
                break;
            case 3027:
                handleHostList(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 列表数据回调, 最多保留两条
     *
     * @param msg
     */
    private void handleHostList(EventMsg msg) {
        // Example: a five-item list is cut to its first two by subList(2, 5).clear(), which
        // removes from the received list itself, so the sender's list shrinks too. Each kept item
        // gets view type 10 before it replaces the adapter data. Null or empty lists leave the
        // grid as it is.
        if (msg.getData() != null) {
            List<LiveItemBean> liveList = (List<LiveItemBean>) msg.getData();
            if (liveList != null && liveList.size() > 0) {
                if (liveList.size() > 2) {
                    liveList.subList(2, liveList.size()).clear();
                }
                for (LiveItemBean itemBean : liveList) {
                    itemBean.setViewType(10);
                }
                lifeAdapter.setNewData(liveList);
            }
        }
    }

    /**
     * 关注结果, 更新关注状态
     *
     * @param msg
     */
    private void dispatchToChildren(EventMsg msg) {
        if (msg == null)
            return;
        FollowBean followBean = (FollowBean) msg.getData();
        // Only successful results tagged 9005, the value the follow button sends, change this
        // screen.
        if (followBean != null && followBean.isOk() && followBean.getFrom() == 9005) {
            // In programme mode the first host whose non-empty number equals the followed uid is
            // marked followed and the list is redrawn. In host mode the follow button is removed
            // with GONE.
            if (livePresenter.getLiveType() == 1 && hostAdapter != null) {
                List<HostBean> hostBeanList = hostAdapter.getData();
                for (HostBean hostBean : hostBeanList) {
                    if (hostBean == null) {
                        continue;
                    }
                    String number = hostBean.getNumber();
                    if (StringUtils.isNotEmpty(number) && number.equals(followBean.getUid())) {
                        hostBean.setIs_follow(1);
                        hostAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (livePresenter.getLiveType() == 2) {
                btn_add_attention.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新观看人数
     *
     * @param msg
     */
    public void showViewCount(CustomRoomMsgBean msg) {
        if (msg == null) return;
        JSONObject jsonObject = ChatMessageHelper.parseContent(msg);
        // Only live type 2 and a positive "num" update the label: num 37 shows "37人看过", while a
        // missing or zero num keeps the old text.
        if (livePresenter.getLiveType() == 2 && jsonObject != null) {
            int count = jsonObject.optInt("num", 0);
            if (count > 0) {
                tv_views_count.setText(count + "人看过");
            }
        }
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    @Override
    protected void onFirstLoad() {

    }

}
