/*
 * Opens the app's screens as fragments through the FragmentControl singleton. Each open method
 * builds a new fragment, puts its inputs into a Bundle under string keys, and shows it tagged with
 * the fragment class name and a pair of enter/exit animations. Most methods do nothing when a
 * fragment of the same class is already the top fragment. The player, host home, program, channel
 * and topic pages instead close an existing instance found by tag and then show a new one.
 * Playback entry points go through confirmLeaveOrClaim, which checks the gift-room manager before
 * running the action. User card, chat and @-user actions are gated by requireLogin.
 */
package cn.talvavel.seefm.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.model.entity.AlternateShowBean;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.chat.LiveAtFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveAudienceFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveCreatePkFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveCreateVoteFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveManagementPagerFragment;
import cn.talvavel.seefm.ui.live.fragment.LivePkCenterLifeFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveRedPacketListFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveUserCardFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveVoteCenterEditFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveVoteCenterLifeFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveVoteCenterShowFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveVoteDetailsFragment;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;
import cn.talvavel.seefm.ui.live.record.LiveRecordFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.attention.MoreHostFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.DiscoverTopicFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.DynamicDetailsFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.PhotosFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.PublishDynamicFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.TopicListFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.VideoPreviewFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.VideoRecordFragment;
import cn.talvavel.seefm.ui.main.fragment.mainpage.ChannelMainFragment;
import cn.talvavel.seefm.ui.main.fragment.mainpage.HostHomePageFragment;
import cn.talvavel.seefm.ui.main.fragment.mainpage.ProgramMainPageFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.AboutFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.ActivityCenterFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.AuthenticationFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.ChatFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.GreetMsgEditFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.GreetMsgListFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.ManagementPermissionsFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.MyHomeFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.WebFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyAttentionFragmentV2;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyFansFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.message.MessageFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.message.MomentMessageFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.message.SystemMessageFragment;
import cn.talvavel.seefm.ui.main.fragment.search.AreasRelatedFragment;
import cn.talvavel.seefm.ui.main.fragment.search.HomeSearchFragment;
import cn.talvavel.seefm.ui.main.fragment.square.FrequencyListFragment;
import cn.talvavel.seefm.ui.main.fragment.square.HomeRankListFragment;
import cn.talvavel.seefm.ui.user.AccountAppealFragment;
import cn.talvavel.seefm.ui.user.BindMobileFragment;
import cn.talvavel.seefm.ui.user.HostShowListFragment;
import cn.talvavel.seefm.ui.user.LoginFragment;
import cn.talvavel.seefm.ui.user.RegisterOrForgetFragment;
import cn.talvavel.seefm.ui.user.alternate.AlternateHostPagerFragment;
import cn.talvavel.seefm.ui.user.alternate.AlternateHostSelectFragment;
import cn.talvavel.seefm.ui.user.alternate.AlternateShowSelectFragment;
import cn.talvavel.seefm.ui.user.edit.UserEditFragment;
import cn.talvavel.seefm.ui.user.edit.UserNickNameEditFragment;
import cn.talvavel.seefm.ui.user.edit.UserSloganEditFragment;
import cn.talvavel.seefm.ui.user.setting.BlacklistFragment;
import cn.talvavel.seefm.ui.user.setting.SetPwdFragment;
import cn.talvavel.seefm.ui.user.setting.SettingFragment;
import cn.talvavel.seefm.ui.user.setting.UpdatePwdFragment;
import cn.talvavel.seefm.ui.user.useless.WalletWithdrawReviewFragment;
import cn.talvavel.seefm.ui.user.wallet.BuyPlayBeansFragment;
import cn.talvavel.seefm.ui.user.wallet.ChargeFragment;
import cn.talvavel.seefm.ui.user.wallet.EarnStatementFragment;
import cn.talvavel.seefm.ui.user.wallet.HostEarningsFragmentV2;
import cn.talvavel.seefm.ui.user.wallet.HostExtractFragment;
import cn.talvavel.seefm.ui.user.wallet.MyAccountWalletFragment;
import cn.talvavel.seefm.ui.user.wallet.SendCodeFragment;
import cn.talvavel.seefm.ui.user.wallet.UserExtractFragment;
import cn.talvavel.seefm.ui.user.wallet.WalletRecordFragment;
import cn.talvavel.seefm.ui.user.wallet.unused.EarningsDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航跳转类
 */
public class Navigator {

    /**
     * 判断是否已经登录
     *
     * @return 是否登录
     */
    public static boolean requireLogin() {
        // The login state is read once and returned as it was before any login page opens. A
        // caller that gets false should stop rather than go on, as showUserCard, openChat and
        // sendAtUser do.
        boolean isLogin = ModuleManager.getUserManager().isLoggedIn();
        // The side effect happens only when logged out. openLogin itself returns early when
        // LoginFragment is already the top fragment, so repeated calls while logged out do not
        // push one login page per call.
        if (!isLogin) {
            // 打开登录页面
            openLogin();
        }
        return isLogin;
    }

