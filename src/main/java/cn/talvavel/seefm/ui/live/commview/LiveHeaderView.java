/*
 * Keeps the live room header in step with room data and user actions. Room data arrives through
 * dispatchEvent, keyed by numeric codes, and through the public handlers for gift and user-list
 * messages; each writes counts, host details, the follow button and a horizontal avatar list into
 * views bound by ButterKnife. Which parts are visible is decided by updateLayout and
 * onStatusChanged from the mode, status and stream type they receive plus the presenter's room
 * index, and updateCloseButtons picks the close button. The avatar list depends on
 * cacheProgrammeHosts filling programmeHostUsers before updateUserList runs, because
 * updateUserList puts the cached hosts in front of every list it shows. Clicks lead to navigation,
 * a follow request through the presenter, or a posted 3006 event.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.LiveHeaderAdapter;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Live room top navigation bar, including attention 、close 、person list 、count
 */
public class LiveHeaderView extends LiveBaseView {

    private static final String TAG = "LiveHeaderView";

    @BindView(R.id.etv_header)
    View etv_header;
    @BindView(R.id.user_ll_u)
    View user_ll_u;
    @BindView(R.id.user_img_u)
    SimpleDraweeView user_img_u;
    @BindView(R.id.user_name_tv_u)
    TextView user_name_tv_u;
    @BindView(R.id.attention_img_u)
    TextView attention_img_u;
    @BindView(R.id.live_count_tv)
    TextView live_count_tv;

    @BindView(R.id.user_ll_h)
    View user_ll_h;
    @BindView(R.id.live_close_btn_h)
    View live_close_btn_h;
    @BindView(R.id.gift_count_tv)
    TextView gift_count_tv;
    @BindView(R.id.record_point)
    View record_point;
    @BindView(R.id.live_time_tv_h)
    TextView live_time_tv_h;
    @BindView(R.id.live_user_count_tv)
    TextView live_user_count_tv;
    @BindView(R.id.header_user_rv)
    RecyclerView header_user_rv;

    @BindView(R.id.live_close_btn_u)
    View live_close_btn_u;
    @BindView(R.id.live_title_close_tv)
    TextView live_title_close_tv;
    @BindView(R.id.live_title_close_tv_h)
    View live_title_close_tv_h;
    @BindView(R.id.live_title_close_tv_click)
    View live_title_close_tv_click;
    @BindView(R.id.live_type_img_t)
    ImageView live_type_tv_t;
    @BindView(R.id.live_type_img)
    ImageView live_type_img;
    @BindView(R.id.live_type_img_home)
    ImageView live_type_img_home;
    @BindView(R.id.live_type_img_test)
    ImageView live_type_img_test;
    @BindView(R.id.live_type_img_test_t)
    ImageView live_type_img_test_t;
    @BindView(R.id.live_type_img_test_h)
    ImageView live_type_img_test_h;
    @BindView(R.id.live_type_img_test_home)
    ImageView live_type_img_test_home;

    /**
     * Created on the first updateUserList call for live type 2, together with the list's layout
     * manager; it stays null for other live types.
     */
    private LiveHeaderAdapter liveHeaderAdapter;
    /**
     * Last viewer count written to live_count_tv; setViewerCount keeps it when given zero or less.
     */
    private int viewerCount;
    /**
     * Set only by onGiftMessage, so getGiftCount returns 0 until a gift message arrives, even if
     * updateHeaderInfo has already written an income figure into gift_count_tv.
     */
    private long giftNum;
    /**
     * 节目主持人列表
     */
    private List<UserBean> programmeHostUsers = null;

    /**
     * updateCloseButtons runs right after the base constructor so the close buttons match the
     * presenter's room index before any layout update; it does nothing while the presenter or
     * live_close_btn_u is null.
     */
    public LiveHeaderView(View rootView, LiveRoomPresenter presenter) {
        super(rootView, presenter);
        updateCloseButtons();
    }

    @Override
    protected void onFirstLoad() {
    }

