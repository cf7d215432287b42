/*
 * Declares the user-module contract: session state, following, profile and password changes,
 * balances and paged money records, host alternates, votes and PKs, greetings, reports and the
 * blacklist. UserCache drives requestUserInfo for numbers it cannot find locally.
 */
package cn.talvavel.seefm.model.modmgr.user;

import cn.talvavel.seefm.base.download.ProgressListener;
import cn.talvavel.seefm.base.upload.UploadListener;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.modmgr.Module;

/**
 * Requests and actions here return void; their results come back as EventMsg codes posted by
 * UserServiceImpl. Only isLoggedIn, getLoginData, getUserNumber and getUserInfo(number) hand back a
 * value directly.
 */
public interface UserManager extends Module {

    boolean isLoggedIn();

    void setLoginData(LoginData data);

    LoginData getLoginData();

    String getUserNumber();

    void logout();

    void follow(String uid, int type);

    /**
     * Same as follow with a position and a from value added; unfollowWithCode extends unfollow the
     * same way.
     */
    void followWithCode(String uid, int type, int position, int from);

    void unfollow(String uid, int type);

    void unfollowWithCode(String uid, int type, int position, int from);

    /**
     * UserCache.getUser calls this once for a number found in neither its cache nor
     * LocalDataStore, and does not call it again for that number until putUser receives it as
     * oldNumber.
     */
    void requestUserInfo(String uid);

    UserBean getUserInfo(String uid);

    void uploadFile(String filePath, MediaPicker.FileType fileType, int uploadType, UploadListener listener);

    void download(String url, String savePath, ProgressListener listener);

    void updatePassword(String oldPwd, String newPwd);

    void setPassword(String pwd);

    void resetPassword(String mobile, String password);

    void refreshUserInfo();

    void updateUserInfo(String nickname, String avatar, String slogan, String city, String gender, String birthday);

    void sendForgetCode(String mobile);

    /**
     * The paged money queries share page, pageSize, year and month; requestWithdrawRecords adds a
     * String type before the year.
     */
    void requestChargeRecords(int page, int pageSize, int year, int month);

    void payByBalance(int amount);

    void loadBillStatement(int page, int pageSize, int year, int month);

    void requestGiftRecords(int page, int pageSize, int year, int month);

    void loadRechargeRatios();

    void requestHostShowList();

    /**
     * payByAlipay and payByWeChat share one parameter list with money as a String, unlike
     * payByBalance's int amount.
     */
    void payByAlipay(String money, String page, String attach, int sum);

    void payByWeChat(String money, String page, String attach, int sum);

    void requestWithdrawRecords(int page, int pageSize, String type, int year, int month);

    void requestWalletRecords(int page, int pageSize, int year, int month);

    void requestExchangeRecords(int page, int pageSize, int year, int month);

    void requestProfitRecords(int page, int pageSize, int year, int month);

    void requestEarningRecords(int page, int pageSize, int year, int month);

    void requestFollowList(String hostType, int page, int pageSize);

    void fetchPrograms(int page, int pageSize);

    void loadFans(int page, int pageSize);

    void exchangeBeans(int amount);

    void requestWithdrawAccount(String type);

    void loadWeChatAccount();

    void sendVerifyCode(String mobile);

    void loginWithWeChat();

    void bindWeChatAccount(String code);

    void withdraw(double money, String account, String type);

    void requestManageList(String number, String type, int page, int pageSize);

    /**
     * Takes a position that manageUser does not.
     */
    void removeManage(String number, String liveId, String type, int position);

    void manageUser(String number, String liveId, String type);

    void onSetPwdPageClosed();

    void updateClientId(String getuiId);

    void requestUploadSignature(int category);

    void requestAlternateShows();

    void requestAlternatePeriods(String pid);

    /**
     * The alternate requests take pid plus an array of periods; requestReplaceHosts adds tPid and
     * sendAlternateInvite adds a number.
     */
    void requestAlternatePrograms(String pid, String[] periods);

    void requestAlternateHosts(String pid, String[] periods);

    void requestReplaceHosts(String pid, String[] periods, String tPid);

    void requestAlternateMsgList(int page, int pagesize, int type);

    void sendAlternateInvite(String pid, String number, String[] periods);

    void updateAlternateStatus(int type, int position, String period, int status);

    void loginWithWeChatCode(String code);

    void loginWithQQToken(String accessToken);

    void loginWithSinaToken(String accessToken);

    void bindAccount(String code, String mobile, String account);

    void refreshImToken();

    void setHostProtocol();

    void refreshBalance();

    /**
     * Overloaded with the no-argument requestBalance, so an implementation must supply both.
     */
    void requestBalance(int bonusType);

    void requestBalance();

    void requestUnsettledBalance();

    void requestWithdrawableBalance();

    void submitAuthentication(String name, String identityCard, String imgZ, String imgF);

    void requestAuthenticationStatus();

    void requestVoteList();

    void requestVoteHistory();

    void createVote(String topic, String periodEnd, String[] items);

    /**
     * Same arguments as createVote with the vote id vid first; createPk uses createVote's
     * parameter list.
     */
    void editVote(String vid, String topic, String periodEnd, String[] items);

    void deleteVote(String id);

    void startVote(String vid, String number, int type);

    /**
     * Takes startVote's arguments plus a position; sendEndPk extends startPk the same way.
     */
    void stopVote(String vid, String number, int type, int position);

    void requestVoteDetail(String vid, String number);

    void chooseVote(String vid, String itemId, int type, String sid, String period);

    void requestMyRank();

    void refreshPk();

    void requestVotePage();

    void createPk(String topic, String periodEnd, String[] items);

    void startPk(String vid, String number, int type);

    void sendEndPk(String vid, String number, int type, int position);

    void reportUser(String objId, String content);

    void shareContent(String number, String type, String period);

    void checkLiveUser();

    void reportOnlineTime(String type, String uid, String pid, String period, String timeStart, String timeEnd);

    void processLocalVideo(String file);

    void requestGreetMsgList(int page, int pageSize);

    void addGreet(String message);

    void updateGreet(String greetId, String content);

    void deleteGreet(String id);

    void requestBlacklist(int page, int pageSize);
}