    /**
     * 确认挂断连线或者放弃福袋
     *
     * @param checkCurrentLive 是否检查连线状态
     * @param filterType       是否检查未领取的福袋
     * @param listener         确定监听
     * @return 是否弹出了提示框
     */
    public static boolean confirmLeaveOrClaim(boolean checkCurrentLive, boolean filterType, final View.OnClickListener listener) {
        // Each state is queried only when its flag is set. With checkCurrentLive false, isLinking
        // is never called and isLiving is false. Both values are final because the anonymous click
        // listener below reads them after this method has returned.
        final boolean isLiving = checkCurrentLive && ModuleManager.getGiftRoomManager().isLinking();
        final boolean isClaim = filterType && ModuleManager.getGiftRoomManager().hasUnclaimedLuckyBag();
        //如果没有在连线且没有未领取的福袋，不提示，执行相应逻辑后返回
        if (!isLiving && !isClaim) {
            // On this fast path the caller's action runs synchronously and receives a null View,
            // so listeners passed here must not dereference their argument. The false return tells
            // the caller that no dialog was shown.
            if (listener != null) {
                listener.onClick(null);
            }
            return false;
        }
        //弹出提示框
        String title = "";  //提示内容
        String leftStr = "";  //取消按钮内容
        String rightStr = ""; //确定按钮内容
        // The link state wins the text when both states are true, but the button callback tests
        // isLiving and isClaim separately. Example: a live link plus an unclaimed bag shows the
        // hang-up prompt, and pressing the action button posts both 3054 and 3101 and resets both
        // manager flags.
        if (isLiving) {
            //正在连线
            title = "正在连线中\r\n是否挂断？";
            leftStr = "取消";
            rightStr = "确定";
        } else if (isClaim) {
            //福袋未领取
            title = "福袋还未领取，再等一会?";
            // In the lucky-bag case, rightStr is "取消". rightStr is the label placed on the button
            // that carries the side effects and the caller's action, while leftStr labels the
            // button that does nothing.
            leftStr = "确认";
            rightStr = "取消";
        }
        // The dialog is built on MainActivity.getInstance() rather than a caller-supplied context,
        // so this method depends on that singleton returning a live activity when it is called.
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        dialog.setMessage(title);
        // The button registered through setCancelButton gets rightStr and carries all the work. It
        // posts the hang-up and/or lucky-bag event codes, clears the matching gift-room flags, and
        // then runs the caller's action with the View that was clicked.
        dialog.setCancelButton(rightStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLiving) {
                    //发挂断通知
                    EventBusHelper.postEvent(new EventMsg(3054));
                    ModuleManager.getGiftRoomManager().setLinking(false);
                }
                if (isClaim) {
                    EventBusHelper.postEvent(new EventMsg(3101));
                    ModuleManager.getGiftRoomManager().setPacketGrabbed(false);
                }
                //执行传入的逻辑
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The other button gets leftStr and a null listener. Pressing it leaves the link and
        // lucky-bag state untouched and never runs the caller's action.
        dialog.setOkButton(leftStr, null);
        dialog.show();
        // A true return means the action is deferred. It runs later only if the user presses the
        // action button; otherwise it never runs.
        return true;
    }


    // ********************
    // **直播
    // ********************