    public long getGiftCount() {
        return giftNum;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    @Override
    public void dispatchEvent(EventMsg msg) {
        // The base class handles the message first; this class only adds header handling for the
        // codes below and ignores the rest.
        super.dispatchEvent(msg);
        final int code = msg.getCode();
        switch (code) {
            case 5001:
                // 5001 and 5002 both carry a FollowBean and differ only in the follow flag passed
                // on: 1 for 5001, 0 for 5002.
                handleFollowResult((FollowBean) msg.getData(), 1);
                break;
            case 5002:
                handleFollowResult((FollowBean) msg.getData(), 0);
                break;
            case 3007:
                updateStartTime((LiveData) msg.getData());
                break;
            case 3002:
                onLiveDataLoaded((LiveData) msg.getData());
                break;
            case 3003:
            case 3019:
                updateHeaderInfo((LiveData) msg.getData());
                break;
            case 3030:
            case 3032:
                // Only live type 2 requests the play source again on 3030 or 3032; other live
                // types drop these codes.
                if (livePresenter != null && livePresenter.getLiveType() == 2) {
                    livePresenter.getPlaySource();
                }
                break;
            default:
                // ignore
        }
    }

    /**
     * Applies a follow (1) or unfollow (0) result to the room's shared LiveData and to the follow
     * button. Each result is matched against the number of the current room, so a result for
     * another user changes nothing.
     */
    private void handleFollowResult(FollowBean followBean, int follow) {
        LiveData currentLiveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (currentLiveData == null || followBean == null) return;
        String userNumber = currentLiveData.getNumber();
        if (StringUtils.isNotEmpty(userNumber) && userNumber.equals(followBean.getUid())) {
            if (followBean.isOk()) {
                // State changes and the 9004 broadcast happen only on a real transition: a
                // successful follow while is_obj is already "1" posts nothing, but the button
                // below is still refreshed.
                if (follow == 1 && "0".equals(currentLiveData.getIs_obj())) {
                    //关注成功
                    currentLiveData.setIs_obj("1");
                    refreshView(true);
                    EventBusHelper.postEvent(new EventMsg(9004
                            , new FollowBean(currentLiveData.getNumber(), 1)));
                } else if (follow == 0 && "1".equals(currentLiveData.getIs_obj())) {
                    //取消关注成功
                    currentLiveData.setIs_obj("0");
                    EventBusHelper.postEvent(new EventMsg(9004
                            , new FollowBean(currentLiveData.getNumber(), 0)));
                }
                updateAttentionButton(currentLiveData);
            } else {
                // A failed follow shows a message through refreshView and then a toast; a failed
                // unfollow only shows a toast. In both cases is_obj is left as it was.
                if (follow == 1) {
                    //关注失败
                    refreshView(false);
                    ToastUtils.showToast("关注失败");
                } else if (follow == 0) {
                    ToastUtils.showToast("取消失败");
                }
            }
        }
    }

    /**
     * Shows the follow result toast for live types 1 and 2; any other live type shows nothing.
     * livePresenter must be non-null here because it is not checked.
     */
    private void refreshView(boolean isAttention) {
        if (livePresenter.getLiveType() == 1) {
            if (isAttention) {
                ToastUtils.showToast("关注成功");
            } else {
                ToastUtils.showToast("关注失败");
            }
        } else if (livePresenter.getLiveType() == 2) {
            if (isAttention) {
                ToastUtils.showToast("关注成功");
            } else {
                ToastUtils.showToast("关注失败");
            }
        }
    }

    /**
     * Handles a full room load: caches the hosts, shows the viewer count and draws the avatar
     * list. Missing or failed data is ignored and leaves the header unchanged.
     */
    private void onLiveDataLoaded(LiveData liveData) {
        if (liveData == null || !liveData.isOk()) {
            return;
        }

        // Must run before updateUserList so that the fresh host cache is the one prepended.
        cacheProgrammeHosts(liveData);

        int count = liveData.getViewers();
        viewerCount = count;
        if (!live_count_tv.isShown()) {
            live_count_tv.setVisibility(View.VISIBLE);
        }
        live_count_tv.setText(ClickUtils.formatNumber(viewerCount));

        // An empty list is passed, so after this call the avatar list holds only the cached hosts
        // until a room update or a user-list message supplies viewers.
        updateUserList(new ArrayList<>());
    }

    /**
     * Refreshes the header from room data, branching first on live status and then on live type.
     * Missing or failed data hides both user blocks and stops.
     */
    private void updateHeaderInfo(LiveData liveData) {
        if (liveData == null || !liveData.isOk()) {
            user_ll_u.setVisibility(View.GONE);
            user_ll_h.setVisibility(View.GONE);
            return;
        }

        // Status 1 also refreshes income, hosts and the avatar list; status 0 only switches the
        // count background and shows the show_spectators figure. Any other status skips both
        // branches.
        if (livePresenter.getLiveStatus() == 1) {
            gift_count_tv.setText(ClickUtils.formatCount(liveData.getIncome()));
            cacheProgrammeHosts(liveData);
            // updateUserList prepends the cached hosts into the very list returned by getPerson.
            updateUserList(liveData.getPerson());
            live_user_count_tv.setBackgroundResource(R.drawable.icon_live_user_count_bg);
            live_user_count_tv.setText(ClickUtils.formatNumber(liveData.getViewers()));

        } else if (livePresenter.getLiveStatus() == 0) {
            live_user_count_tv.setBackgroundResource(R.drawable.icon_live_vod_user_count_bg);
            live_user_count_tv.setText(ClickUtils.formatNumber(liveData.getShow_spectators()));
        }

        if (livePresenter.getLiveType() == 2) {
            // Avatar, nickname and follow button are filled only for stream type 1 of live type 2.
            if (livePresenter.getStreamType() == 1) {
                updateAttentionButton(liveData);
                user_name_tv_u.setText(liveData.getNickname());
                FrescoImageLoader.loadImage(user_img_u, ServerConfig.avatarThumbUrl(liveData.getAvatar()),
                        R.drawable.icon_default_head);
                FrescoImageLoader.setBorder(user_img_u, Color.WHITE, ScreenUtils.getDimensionPixels(R.dimen.dp_1));
            }

            // viewerCount and live_count_tv change only while status is 1; otherwise the old count
            // stays.
            if (livePresenter.getLiveStatus() == 1) {
                int count = liveData.getViewers();
                viewerCount = count;
                if (!live_count_tv.isShown()) {
                    live_count_tv.setVisibility(View.VISIBLE);
                }
                live_count_tv.setText(ClickUtils.formatNumber(viewerCount));
            }

            if (liveData.getIs_test() == 1) {
                live_type_img_test_h.setImageResource(R.drawable.icon_live_type_test);
            } else {
                // A transparent color resource is set as the image to blank the test badge without
                // hiding its view.
                live_type_img_test_h.setImageResource(R.color.comm_cl_transparent);
            }

        } else if (livePresenter.getLiveType() == 1) {
            // Live type 1 shows the topic and sets all three type icons by status; a status other
            // than 0 or 1 leaves the icons as they were.
            live_title_close_tv.setText(liveData.getTopic());

            if (livePresenter.getLiveStatus() == 1) {
                live_type_tv_t.setImageResource(R.drawable.icon_live_type_live);
                live_type_img.setImageResource(R.drawable.icon_live_type_live);
                live_type_img_home.setImageResource(R.drawable.icon_live_type_live);
            } else if (livePresenter.getLiveStatus() == 0) {
                live_type_tv_t.setImageResource(R.drawable.icon_live_type_vod);
                live_type_img.setImageResource(R.drawable.icon_live_type_vod);
                live_type_img_home.setImageResource(R.drawable.icon_live_type_vod);
            }

            // Live type 2 touches only live_type_img_test_h, while live type 1 sets all four test
            // badges.
            if (liveData.getIs_test() == 1) {
                live_type_img_test.setImageResource(R.drawable.icon_live_type_test);
                live_type_img_test_t.setImageResource(R.drawable.icon_live_type_test);
                live_type_img_test_h.setImageResource(R.drawable.icon_live_type_test);
                live_type_img_test_home.setImageResource(R.drawable.icon_live_type_test);
            } else {
                live_type_img_test.setImageResource(R.color.comm_cl_transparent);
                live_type_img_test_t.setImageResource(R.color.comm_cl_transparent);
                live_type_img_test_h.setImageResource(R.color.comm_cl_transparent);
                live_type_img_test_home.setImageResource(R.color.comm_cl_transparent);
            }
        }
    }

    /**
     * 是否显示关注按钮
     */
    private void updateAttentionButton(LiveData liveData) {
        // Visibility follows is_obj: "1" hides the button, and "0" shows it unless the signed-in
        // user's number equals the room number. Any other value, null included, leaves the
        // visibility as it is. The label is the same for live types 1 and 2 and is not set for
        // other types.
        if (liveData == null) return;
        if ("1".equals(liveData.getIs_obj())) {
            attention_img_u.setVisibility(View.GONE);

        } else if ("0".equals(liveData.getIs_obj())) {
            String userNumber = ModuleManager.getUserManager().getUserNumber();
            if (StringUtils.isNotEmpty(userNumber) && userNumber.equals(liveData.getNumber())) {
                //主播自己不显示关注按钮
                attention_img_u.setVisibility(View.GONE);
            } else {
                if (livePresenter.getLiveType() == 1) {
                    attention_img_u.setText("关注");
                } else if (livePresenter.getLiveType() == 2) {
                    attention_img_u.setText("关注");
                }
                attention_img_u.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateStartTime(LiveData liveData) {
        if (liveData == null) return;
        // The start time is shown only for stream type 2 while status is 1; an empty formatted
        // time keeps the previous text.
        if (livePresenter.getStreamType() == 2
                && livePresenter.getLiveStatus() == 1) {
            String time = DateUtils.formatNow(liveData.getStart_time());
            if (!StringUtils.isNotEmpty(time)) return;
            live_time_tv_h.setText(time);
        }
    }

    /**
     * Sets header visibility from the mode and stream type; status affects only live_count_tv in
     * mode 2. Modes other than 1 and 2 change nothing here except the close buttons, which are
     * recomputed at the end in every case.
     */
    @Override
    protected void updateLayout(int status, int mode, int runMode, int streamType) {
        if (mode == 1) {
            etv_header.setVisibility(View.GONE);
            user_ll_u.setVisibility(View.GONE);
            live_count_tv.setVisibility(View.GONE);
            live_title_close_tv_click.setVisibility(View.GONE);

            // In mode 1 with stream type 1, room index 1 shows the home type icons and index 2 the
            // plain ones; any other index leaves them unchanged.
            if (streamType == 1) {
                user_ll_h.setVisibility(View.GONE);
                if (livePresenter.getRoomIndex() == 1) {
                    live_type_img_home.setVisibility(View.VISIBLE);
                    live_type_img_test_home.setVisibility(View.VISIBLE);
                    live_type_img.setVisibility(View.GONE);
                    live_type_img_test.setVisibility(View.GONE);
                } else if (livePresenter.getRoomIndex() == 2) {
                    live_type_img_home.setVisibility(View.GONE);
                    live_type_img_test_home.setVisibility(View.GONE);
                    live_type_img.setVisibility(View.VISIBLE);
                    live_type_img_test.setVisibility(View.VISIBLE);
                }
            } else if (streamType == 2) {
                user_ll_h.setVisibility(View.VISIBLE);
                live_type_img_home.setVisibility(View.GONE);
                live_type_img_test_home.setVisibility(View.GONE);
                live_type_img.setVisibility(View.GONE);
                live_type_img_test.setVisibility(View.GONE);
            }
        } else if (mode == 2) {
            // Mode 2 hides all four room-level type icons, shows the header and then picks the
            // user block by stream type.
            live_type_img_home.setVisibility(View.GONE);
            live_type_img_test_home.setVisibility(View.GONE);
            live_type_img.setVisibility(View.GONE);
            live_type_img_test.setVisibility(View.GONE);
            live_title_close_tv_click.setVisibility(View.GONE);

            etv_header.setVisibility(View.VISIBLE);
            if (status == 1) {
                live_count_tv.setVisibility(View.VISIBLE);
            } else {
                live_count_tv.setVisibility(View.GONE);
            }
            if (streamType == 1) {
                user_ll_h.setVisibility(View.GONE);
                user_ll_u.setVisibility(View.VISIBLE);

            } else if (streamType == 2) {
                user_ll_u.setVisibility(View.GONE);
                user_ll_h.setVisibility(View.VISIBLE);
            }
        }
        // Close button visibility depends on room index, live type and stream type rather than on
        // mode, so it is recomputed after every layout change.
        updateCloseButtons();
    }

    /**
     * Room index 1 hides both close buttons. Room index 2 shows live_close_btn_h for live type 2,
     * and for live type 1 only when the stream type is 2; every other case shows live_close_btn_u.
     * Any other room index leaves both buttons unchanged.
     */
    private void updateCloseButtons() {
        if (livePresenter == null || live_close_btn_u == null) return;

        if (livePresenter.getRoomIndex() == 1) {
            live_close_btn_u.setVisibility(View.GONE);
            live_close_btn_h.setVisibility(View.GONE);

        } else if (livePresenter.getRoomIndex() == 2) {
            if (livePresenter.getLiveType() == 1) {
                if (livePresenter.getStreamType() == 2) {
                    live_close_btn_u.setVisibility(View.GONE);
                    live_close_btn_h.setVisibility(View.VISIBLE);
                } else {
                    live_close_btn_u.setVisibility(View.VISIBLE);
                    live_close_btn_h.setVisibility(View.GONE);
                }
            } else if (livePresenter.getLiveType() == 2) {
                live_close_btn_u.setVisibility(View.GONE);
                live_close_btn_h.setVisibility(View.VISIBLE);
            } else {
                live_close_btn_u.setVisibility(View.VISIBLE);
                live_close_btn_h.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only mode 1 reacts; other modes return without changes. Status 2 brings in the title bar and
     * hides the close buttons and room type icons, while status 1 restores the normal header.
     */
    @Override
    protected void onStatusChanged(int status, int mode) {
        if (mode == 1) {
            if (status == 2) {
                setHeaderPadding(false);
                if (livePresenter.getStreamType() == 1) {
                    live_title_close_tv.setVisibility(View.VISIBLE);
                    live_type_tv_t.setVisibility(View.VISIBLE);
                    live_type_img_test_t.setVisibility(View.VISIBLE);

                    live_title_close_tv_h.setVisibility(View.GONE);
                    live_title_close_tv_click.setVisibility(View.GONE);

                } else if (livePresenter.getStreamType() == 2) {
                    live_title_close_tv.setVisibility(View.GONE);
                    live_type_tv_t.setVisibility(View.GONE);
                    live_type_img_test_t.setVisibility(View.GONE);

                    live_title_close_tv_h.setVisibility(View.VISIBLE);
                    live_title_close_tv_click.setVisibility(View.VISIBLE);

                }

                live_close_btn_u.setVisibility(View.GONE);
                live_close_btn_h.setVisibility(View.GONE);
                live_type_img.setVisibility(View.GONE);
                live_type_img_home.setVisibility(View.GONE);
                live_type_img_test.setVisibility(View.GONE);
                live_type_img_test_home.setVisibility(View.GONE);

            } else if (status == 1) {
                // Status 1 only turns a close button on, on room index 2; the other close button
                // keeps whatever visibility earlier calls gave it.
                setHeaderPadding(true);
                live_title_close_tv.setVisibility(View.GONE);
                live_type_tv_t.setVisibility(View.GONE);
                live_type_img_test_t.setVisibility(View.GONE);

                live_title_close_tv_h.setVisibility(View.GONE);
                live_title_close_tv_click.setVisibility(View.GONE);

                if (livePresenter.getRoomIndex() == 2) {
                    if (livePresenter.getStreamType() == 1) {
                        live_close_btn_u.setVisibility(View.VISIBLE);

                    } else if (livePresenter.getStreamType() == 2) {
                        live_close_btn_h.setVisibility(View.VISIBLE);
                    }
                }

                if (livePresenter.getStreamType() == 1) {
                    if (livePresenter.getRoomIndex() == 1) {
                        live_type_img_home.setVisibility(View.VISIBLE);
                        live_type_img_test_home.setVisibility(View.VISIBLE);
                        live_type_img.setVisibility(View.GONE);
                        live_type_img_test.setVisibility(View.GONE);
                    } else if (livePresenter.getRoomIndex() == 2) {
                        live_type_img_home.setVisibility(View.GONE);
                        live_type_img_test_home.setVisibility(View.GONE);
                        live_type_img.setVisibility(View.VISIBLE);
                        live_type_img_test.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Does nothing on devices without a notch. isUp true clears all padding; false sets a left
     * padding equal to the status bar height, e.g. a 24 px status bar gives a 24 px left inset.
     */
    private void setHeaderPadding(boolean isUp) {
        if (!ScreenUtils.hasNotch()) {
            return;
        }
        if (rootView == null) return;

        if (isUp) {
            rootView.setPadding(0, 0, 0, 0);
        } else {
            rootView.setPadding(ScreenUtils.getStatusBarHeight(MainActivity.getInstance()), 0, 0, 0);
        }
    }

    /**
     * One handler for all header clicks, dispatched by view id.
     */
    @OnClick({R.id.live_close_btn_h, R.id.live_close_btn_u, R.id.live_title_close_tv_click,
            R.id.live_title_close_tv, R.id.live_count_tv, R.id.user_img_u, R.id.attention_img_u})
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.user_img_u: {
                // Avatar and follow clicks within 500 ms of the previous click are ignored; both
                // also need a network connection.
                if (ClickUtils.isFastClick(500)) return;
                if (ClickUtils.isNetworkConnected()) {
                    openHostPage();
                }
                break;
            }
            case R.id.attention_img_u: {
                if (ClickUtils.isFastClick(500)) return;
                if (!ClickUtils.isNetworkConnected()) return;
                // Proceeds only when requireLogin returns true; the follow request goes through
                // the presenter as state 1, and the button is not changed here.
                if (Navigator.requireLogin()) {
                    //关注
                    StatisticsUtils.recordEvent("Home_Sub");
                    changeLiveState(1);
                }
                break;
            }
            case R.id.live_count_tv: {
                if (!ClickUtils.isNetworkConnected()) return;
                if (Navigator.requireLogin()) {
                    //查看观众列表
                    Navigator.openLiveAudience(livePresenter.getNumber(), livePresenter.getLiveType());
                }
                break;
            }
            case R.id.live_title_close_tv:
            case R.id.live_title_close_tv_click: {
                // When setOrientationIfChanged returns true the click ends there, so a click that
                // changed orientation needs a second click to post 3006.
                if (ScreenUtils.setOrientationIfChanged(Configuration.ORIENTATION_PORTRAIT)) {
                    return;
                }
                EventBusHelper.postEvent(new EventMsg(3006));
                break;
            }
            case R.id.live_close_btn_u: {
                // The orientation check runs only after the leave is confirmed; if it returns true
                // the fragment stays, and another confirmed click is needed to pop it.
                Navigator.confirmLeaveOrClaim(true, true, v -> {
                    if (ScreenUtils.setOrientationIfChanged(Configuration.ORIENTATION_PORTRAIT)) {
                        return;
                    }
                    FragmentControl.getInstance().popFragment();
                });
                break;
            }
            case R.id.live_close_btn_h: {
                if (ScreenUtils.setOrientationIfChanged(Configuration.ORIENTATION_PORTRAIT)) {
                    return;
                }

                // Stream type 2 posts 3006 instead of leaving, the same as a title close click;
                // other stream types ask for confirmation and then pop the fragment.
                if (livePresenter.getStreamType() == 2) {
                    EventBusHelper.postEvent(new EventMsg(3006));
                    break;
                }

                Navigator.confirmLeaveOrClaim(true, true, v -> {
                    FragmentControl.getInstance().popFragment();
                });
                break;
            }
            default:
                // ignore
        }
    }

    /**
     * Live type 1 uses openProgramMainPage and live type 2 uses openHostHomePageChecked, both with
     * the presenter's number; other live types do nothing.
     */
    private void openHostPage() {
        if (livePresenter.getLiveType() == 1) {
            Navigator.openProgramMainPage(livePresenter.getNumber());
        } else if (livePresenter.getLiveType() == 2) {
            Navigator.openHostHomePageChecked(livePresenter.getNumber());
        }
    }

    private void changeLiveState(int state) {
        livePresenter.updateLiveMode(state);
    }

    @Override
    public void release() {
        super.release();
    }

    public void onRoomMessage(CustomRoomMsgBean msgBean) {

    }

    /**
     * Only stream type 2 handles gift messages. The "num" value replaces giftNum rather than being
     * added to it, and a message without "num" resets the shown count to 0.
     */
    public void onGiftMessage(CustomRoomMsgBean msgBean) {
        if (livePresenter.getStreamType() == 2) {
            JSONObject json = ChatMessageHelper.parseContent(msgBean);
            if (json == null) return;
            long gift_num = json.optLong("num", 0);
            this.giftNum = gift_num;
            gift_count_tv.setText(ClickUtils.formatCount(gift_num));
        }
    }

    /**
     * A count of zero or less keeps the previous viewerCount, but both count views are still
     * rewritten; e.g. with 120 stored, setViewerCount(0) shows 120 in both.
     */
    public void setViewerCount(int count) {
        if (count > 0) {
            this.viewerCount = count;
        }
        live_count_tv.setText(ClickUtils.formatNumber(viewerCount));
        live_user_count_tv.setText(ClickUtils.formatNumber(viewerCount));
    }

    /**
     * Only live type 2 handles user-list messages. Each non-empty entry of "userList" is parsed as
     * a UserBean JSON string, and empty entries are skipped.
     */
    public void onUserListMessage(CustomRoomMsgBean msgBean) {
        if (livePresenter.getLiveType() == 2) {
            JSONObject json = ChatMessageHelper.parseContent(msgBean);
            if (json == null) return;

            JSONArray jsonArray = json.optJSONArray("userList");
            if (jsonArray == null) return;

            final int size = jsonArray.length();
            String data;
            UserBean user;
            List<UserBean> userList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                data = jsonArray.optString(i);
                if (StringUtils.isNotEmpty(data)) {
                    user = JsonUtils.fromJson(data, UserBean.class);
                    // One entry that fails to parse drops the whole message, with no partial
                    // update.
                    if (user == null) return;
                    userList.add(user);
                }
            }

            // An empty result keeps the current avatar list. Otherwise the list shown, now with
            // hosts prepended by updateUserList, is also stored as the room's person list.
            if (userList.size() > 0) {
                updateUserList(userList);
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                if (liveData != null) {
                    liveData.setPerson(userList);
                }
            }
        }
    }

    /**
     * Shows the given users with the cached hosts in front, for live type 2 only; a null list or
     * another live type changes nothing.
     */
    private void updateUserList(List<UserBean> userList) {
        if (userList == null) return;
        if (livePresenter.getLiveType() == 2) {
            etv_header.setVisibility(View.VISIBLE);
            if (liveHeaderAdapter == null) {
                liveHeaderAdapter = new LiveHeaderAdapter();
                // Horizontal layout with reverseLayout true, so item 0 sits at the end edge and
                // later items extend toward the start.
                header_user_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance(),
                        LinearLayoutManager.HORIZONTAL, true));
                header_user_rv.setAdapter(liveHeaderAdapter);
            }
            if (programmeHostUsers != null && programmeHostUsers.size() > 0) {
                // Hosts are inserted into the caller's list itself; e.g. hosts cached as [B, A]
                // and users [u1] give [B, A, u1].
                userList.addAll(0, programmeHostUsers);
            }
            liveHeaderAdapter.setUsers(userList);
            // Scrolls to the last item, which in the reversed layout lies at the start edge, u1 in
            // the example above.
            header_user_rv.scrollToPosition(userList.size() - 1);
        }
    }

    /**
     * Converts the room's programme_hosts into UserBean entries with star 2, for live type 2 only.
     * A null or empty host list leaves the previous cache in place.
     */
    private void cacheProgrammeHosts(LiveData liveData) {
        if (liveData == null) return;

        if (livePresenter.getLiveType() == 2) {
            List<HostBean> hosts = liveData.getProgramme_hosts();
            if (hosts != null && hosts.size() > 0) {
                int len = hosts.size();
                programmeHostUsers = new ArrayList<>();
                // Walks from the last host to the first and skips null entries, so hosts [A, B]
                // are cached as [B, A]; in the reversed layout B sits at the end edge with A
                // beside it, so in a left-to-right layout they read A, B.
                while (len > 0) {
                    HostBean host = hosts.get(len - 1);
                    if (host != null) {
                        UserBean userBean = new UserBean();
                        userBean.setNumber(host.getNumber());
                        userBean.setNickname(host.getNickname());
                        userBean.setAvatar(host.getAvatar());
                        userBean.setStar(2);
                        programmeHostUsers.add(userBean);
                    }
                    len--;
                }
            }
        }
    }
}
