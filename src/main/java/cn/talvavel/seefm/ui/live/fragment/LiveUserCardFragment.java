/*
 * Shows one user's profile card over a live room and keeps it in step with results that arrive
 * over the event bus. On view creation it reads the arguments, asks the user manager for that
 * user's info, and reveals the background view 200 ms later. onReceiveEvent sends each event code
 * to a handler: user info fills the card through bindUser, follow and unfollow results update the
 * follow flag and icon, mute and set-manager results show toasts, and a finishing room message
 * closes the card. The user field stays null until a matching info result is bound, and most click
 * actions return early until then. When the view is destroyed, the card can post the final follow
 * state back under the "from" code.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.event.message.CustomRoomMsgHolder;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONObject;

/**
 * Profile card for one user shown over a live room. It reads its arguments in readCardArguments:
 * "number" is required, "position" and "from" default to -1, and "isLive" defaults to false.
 */
public class LiveUserCardFragment extends BaseFragment {

    /**
     * The binding class injects these views and nulls them all in unbind, so any callback that
     * runs late must check them for null.
     */
    @BindView(R.id.user_card_bg_view)
    View user_card_bg_view;
    @BindView(R.id.user_img)
    SimpleDraweeView user_img;
    @BindView(R.id.user_name_tv)
    TextView user_name_tv;
    @BindView(R.id.user_constellation_tv)
    TextView user_constellation_tv;
    @BindView(R.id.user_id_tv)
    TextView user_id_tv;
    @BindView(R.id.attention_img)
    ImageView attention_img;

    @BindView(R.id.user_slogan_tv)
    TextView user_slogan_tv;
    @BindView(R.id.user_job_tv)
    TextView user_job_tv;
    @BindView(R.id.user_city_tv)
    TextView user_city_tv;
    @BindView(R.id.fans_count_tv)
    TextView fans_count_tv;
    @BindView(R.id.id_line_view)
    View id_line_view;
    @BindView(R.id.user_gender_img)
    SimpleDraweeView user_gender_img;
    /**
     * Its visibility is set only by updateManagementEntry, from liveStar and the card user's type.
     */
    @BindView(R.id.management_tv)
    View management_tv;
    @BindView(R.id.host_user_rl)
    View host_user_rl;
    @BindView(R.id.host_user_top_line)
    View host_user_top_line;
    @BindView(R.id.user_host_line_view_1)
    View user_host_line_view_1;
    /**
     * Shown only when the "isLive" argument was true.
     */
    @BindView(R.id.at_fl)
    View at_fl;

    /**
     * The requested user's number. bindUser drops any info result whose number differs from it.
     */
    private String userNumber;
    /**
     * Null until bindUser accepts a matching result. The follow, manage and at-mention paths and
     * the destroy-time event all depend on it.
     */
    private UserBean user;
    /**
     * Created on the first call to showManageDialog and reused after that.
     */
    private SingleSelectDialog manageDialog;
    /**
     * List position from the arguments. The default of -1 stops onDestroyView from posting a
     * follow-state event.
     */
    private int position;
    /**
     * Read once from the room's LiveData in readCardArguments, and left at 0 when there is none.
     * Only 2 and 3 enable management options.
     */
    private int liveStar;
    private boolean isLive;
    /**
     * Used as the event code of the FollowBean posted in onDestroyView.
     */
    private int fromSource;