    /**
     * 进入直播间
     *
     * @param number 主播Id
     */
    public static void enterLiveRoom(final String number) {
        // Both checks are enabled. Entering a room while linked or holding an unclaimed bag first
        // shows the confirm dialog. When neither applies, openLivePlayByNumber runs immediately
        // inside confirmLeaveOrClaim.
        confirmLeaveOrClaim(true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLivePlayByNumber(number);
            }
        });
    }

    /**
     * 通过number播放直播
     *
     * @param number
     */
    private static void openLivePlayByNumber(String number) {
        // This looks up a player anywhere in FragmentControl by tag, not only the top one. If one
        // exists, closeFragmentUpToMode is called for that tag before the new player is shown, so
        // switching rooms is never skipped as a duplicate page.
        if (FragmentControl.getInstance().findFragment(LivePlayFragment.class.getName()) instanceof LivePlayFragment) {
            FragmentControl.getInstance().closeFragmentUpToMode(LivePlayFragment.class.getName(), true);
        }
        LivePlayFragment liveFragment = LivePlayFragment.newInstance();
        Bundle b = new Bundle();
        // 直播类型 1-直播 ,0-点播
        b.putString("number", number);
        // Live and on-demand playback share LivePlayFragment. This path sets "number" with
        // liveBaseType 1. openVodPlayer instead sets "vodId" with liveBaseType 0 plus "from" and
        // "position", which this bundle does not contain.
        b.putInt("liveBaseType", 1);
        liveFragment.setArguments(b);
        FragmentControl.getInstance().showFragment(liveFragment, LivePlayFragment.class.getName(), R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开直播录制页面
     */
    public static void openLiveRecord() {
        // Rapid repeated taps reported by ClickUtils.isFastDoubleClick(500) are dropped before the
        // top-fragment check, as an extra guard on top of the duplicate check below.
        if (ClickUtils.isFastDoubleClick(500)) {
            return;
        }

        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveRecordFragment) {
            return;
        }
        //直播录制
        LiveRecordFragment fragment = LiveRecordFragment.newInstance();
        FragmentControl.getInstance().showFragment(fragment, LiveRecordFragment.class.getName(), R.anim.slide_right_in, R.anim.slide_right_out);
    }


    // ********************
    // **点播
    // ********************

    /**
     * 根据id播放点播
     *
     * @param id
     */
    public static void playVodById(final String id) {
        // -1 is passed for both from and position. Callers that have a list source and index call
        // confirmPlayVod directly.
        confirmPlayVod(id, -1, -1);
    }

    /**
     * 播放点播
     *
     * @param id       点播id
     * @param from     来源
     * @param position 位置
     */
    public static void confirmPlayVod(final String id, final int from, final int position) {
        // This uses the same gate as enterLiveRoom. openVodPlayer runs at once with the captured
        // id, from and position when no dialog is needed; otherwise it runs only from the dialog's
        // action button.
        confirmLeaveOrClaim(true, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVodPlayer(id, from, position);
            }
        });
    }

    /**
     * 跳转点播页面
     *
     * @param id       id
     * @param from
     * @param position
     */
    private static void openVodPlayer(String id, int from, int position) {
        // Live and on-demand playback share the LivePlayFragment tag, so starting a vod while a
        // live player is anywhere in the stack also triggers closeFragmentUpToMode before the new
        // player is shown.
        if (FragmentControl.getInstance().findFragment(LivePlayFragment.class.getName()) instanceof LivePlayFragment) {
            FragmentControl.getInstance().closeFragmentUpToMode(LivePlayFragment.class.getName(), true);
        }
        LivePlayFragment liveFragment = LivePlayFragment.newInstance();
        Bundle b = new Bundle();
        // 直播类型 1-直播 ,0-点播
        b.putString("vodId", id);
        // from and position are stored exactly as passed, including the -1 values that come
        // through playVodById.
        b.putInt("liveBaseType", 0);
        b.putInt("from", from);
        b.putInt("position", position);
        liveFragment.setArguments(b);
        FragmentControl.getInstance().showFragment(liveFragment, LivePlayFragment.class.getName(), R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开直播观众页面
     *
     * @param number
     * @param liveType 直播类型
     */
    public static void openLiveAudience(final String number, final int liveType) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        // Only the topmost fragment is compared. An audience page deeper in the stack does not
        // stop a new one from being pushed.
        if (top instanceof LiveAudienceFragment) {
            return;
        }
        LiveAudienceFragment fragment = LiveAudienceFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("number", number);
        b.putInt("liveType", liveType);
        fragment.setArguments(b);
        // The animation follows the screen orientation: portrait slides in from the bottom and
        // landscape from the right. The arguments are identical in both branches.
        if (ScreenUtils.isPortrait()) {
            FragmentControl.getInstance().showFragment(fragment, LiveAudienceFragment.class.getName(),
                    R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        } else {
            FragmentControl.getInstance().showFragment(fragment, LiveAudienceFragment.class.getName(),
                    R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }

    /**
     * Opens the red-packet list for the given id unless that list is already on top. It uses the
     * alpha animation pair rather than a slide.
     */
    public static void openRedPacketList(String redPacketId) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveRedPacketListFragment) {
            return;
        }
        LiveRedPacketListFragment fragment = LiveRedPacketListFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("redPacketId", redPacketId);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, LiveRedPacketListFragment.class.getName(),
                R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

    /**
     * 打开观众卡片页面
     */
    public static void openUserCardByNumber(String number) {
        // This initial value is always overwritten by the branch below.
        boolean isOtherUser = false;
        // With no user info the own number is "", so any other number counts as someone else and
        // the card opens with isOtherUser true.
        String myNumber = ModuleManager.getUserManager().getLoginData() != null ? ModuleManager.getUserManager().getLoginData().getNumber() : "";
        // The result goes to openUserCard as its isLive argument, so the card's "isLive" extra
        // carries whether number differs from the logged-in user's number. Example: logged in as
        // "100", opening "100" passes false and opening "200" passes true.
        if (StringUtils.isEquals(number, myNumber)) {
            isOtherUser = false;
        } else {
            isOtherUser = true;
        }
        openUserCard(number, isOtherUser);
    }

    /**
     * 打开用户卡片
     */
    public static void openUserCard(String number, boolean isLive) {
        // position and from both default to -1 for callers that have no list context.
        showUserCard(number, isLive, -1, -1);
    }

    /**
     * 展示用户卡片
     *
     * @param number
     * @param isLive 传给卡片的 isLive 参数
     * @param position
     * @param from
     */
    public static void showUserCard(String number, boolean isLive, int position, int from) {
        // The login check comes before the duplicate check. A logged-out user gets the login page
        // and no card, and the method returns even when a card is already on top.
        if (!requireLogin()) {
            return;
        }
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveUserCardFragment) {
            return;
        }
        LiveUserCardFragment fragment = LiveUserCardFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("number", number);
        b.putInt("position", position);
        b.putInt("from", from);
        b.putBoolean("isLive", isLive);
        fragment.setArguments(b);

        // Cards always slide in from the bottom whatever the orientation, unlike openLiveAudience,
        // which switches on ScreenUtils.isPortrait().
        FragmentControl.getInstance().showFragment(fragment, LiveUserCardFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 打开about关于页面
     */
    public static void openAbout() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof AboutFragment) {
            return;
        }
        AboutFragment fragment = AboutFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, AboutFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开我的钱包页面
     */
    public static void openMyWallet() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof MyAccountWalletFragment) {
            return;
        }
        MyAccountWalletFragment fragment = MyAccountWalletFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, MyAccountWalletFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开主播收益页面
     */
    public static void openHostEarnings() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof HostEarningsFragmentV2) {
            return;
        }
        HostEarningsFragmentV2 fragment = HostEarningsFragmentV2.newInstance();

        FragmentControl.getInstance().showFragment(fragment, HostEarningsFragmentV2.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开登录页面
     */
    public static void openLogin() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LoginFragment) {
            return;
        }
        LoginFragment fragment = LoginFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, LoginFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开注册或忘记密码页面
     *
     * @param isRegister 是否注册
     */
    public static void openRegisterOrForget(boolean isRegister) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof RegisterOrForgetFragment) {
            return;
        }
        // Register and forgot-password share one fragment class told apart by "isRegister". The
        // top check therefore also blocks opening registration while the forgot-password page is
        // on top, and the reverse.
        RegisterOrForgetFragment fragment = RegisterOrForgetFragment.newInstance();
        Bundle b = new Bundle();
        b.putBoolean("isRegister", isRegister);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, RegisterOrForgetFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开用户编辑页面
     */
    public static void openUserEdit() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof UserEditFragment) {
            return;
        }
        UserEditFragment fragment = UserEditFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, UserEditFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开设置页面
     */
    public static void openSetting() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof SettingFragment) {
            return;
        }
        SettingFragment fragment = SettingFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, SettingFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开设置密码页面
     *
     * @param from 来源
     */
    public static void openSetPwd(int from) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof SetPwdFragment) {
            return;
        }
        SetPwdFragment fragment = SetPwdFragment.newInstance();
        Bundle b = new Bundle();
        // from is stored exactly as passed; this method does not check its value.
        b.putInt("from", from);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, SetPwdFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开修改密码页面
     */
    public static void openUpdatePwd() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof UpdatePwdFragment) {
            return;
        }
        UpdatePwdFragment fragment = UpdatePwdFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, UpdatePwdFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开修改昵称页面
     */
    public static void openNickNameEdit(String oldNickname) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof UserNickNameEditFragment) {
            return;
        }
        UserNickNameEditFragment fragment = UserNickNameEditFragment.newInstance();
        Bundle b = new Bundle();
        // The key is "old_nickname" in snake case, unlike the camelCase keys used by most pages
        // here. The edit fragment must read this exact key.
        b.putString("old_nickname", oldNickname);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, UserNickNameEditFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开修改宣言页面
     */
    public static void openSloganEdit(String oldSlogan) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof UserSloganEditFragment) {
            return;
        }
        UserSloganEditFragment fragment = UserSloganEditFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("old_slogan", oldSlogan);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, UserSloganEditFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开我的流水记录页面
     */
    public static void openWalletRecord(int recordType) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof WalletRecordFragment) {
            return;
        }
        WalletRecordFragment fragment = WalletRecordFragment.newInstance();
        Bundle b = new Bundle();
        // WalletRecordFragment and EarningsDetailFragment both read their mode from the same
        // "record_type" key.
        b.putInt("record_type", recordType);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, WalletRecordFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开收益明细页面
     */
    public static void openEarnStatement() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof EarnStatementFragment) {
            return;
        }
        EarnStatementFragment fragment = EarnStatementFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, EarnStatementFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开收益记录页面
     *
     * @param recordType 1 收益记录，2 提现记录
     */
    public static void openEarningsDetail(int recordType) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof EarningsDetailFragment) {
            return;
        }
        EarningsDetailFragment fragment = EarningsDetailFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("record_type", recordType);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, EarningsDetailFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 购买游戏豆页面
     */
    public static void openBuyPlayBeans() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof BuyPlayBeansFragment) {
            return;
        }
        BuyPlayBeansFragment fragment = BuyPlayBeansFragment.newInstance();
        // An empty Bundle is set so the fragment's getArguments() is non-null even with no inputs.
        // Pages such as ChargeFragment get no arguments, so theirs stays null.
        fragment.setArguments(new Bundle());
        FragmentControl.getInstance().showFragment(fragment, BuyPlayBeansFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开充值界面
     */
    public static void openCharge() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof ChargeFragment) {
            return;
        }
        ChargeFragment fragment = ChargeFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, ChargeFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开用户提现页面
     *
     * @param balance 当前钱包余额
     */
    public static void openUserExtract(long balance) {
        // This uses the same top-only duplicate check as the other pages. The balance is passed as
        // a long under "balance", the same key openHostExtract uses for its page.
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof UserExtractFragment) {
            return;
        }
        UserExtractFragment fragment = UserExtractFragment.newInstance();
        Bundle b = new Bundle();
        b.putLong("balance", balance);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, UserExtractFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开提现页面
     *
     * @param balance 当前钱包余额
     */
    public static void openHostExtract(long balance) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof HostExtractFragment) {
            return;
        }
        HostExtractFragment fragment = HostExtractFragment.newInstance();
        Bundle b = new Bundle();
        b.putLong("balance", balance);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, HostExtractFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 主播节目列表
     */
    public static void openHostShowList() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof HostShowListFragment) {
            return;
        }
        HostShowListFragment fragment = HostShowListFragment.newInstance();

        // The host show list and the send-code page slide in from the bottom rather than from the
        // right.
        FragmentControl.getInstance().showFragment(fragment, HostShowListFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 发送验证码页面
     */
    public static void openSendCode() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof SendCodeFragment) {
            return;
        }
        SendCodeFragment fragment = SendCodeFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, SendCodeFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 打开首页排行榜列表页面
     */
    public static void openHomeRankList(int from) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof HomeRankListFragment) {
            return;
        }
        HomeRankListFragment fragment = HomeRankListFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("from", from);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, HomeRankListFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开空地址的web页面
     *
     * @param from 页面类型
     */
    public static void openBlankWeb(int from) {
        // This chains through openWeb into openWebPage with an empty url, a share flag of 0 and
        // empty share strings, so the web type is the only non-empty input WebFragment receives.
        openWeb("", from);
    }

    /**
     * web网页浏览器
     *
     * @param url
     * @param web
     */
    public static void openWeb(String url, int web) {
        // This is the non-sharing form: share is 0 and all four share strings are empty.
        openWebPage(url, web, 0, "", "", "", "");
    }

    /**
     * web网页浏览器(可分享)
     *
     * @param url   地址
     * @param web   页面类型
     * @param share 是否分享
     */
    public static void openWebPage(String url, int web, int share, String shareUrl, String shareTitle, String shareContent, String shareImg) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        // Only the top fragment is checked, so a call made while a WebFragment is topmost is
        // dropped, even when it is for a different url.
        if (top instanceof WebFragment) {
            return;
        }
        WebFragment fragment = WebFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("webUrl", url);
        b.putInt("webType", web);

        // All five share extras are always written, even when share is 0, so the web page finds
        // empty strings rather than missing keys on the openWeb path.
        b.putInt("isShare", share);
        b.putString("shareUrl", shareUrl);
        b.putString("shareTitle", shareTitle);
        b.putString("shareContent", shareContent);
        b.putString("shareImg", shareImg);

        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, WebFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 空实现
     *
     * @param commentBean
     * @param from
     */
    public static void handleComment(CommentBean commentBean, int from) {

    }

    /**
     * 打开搜索页面
     */
    public static void openHomeSearch() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof HomeSearchFragment) {
            return;
        }
        HomeSearchFragment fragment = HomeSearchFragment.newInstance();

        // Search uses the alpha animation pair, as the photo viewer and video preview do.
        FragmentControl.getInstance().showFragment(fragment, HomeSearchFragment.class.getName(),
                R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

    /**
     * 打开我的关注页面
     */
    public static void openMyAttention() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof MyAttentionFragmentV2) {
            return;
        }

        MyAttentionFragmentV2 fragment = MyAttentionFragmentV2.newInstance();

        FragmentControl.getInstance().showFragment(fragment, MyAttentionFragmentV2.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开我的粉丝页面
     */
    public static void openMyFans() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof MyFansFragment) {
            return;
        }
        MyFansFragment fragment = MyFansFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, MyFansFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开后台权限页面
     */
    public static void openManagementPermissions() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof ManagementPermissionsFragment) {
            return;
        }
        ManagementPermissionsFragment fragment = ManagementPermissionsFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, ManagementPermissionsFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开提现审核页面
     */
    public static void openWithdrawReview() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof WalletWithdrawReviewFragment) {
            return;
        }
        WalletWithdrawReviewFragment fragment = WalletWithdrawReviewFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, WalletWithdrawReviewFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开发布动态页面
     */
    public static void openPublishDynamic() {
        // -1 and "" fail the condition in openPublishDynamicWith, so the page opens with no
        // arguments bundle at all.
        openPublishDynamicWith(-1, "", "");
    }

    /**
     * 打开发布动态页面
     *
     * @param dynamicType 类型，-1 表示不传参数
     * @param tid         话题/at id
     * @param tContent    话题/at 内容
     */
    public static void openPublishDynamicWith(int dynamicType, String tid, String tContent) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof PublishDynamicFragment) {
            return;
        }
        PublishDynamicFragment fragment = PublishDynamicFragment.newInstance();
        // Both conditions must hold. Example: (-1, "t1", "x") or (1, "", "x") leaves the arguments
        // unset, so the fragment's getArguments() returns null and tContent is dropped even when
        // it is non-empty.
        if (dynamicType != -1 && StringUtils.isNotEmpty(tid)) {
            Bundle b = new Bundle();
            b.putInt("dynamicType", dynamicType);
            b.putString("tid", tid);
            b.putString("tContent", tContent);
            fragment.setArguments(b);
        }
        FragmentControl.getInstance().showFragment(fragment, PublishDynamicFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 查看图片
     *
     * @param dynType  图片类型
     * @param position
     * @param photos
     */
    public static void openPhotos(int dynType, int position, ArrayList<PhotoBean> photos) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof PhotosFragment) {
            return;
        }

        PhotosFragment fragment = PhotosFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("dynType", dynType);
        b.putInt("position", position);
        // The list goes into the bundle as given, and position is stored without being checked
        // against the list size.
        b.putParcelableArrayList("photos", photos);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, PhotosFragment.class.getName(),
                R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

    /**
     * 查看单张图片
     *
     * @param path
     */
    public static void openSinglePhoto(String path) {
        // A null or empty path opens nothing.
        if (StringUtils.isNotEmpty(path)) {
            PhotoBean photo = new PhotoBean();
            // The raw path is first turned into a full URL by ServerConfig.avatarUrl. It is then
            // shown as a one-item list with dynType 2 and position 0, the index of its only
            // element.
            photo.setImg(ServerConfig.avatarUrl(path));
            ArrayList<PhotoBean> photos = new ArrayList<>();
            photos.add(photo);

            Navigator.openPhotos(2, 0, photos);
        }
    }

    /**
     * 打开视频录制页面
     */
    public static void openVideoRecord() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof VideoRecordFragment) {
            return;
        }
        VideoRecordFragment fragment = VideoRecordFragment.newInstance();
        FragmentControl.getInstance().showFragment(fragment, VideoRecordFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 视频预览
     *
     * @param dynType  视频类型
     * @param videoUrl
     * @param liveType
     */
    public static void openVideoPreview(int dynType, String videoUrl, int liveType) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof VideoPreviewFragment) {
            return;
        }
        VideoPreviewFragment fragment = VideoPreviewFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("dynType", dynType);
        b.putString("videoUrl", videoUrl);
        b.putInt("liveType", liveType);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, VideoPreviewFragment.class.getName(),
                R.anim.slide_alpha_in, R.anim.slide_alpha_out);
    }

    /**
     * 打开动态详情页面
     *
     * @param dynPosition 位置
     * @param dynId
     * @param commentNum
     */
    public static void openDynamicDetailWithComments(int dynPosition, String dynId, int commentNum) {
        // dynType is fixed to 3 here and commentNum is forwarded. The two variants below pass
        // commentNum 0 instead.
        showDynamicDetails(dynPosition, 3, dynId, commentNum);
    }

    /**
     * 打开动态详情页面
     *
     * @param dynType
     * @param dynId
     */
    public static void openDynamicDetail(int dynType, String dynId) {
        // -1 stands for "no list position", as in the other open methods here.
        showDynamicDetails(-1, dynType, dynId, 0);
    }

    /**
     * 打开动态详情页面
     */
    public static void openDynamicDetailWithType(int dynPosition, int dynType, String dynId) {
        showDynamicDetails(dynPosition, dynType, dynId, 0);
    }

    /**
     * All three public detail variants end here, and every call writes all four extras, so the
     * detail page always finds dynPosition, dynType, dynId and commentNum.
     */
    private static void showDynamicDetails(int dynPosition, int dynType, String dynId, int commentNum) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof DynamicDetailsFragment) {
            return;
        }
        DynamicDetailsFragment fragment = DynamicDetailsFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("dynPosition", dynPosition);
        b.putInt("dynType", dynType);
        b.putString("dynId", dynId);
        b.putInt("commentNum", commentNum);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, DynamicDetailsFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 直播管理页面
     */
    public static void openLiveManagement() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveManagementPagerFragment) {
            return;
        }
        LiveManagementPagerFragment fragment = LiveManagementPagerFragment.newInstance();
        FragmentControl.getInstance().showFragment(fragment, LiveManagementPagerFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 消息页面
     */
    public static void openMessage() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof MessageFragment) {
            return;
        }
        MessageFragment fragment = MessageFragment.newInstance();
        // An empty Bundle is set, as in openBuyPlayBeans, so getArguments() is non-null inside the
        // message page.
        fragment.setArguments(new Bundle());

        FragmentControl.getInstance().showFragment(fragment, MessageFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开系统消息页面
     */
    public static void openSystemMessage() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof SystemMessageFragment) {
            return;
        }
        SystemMessageFragment fragment = SystemMessageFragment.newInstance();
        FragmentControl.getInstance().showFragment(fragment, SystemMessageFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开动态消息页面
     *
     * @param messageType
     */
    public static void openMomentMessage(int messageType) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof MomentMessageFragment) {
            return;
        }
        MomentMessageFragment fragment = MomentMessageFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("messageType", messageType);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, MomentMessageFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开代打主播页面
     */
    public static void openAlternateHostPager() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof AlternateHostPagerFragment) {
            return;
        }
        AlternateHostPagerFragment fragment = AlternateHostPagerFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, AlternateHostPagerFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开代打版块页面
     */
    public static void openAlternateShowSelect(List<AlternateShowBean> list) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof AlternateShowSelectFragment) {
            return;
        }
        AlternateShowSelectFragment fragment = AlternateShowSelectFragment.newInstance();
        Bundle b = new Bundle();
        b.putParcelableArrayList("showList", (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, AlternateShowSelectFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 打开代打选择主播页面
     */
    public static void openAlternateHostSelect(String pid, String[] periods) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof AlternateHostSelectFragment) {
            return;
        }
        AlternateHostSelectFragment fragment = AlternateHostSelectFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("pid", pid);
        // A String[] is a CharSequence[] by Java array covariance, which is why it can go through
        // putCharSequenceArray. The receiving page reads "selectPeriods" back with
        // getCharSequenceArray.
        b.putCharSequenceArray("selectPeriods", periods);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, AlternateHostSelectFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }


    /**
     * 进入绑定手机号页面
     */
    public static void openBindMobile(String nickname) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof BindMobileFragment) {
            return;
        }
        BindMobileFragment fragment = BindMobileFragment.newInstance();
        Bundle b = new Bundle();
        // The nickname parameter is stored under the key "account", which is the name the bind
        // page reads.
        b.putString("account", nickname);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, BindMobileFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 进入账号申述页面
     */
    public static void openAccountAppeal() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof AccountAppealFragment) {
            return;
        }
        AccountAppealFragment fragment = AccountAppealFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, AccountAppealFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开黑名单页面
     */
    public static void openBlacklist() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof BlacklistFragment) {
            return;
        }
        BlacklistFragment fragment = BlacklistFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, BlacklistFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 评价
     *
     * @param activity
     */
    public static void rateApp(Activity activity) {
        // The intent points at the store listing for this app's own package, from
        // buildMarketIntent.
        Intent intent = buildMarketIntent(activity);
        // There are two guards. A resolution query runs before launching, and
        // ActivityNotFoundException is still caught in case the launch fails anyway. Both failure
        // paths show the same "没有应用商店" toast.
        if (!isIntentUnresolvable(activity, intent)) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast("没有应用商店");
            }
        } else {
            ToastUtils.showToast("没有应用商店");
        }
    }

    public static boolean isIntentUnresolvable(Context context, Intent intent) {
        // The flag value 64 is passed to queryIntentActivities as given. The method returns true
        // when the result is null or empty, meaning no activity can handle the intent.
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent,
                64);
        return resolves == null || resolves.size() <= 0;
    }

    public static Intent buildMarketIntent(Context context) {
        // getPackageName() supplies this app's id, so the market URI opens the store page of the
        // running app and not a fixed one.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * 打开首页 - 我的
     */
    public static void openMyHome() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof MyHomeFragment) {
            return;
        }
        MyHomeFragment fragment = MyHomeFragment.newInstance();

        // The "my" home page slides in from the bottom, unlike most pages, which slide in from the
        // right.
        FragmentControl.getInstance().showFragment(fragment, MyHomeFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 打开更多主播
     */
    public static void openMoreHost() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof MoreHostFragment) {
            return;
        }
        MoreHostFragment fragment = MoreHostFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, MoreHostFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开活动中心
     */
    public static void openActivityCenter() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof ActivityCenterFragment) {
            return;
        }
        ActivityCenterFragment fragment = ActivityCenterFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, ActivityCenterFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 直播投票列表页
     */
    public static void openVoteCenterLife() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveVoteCenterLifeFragment) {
            return;
        }
        LiveVoteCenterLifeFragment fragment = LiveVoteCenterLifeFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, LiveVoteCenterLifeFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开投票中心列表
     */
    public static void openVoteCenterShow(int liveUserType) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveVoteCenterShowFragment) {
            return;
        }
        LiveVoteCenterShowFragment fragment = LiveVoteCenterShowFragment.newInstance();
        Bundle b = new Bundle();
        b.putInt("liveUserType", liveUserType);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, LiveVoteCenterShowFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * 创建投票页面
     */
    public static void openCreateVote() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveCreateVoteFragment) {
            return;
        }
        LiveCreateVoteFragment fragment = LiveCreateVoteFragment.newInstance();
        Bundle b = new Bundle();
        // Create and edit share LiveCreateVoteFragment: pageType 1 here and pageType 2 with a
        // voteBean in openEditVote. Because both check the same class, neither opens while the
        // other is on top.
        b.putInt("pageType", 1);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, LiveCreateVoteFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }


    /**
     * 打开投票管理页面
     */
    public static void openVoteCenterEdit(ArrayList<VoteBean> voteBeans) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveVoteCenterEditFragment) {
            return;
        }
        LiveVoteCenterEditFragment fragment = LiveVoteCenterEditFragment.newInstance();
        Bundle b = new Bundle();
        b.putParcelableArrayList("voteBeans", voteBeans);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, LiveVoteCenterEditFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }


    /**
     * 打开编辑投票页面
     */
    public static void openEditVote(VoteBean voteBean) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveCreateVoteFragment) {
            return;
        }
        LiveCreateVoteFragment fragment = LiveCreateVoteFragment.newInstance();
        Bundle b = new Bundle();
        // The vote passed here is stored under "voteBean". openCreateVote never sets that key, so
        // only the edit path provides an existing vote.
        b.putInt("pageType", 2);
        b.putParcelable("voteBean", voteBean);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, LiveCreateVoteFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 投票详情页
     *
     * @param vid          投票id
     * @param liveUserType 直播用户类型
     */
    public static void openVoteDetails(String vid, int liveUserType) {
        // top is kept after the duplicate check because the animation choice below depends on
        // which page was on top before this one opens.
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveVoteDetailsFragment) {
            return;
        }

        LiveVoteDetailsFragment fragment = LiveVoteDetailsFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("vid", vid);
        b.putInt("liveUserType", liveUserType);
        fragment.setArguments(b);

        // The source page picks the animation. From the vote center list it always slides in from
        // the right. From any other page, portrait slides in from the bottom and landscape from
        // the right. Example: from a live room in portrait, slide_bottom_in; from
        // LiveVoteCenterShowFragment in portrait, slide_right_in.
        if (top instanceof LiveVoteCenterShowFragment) {
            FragmentControl.getInstance().showFragment(fragment, LiveVoteDetailsFragment.class.getName(),
                    R.anim.slide_right_in, R.anim.slide_right_out);
        } else {
            if (ScreenUtils.isPortrait()) {
                FragmentControl.getInstance().showFragment(fragment, LiveVoteDetailsFragment.class.getName(),
                        R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            } else {
                FragmentControl.getInstance().showFragment(fragment, LiveVoteDetailsFragment.class.getName(),
                        R.anim.slide_right_in, R.anim.slide_right_out);
            }
        }
    }


    /**
     * 搜索结果页面
     */
    public static void openAreasRelated(String keyword) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof AreasRelatedFragment) {
            return;
        }
        AreasRelatedFragment fragment = AreasRelatedFragment.newInstance();
        Bundle b = new Bundle();
        // The keyword is stored exactly as passed; this method does not check for null or empty
        // values.
        b.putString("keyword", keyword);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, AreasRelatedFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 身份认证页面
     */
    public static void openAuthentication(int from) {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof AuthenticationFragment) {
            return;
        }

        AuthenticationFragment fragment = AuthenticationFragment.newInstance();
        Bundle b = new Bundle();
        // from is stored exactly as passed, under the same key name other pages use for their
        // source value.
        b.putInt("from", from);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, AuthenticationFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 频道列表
     */
    public static void openFrequencyList() {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof FrequencyListFragment) {
            return;
        }

        FrequencyListFragment fragment = FrequencyListFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, FrequencyListFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开PK中心页面
     */
    public static void openPkCenterLife() {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LivePkCenterLifeFragment) {
            return;
        }

        LivePkCenterLifeFragment fragment = LivePkCenterLifeFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, LivePkCenterLifeFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 创建PK页面
     */
    public static void openCreatePk() {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveCreatePkFragment) {
            return;
        }
        LiveCreatePkFragment fragment = LiveCreatePkFragment.newInstance();
        FragmentControl.getInstance().showFragment(fragment, LiveCreatePkFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }


    /**
     * 打开会话页面
     */
    public static void openChat(String number) {
        // A logged-out user gets the login page and no chat, checked before the duplicate-chat
        // check.
        if (!requireLogin()) {
            return;
        }
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof ChatFragment) {
            return;
        }

        ChatFragment fragment = ChatFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("number", number);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, ChatFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开@主播列表页面
     */
    public static void openLiveAt() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof LiveAtFragment) {
            return;
        }

        LiveAtFragment fragment = LiveAtFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, LiveAtFragment.class.getName(),
                R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }


    /**
     * 发送@用户事件
     * 需要当前直播信息存在且已经登录，不能@自己
     */
    public static void sendAtUser(final String number, final String nickname, boolean needSendAtMsg) {
        // An empty or null number or nickname returns before anything else, so no login page is
        // shown and no event is posted.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(nickname)) {
            LogUtils.log("devlog", "-----1111--->");
            return;
        }

        // Short-circuit order matters here. requireLogin, and the login page it may open, runs
        // only when getLiveData() is non-null. Outside a live room this method does nothing at
        // all.
        if (ModuleManager.getGiftRoomManager().getLiveData() != null && requireLogin()) {
            LogUtils.log("devlog", "-----222--->");
            // When there is no login data, myNumber is "". Since number is known to be non-empty
            // here, it can never equal "", so the @ goes ahead.
            String myNumber = ModuleManager.getUserManager().getLoginData() != null
                    ? ModuleManager.getUserManager().getLoginData().getNumber() : "";
            // This is always true at this point, because empty numbers already returned at the top
            // of the method.
            if (StringUtils.isNotEmpty(number)) {
                LogUtils.log("devlog", "-----3333--->");
                // Trying to @ one's own number shows a toast and posts nothing.
                if (StringUtils.isEquals(myNumber, number)) {
                    LogUtils.log("devlog", "-----444--->");
                    ToastUtils.showToast("不能@自己");
                    return;
                } else {
                    LogUtils.log("devlog", "-----555--->");

                    // 发送 at
                    AtUserBean atUserBean = new AtUserBean(number, nickname);
                    // needSendAtMsg is copied onto the bean before it is posted with event code
                    // 3069 to EventBusHelper subscribers.
                    atUserBean.setNeedAtStr(needSendAtMsg);
                    EventBusHelper.postEvent(new EventMsg(3069, atUserBean));
                }
            }
        }
    }

    /**
     * 打开招呼语列表
     */
    public static void openGreetMsgList() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof GreetMsgListFragment) {
            return;
        }

        GreetMsgListFragment fragment = GreetMsgListFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, GreetMsgListFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开招呼语编辑页面
     *
     * @param greetId
     * @param greetMsg
     */
    public static void openGreetMsgEdit(String greetId, String greetMsg) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof GreetMsgEditFragment) {
            return;
        }

        GreetMsgEditFragment fragment = GreetMsgEditFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("greetId", greetId);
        // greetId and greetMsg are stored as given, under their own names as keys.
        b.putString("greetMsg", greetMsg);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, GreetMsgEditFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 查看主播详情页面
     */
    public static void openHostHomePage(String hostNumber, int position, int from) {
        // This uses the same close-then-reopen handling as the player. An existing host page
        // anywhere in the stack triggers closeFragmentUpToMode for its tag before the new page is
        // shown with the new host number.
        if (FragmentControl.getInstance().findFragment(HostHomePageFragment.class.getName()) instanceof HostHomePageFragment) {
            FragmentControl.getInstance().closeFragmentUpToMode(HostHomePageFragment.class.getName(), true);
        }

        HostHomePageFragment fragment = HostHomePageFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("hostNumber", hostNumber);
        b.putInt("position", position);
        b.putInt("from", from);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, HostHomePageFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 打开主播详情页面，number为空时提示出错
     */
    public static void openHostHomePageChecked(final String number) {
        // TextUtils.isEmpty treats both null and "" as empty, so both show the error toast. A
        // non-empty number opens the page with position and from set to -1.
        if (!TextUtils.isEmpty(number)) {
            openHostHomePage(number, -1, -1);
        } else {
            ToastUtils.showToast("出错了,请刷新后再试");
        }
    }


    /**
     * 查看节目详情页面
     */
    public static void openProgramMainPage(String programNumber) {
        // -1 is passed as the position for callers that have no list context.
        openProgramMainPageAt(programNumber, -1);
    }

    public static void openProgramMainPageAt(String programNumber, int position) {
        // This uses the same lookup-anywhere, close-then-show handling as openHostHomePage, so
        // opening another program replaces the one already in the stack.
        if (FragmentControl.getInstance().findFragment(ProgramMainPageFragment.class.getName()) instanceof ProgramMainPageFragment) {
            FragmentControl.getInstance().closeFragmentUpToMode(ProgramMainPageFragment.class.getName(), true);
        }
        ProgramMainPageFragment fragment = ProgramMainPageFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("programNumber", programNumber);
        b.putInt("position", position);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, ProgramMainPageFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 电台 页面
     */
    public static void openChannelMain(String number) {
        // An existing channel page anywhere in the stack triggers closeFragmentUpToMode for its
        // tag before the new channel page is shown with the new number.
        if (FragmentControl.getInstance().findFragment(ChannelMainFragment.class.getName()) instanceof ChannelMainFragment) {
            FragmentControl.getInstance().closeFragmentUpToMode(ChannelMainFragment.class.getName(), true);
        }
        ChannelMainFragment fragment = ChannelMainFragment.newInstance();
        Bundle b = new Bundle();
        b.putString("number", number);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, ChannelMainFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 话题列表详情页
     */
    public static void openDiscoverTopic(String tid, String tContent) {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof DiscoverTopicFragment) {
            return;
        }
        // There are two separate checks. A topic page on top means nothing happens. A topic page
        // deeper in the stack leads to closeFragmentUpToMode for its tag, and then a new one is
        // shown. This uses containsFragment, whereas the other close-then-reopen methods use
        // findFragment with instanceof.
        if (FragmentControl.getInstance().containsFragment(DiscoverTopicFragment.class.getName())) {
            FragmentControl.getInstance().closeFragmentUpToMode(DiscoverTopicFragment.class.getName(), true);
        }

        DiscoverTopicFragment fragment = DiscoverTopicFragment.newInstance(7);
        // tid and tContent are set as this fragment's arguments right after newInstance, using the
        // same two keys openPublishDynamicWith uses.
        Bundle b = new Bundle();
        b.putString("tid", tid);
        b.putString("tContent", tContent);
        fragment.setArguments(b);

        FragmentControl.getInstance().showFragment(fragment, DiscoverTopicFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * 话题列表
     */
    public static void openTopicList() {
        // 如果已经打开直接返回
        Fragment top = FragmentControl.getInstance().getTopFragment();
        if (top instanceof TopicListFragment) {
            return;
        }
        // This is a plain top-only duplicate check; a topic list deeper in the stack does not stop
        // a new one from being pushed.
        TopicListFragment fragment = TopicListFragment.newInstance();

        FragmentControl.getInstance().showFragment(fragment, TopicListFragment.class.getName(),
                R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