    public static LiveUserCardFragment newInstance() {
        return new LiveUserCardFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_live_user_card, null, false);
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Must stay true, or none of the result events reach onReceiveEvent.
        return true;
    }

    @Override
    protected boolean isStatusBarNeeded() {
        return false;
    }

    @Override
    protected boolean isMainFragment() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, because the request below uses userNumber.
        readCardArguments();

        if (StringUtils.isNotEmpty(userNumber)) {
            // The card is filled only when a code 5003 event carrying a UserBean reaches
            // onReceiveEvent.
            ModuleManager.getUserManager().requestUserInfo(userNumber);
        }

        if (user_card_bg_view == null) {
            return;
        }
        // The callback checks the view again, because unbinding during the 200 ms delay sets the
        // field to null.
        DelayUtils.postDelayed(200, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                if (user_card_bg_view != null) {
                    user_card_bg_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void readCardArguments() {
        Bundle bundle = getArguments();
        Preconditions.checkArgument(bundle != null, "进直播间用户详情必须传值");

        if (bundle != null) {
            userNumber = bundle.getString("number");
            position = bundle.getInt("position", -1);
            fromSource = bundle.getInt("from", -1);
            isLive = bundle.getBoolean("isLive", false);

            // The value is taken once here. Later changes to the room's star value do not change
            // the management options on this card.
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (liveData != null) {
                liveStar = liveData.getStar();
            }
        }
    }

    /**
     * Example: with liveStar 2, the entry is shown unless the card user is a host of the current
     * programme. With liveStar 3, it is shown for user type 1, and for type 2 only when that user
     * is not a host. Every other combination hides it, such as liveStar 3 with type 0, or liveStar
     * 0.
     */
    private void updateManagementEntry() {
        if (user == null) return;
        if (liveStar == 2) {
            if (isProgrammeHost()) {
                management_tv.setVisibility(View.GONE);
            } else {
                management_tv.setVisibility(View.VISIBLE);
            }
        } else if (liveStar == 3 && user.getType() == 1) {
            management_tv.setVisibility(View.VISIBLE);
        } else if (liveStar == 3 && user.getType() == 2) {
            if (isProgrammeHost()) {
                management_tv.setVisibility(View.GONE);
            } else {
                management_tv.setVisibility(View.VISIBLE);
            }
        } else {
            management_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 判断名片上的用户是否为当前节目的主持人
     */
    private boolean isProgrammeHost() {
        // Callers check that user is non-null before calling this. Only a live_type of 1 has its
        // host list searched; any other type returns false.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            return false;
        }
        if (liveData.getLive_type() == 1) {
            List<HostBean> hosts = liveData.getProgramme_hosts();
            if (hosts == null) {
                return false;
            }
            for (HostBean host : hosts) {
                // Null hosts and hosts with empty numbers are skipped. A match is exact string
                // equality on the number.
                if (host != null && StringUtils.isNotEmpty(host.getNumber())) {
                    if (host.getNumber().equals(user.getNumber())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Codes 5001 and 5002 share one handler and differ only in the type flag: 1 for follow, 0
        // for unfollow. Any code not listed is ignored here.
        switch (event.getCode()) {
            case 5003:
                handleUserInfoResult((UserBean) event.getData());
                break;
            case 5001:
                handleFollowResult((FollowBean) event.getData(), 1);
                break;
            case 5002:
                handleFollowResult((FollowBean) event.getData(), 0);
                break;
            case 5033:
                handleMuteResult(event);
                break;
            case 5032:
                handleSetManagerResult(event);
                break;
            case 2001:
                handleFinishEvent(event);
                break;
        }
    }

    private void handleFinishEvent(EventMsg event) {
        if (event == null) return;
        // Assumes that code 2001 always carries a CustomRoomMsgHolder.
        CustomRoomMsgHolder roomMsgHolder = (CustomRoomMsgHolder) event.getData();
        if (roomMsgHolder == null) {
            return;
        }
        CustomRoomMsgBean roomMsgBean = roomMsgHolder.getRoomMsg();
        // Only the "finish2" action closes the card. If the content does not parse, the card
        // closes without the time check.
        if (roomMsgBean != null && "finish2".equals(roomMsgBean.getAction())) {
            JSONObject jsonObject = ChatMessageHelper.parseContent(roomMsgBean);
            if (jsonObject != null) {
                // A missing time becomes 0. Example: with start_time 1000, a time of 900 or a
                // missing time is ignored. A time of 1200 closes the card, and so does any time
                // when there is no LiveData.
                long time = jsonObject.optLong("time", 0);
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                // 结束消息早于本场开播时间时忽略
                if (liveData != null && time < liveData.getStart_time()) {
                    return;
                }
            }
            // Hides the background before popping, the same as the dismiss click.
            user_card_bg_view.setVisibility(View.GONE);
            FragmentControl.getInstance().popFragment();
        }
    }

    private void handleSetManagerResult(EventMsg event) {
        if (event == null) return;
        // Null data and a non-ok status both fall through to the error toast built from the event.
        StatusBean statusBean = (StatusBean) event.getData();
        if (statusBean != null && statusBean.isOk()) {
            ToastUtils.showToast("设置成功");
        } else {
            ToastUtils.showError(event);
        }
    }

    private void handleMuteResult(EventMsg event) {
        if (event == null) return;
        StatusBean statusBean = (StatusBean) event.getData();
        if (statusBean != null && statusBean.isOk()) {
            ToastUtils.showToast("禁言成功");
        } else {
            ToastUtils.showError(event);
        }
    }

    /**
     * Applies only to results whose uid equals the displayed user's number. The flag changes only
     * from the opposite value. Example: with is_follow "0", an ok follow result sets "1" and shows
     * a toast; a second ok result leaves "1" and shows no toast. The icon is refreshed either way.
     */
    private void handleFollowResult(FollowBean ret, int type) {
        if (user == null || ret == null) return;
        String number = user.getNumber();
        if (StringUtils.isNotEmpty(number) && number.equals(ret.getUid())) {
            if (ret.isOk()) {
                if (type == 1 && "0".equals(user.getIs_follow())) {
                    user.setIs_follow("1");
                    ToastUtils.showToast("关注成功");
                } else if (type == 0 && "1".equals(user.getIs_follow())) {
                    user.setIs_follow("0");
                }
                this.updateFollowIcon(user.getIs_follow());
            } else {
                // A failed result leaves the flag unchanged.
                if (type == 1) {
                    ToastUtils.showToast("关注失败");
                } else if (type == 0) {
                    ToastUtils.showToast("取消关注失败");
                }
            }
        }
    }

    /**
     * Compares the login number with userNumber, which bindUser has already matched to the user's
     * number. The icon is never hidden here. An is_follow value other than "0" or "1" keeps the
     * previous image.
     */
    private void updateFollowIcon(String is_follow) {
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        // 已登录且查看的不是自己的资料时，显示关注状态
        if (loginData != null && StringUtils.isNotEmpty(loginData.getNumber()) && !loginData.getNumber().equals(userNumber)) {
            attention_img.setVisibility(View.VISIBLE);
            if ("1".equals(is_follow)) {
                attention_img.setImageResource(R.drawable.icon_followed_flag);
            } else if ("0".equals(is_follow)) {
                attention_img.setImageResource(R.drawable.icon_go_2_follow);
            }
        }
    }

    private void handleUserInfoResult(UserBean ret) {
        // On failure the card keeps whatever it already shows.
        if (ret != null && ret.isOk()) {
            this.bindUser(ret);
        } else {
            ToastUtils.showToast("暂无数据");
        }
    }

    /**
     * Each of these ids is wired through the binding class. user_card_ll has no case below, so a
     * click on it does nothing, while user_card_fl and the background dismiss the card.
     */
    @OnClick({
            R.id.user_card_fl,
            R.id.user_card_bg_view,
            R.id.user_img,
            R.id.at_fl,
            R.id.management_tv,
            R.id.pri_msg_fl,
            R.id.attention_fl,
            R.id.user_card_ll
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.user_card_bg_view:
            case R.id.user_card_fl:
                user_card_bg_view.setVisibility(View.GONE);
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.attention_fl:
                // Adds a 500 ms repeat guard on top of the binding's debouncing.
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // This click always asks to follow (1). requestFollow skips the request when the
                // flag is already "1".
                requestFollow(1);
                break;
            case R.id.at_fl:
                if (user != null) {
                    // The card is popped even when the user has not loaded and no mention is sent.
                    Navigator.sendAtUser(userNumber, user.getNickname(), true);
                }
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.management_tv:
                showManageDialog();
                break;
            case R.id.pri_msg_fl:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                Navigator.openChat(userNumber);
                break;
            case R.id.user_img:
                //当直播时，选择头像不可跳转到主持人主页,其他作用作用不影响
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                // Reads the room's current star value rather than the cached liveStar.
                if (liveData != null && liveData.getStar() == 2) {
                    ToastUtils.showToast("您当前正在直播，不能跳转到主持人主页");
                    return;
                }
                // Type 2 opens the host home page and any other type opens the avatar photo.
                // Nothing happens while user is null.
                if (user != null && user.getType() == 2) {
                    Navigator.openHostHomePageChecked(userNumber);
                } else if (user != null && user.getType() != 2) {
                    Navigator.openSinglePhoto(user.getAvatar());
                }
                break;
        }
    }

    /**
     * The dialog is built once and then reused. Its items depend on liveStar, which is fixed after
     * readCardArguments, so they stay valid. The item order must match ManageOptionListener.
     */
    private void showManageDialog() {
        if (user == null) return;
        if (liveStar == 2 || liveStar == 3) {
            if (manageDialog == null) {
                manageDialog = new SingleSelectDialog();
                String[] items = null;
                // The index of each item is the selectedPos that ManageOptionListener checks. For
                // liveStar 2, 0 means set manager and 1 means mute. For liveStar 3, 0 means mute.
                if (liveStar == 2) {
                    items = new String[]{"设为管理员", "禁言"};
                } else if (liveStar == 3) {
                    items = new String[]{"禁言"};
                }
                manageDialog.showItems(items);
                manageDialog.setItemSelectedListener(new ManageOptionListener());
            }
            manageDialog.show();
        }
    }

    /**
     * 关注或取消关注
     *
     * @param actionStatus 1为关注，0为取消关注
     */
    private void requestFollow(int actionStatus) {
        // Returns before any request while user is null or is_follow is "1".
        if (user == null || "1".equals(user.getIs_follow())) {
            return;
        }
        if (actionStatus == 1) {
            ModuleManager.getUserManager().follow(user.getNumber(), 1);
        } else if (actionStatus == 0) {
            ModuleManager.getUserManager().unfollow(user.getNumber(), 1);
        }
    }

    private void bindUser(UserBean user) {
        // Results for any number other than userNumber are dropped, so the card only ever shows
        // the requested user.
        if (user != null && StringUtils.isNotEmpty(userNumber) && userNumber.equals(user.getNumber())) {
            // Must be set before updateManagementEntry, which reads the field rather than the
            // parameter.
            this.user = user;
            this.updateFollowIcon(user.getIs_follow());

            FrescoImageLoader.loadImage(user_img, ServerConfig.avatarThumbUrl(user.getAvatar()), R.drawable.icon_default_head);
            user_name_tv.setText(user.getNickname());
            user_job_tv.setText(user.getHostJob());
            String constellation = user.getConstellation();
            if (StringUtils.isNotEmpty(constellation)) {
                user_constellation_tv.setVisibility(View.VISIBLE);
                user_constellation_tv.setText(constellation);
            } else {
                user_constellation_tv.setVisibility(View.GONE);
            }
            String str = user.getSlogan();
            if (StringUtils.isNotEmpty(str)) {
                user_slogan_tv.setText(str);
            } else {
                user_slogan_tv.setText("此人太忙了，忘记签名了");
            }
            user_id_tv.setText("听见号: " + user.getNumber());
            if (StringUtils.isNotEmpty(user.getCity())) {
                user_city_tv.setText(user.getCity());
            } else {
                user_city_tv.setText("未知星球");
            }

            LoginData loginData = ModuleManager.getUserManager().getLoginData();
            // On the logged-in user's own card, the host_user_rl section and its divider are
            // hidden.
            if (loginData != null && StringUtils.isNotEmpty(loginData.getNumber()) && loginData.getNumber().equals(user.getNumber())) {
                host_user_top_line.setVisibility(View.GONE);
                host_user_rl.setVisibility(View.GONE);
            } else {
                host_user_top_line.setVisibility(View.VISIBLE);
                host_user_rl.setVisibility(View.VISIBLE);
            }
            // isLive is fixed by the arguments, so these two views only change here.
            if (isLive) {
                user_host_line_view_1.setVisibility(View.VISIBLE);
                at_fl.setVisibility(View.VISIBLE);
            } else {
                user_host_line_view_1.setVisibility(View.GONE);
                at_fl.setVisibility(View.GONE);
            }

            fans_count_tv.setVisibility(View.VISIBLE);
            id_line_view.setVisibility(View.VISIBLE);

            fans_count_tv.setText("粉丝: ".concat(ClickUtils.formatCount(user.getFans())));

            String gender = user.getGender();
            user_gender_img.setVisibility(View.VISIBLE);
            // Only "m" and "f" have icons. Any other value, including null, hides the gender view.
            if ("m".equals(gender)) {
                FrescoImageLoader.loadResImage(user_gender_img, R.drawable.user_boy);
            } else if ("f".equals(gender)) {
                FrescoImageLoader.loadResImage(user_gender_img, R.drawable.user_girl);
            } else {
                user_gender_img.setVisibility(View.GONE);
            }

            // 设置一些根据条件显示或隐藏的元素
            updateManagementEntry();
        }
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends the user's number, the list position and the follow flag as an int. If is_follow
        // is null or not numeric, parseInt throws, the exception is caught, and no event is
        // posted.
        if (position != -1 && user != null) {
            try {
                EventBusHelper.postEvent(new EventMsg(fromSource,
                        new FollowBean(user.getNumber(), position, Integer.parseInt(user.getIs_follow()))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private class ManageOptionListener implements SingleSelectDialog.OnItemSelectedListener {
        @Override
        public void onItemSelected(int selectedPos, String content) {
            // The actions use the room number from the current LiveData. Nothing is sent when
            // there is no room data or no loaded user.
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (liveData == null || user == null) return;
            // The branch uses the same liveStar that chose the dialog items, so each index keeps
            // the meaning it had when the dialog was built.
            if (liveStar == 2) {
                if (selectedPos == 0) {
                    ModuleManager.getUserManager().manageUser(user.getNumber(), liveData.getNumber(), "manage");
                } else if (selectedPos == 1) {
                    ModuleManager.getUserManager().manageUser(user.getNumber(), liveData.getNumber(), "banned");
                }
            } else if (liveStar == 3) {
                if (selectedPos == 0) {
                    ModuleManager.getUserManager().manageUser(user.getNumber(), liveData.getNumber(), "banned");
                }
            }
        }
    }

}
