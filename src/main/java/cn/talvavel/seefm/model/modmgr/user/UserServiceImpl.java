/*
 * Implements the user manager: the logged-in session, follow and unfollow, profile and password
 * changes, wallet records and payments, third-party logins, and host tools such as alternates,
 * votes, PKs, greetings and the blacklist. Most public methods call a singleton API (ServiceApi,
 * WalletApi or DeviceService) that returns an RxJava stream. The observer's onResult then posts an
 * EventMsg to EventBus carrying a numeric code, the result bean and the server message. The class
 * is also an EventBus subscriber between start() and release(), and it handles some of its own
 * codes to keep the in-memory LoginData and the AppPrefs copy in step: login and register persist
 * the session, logout clears it, follows adjust the star count, a token refresh reconnects IM, and
 * an Alipay result starts order polling. start() must run before anything reads the session,
 * because it rebuilds LoginData from prefs and only then registers for events.
 */
package cn.talvavel.seefm.model.modmgr.user;

import android.text.TextUtils;
import android.view.View;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.LoadingDialog;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.api2.DeviceService;
import cn.talvavel.seefm.base.api2.ServiceApi;
import cn.talvavel.seefm.base.api2.WalletApi;
import cn.talvavel.seefm.base.download.ProgressListener;
import cn.talvavel.seefm.base.upload.ProgressRequestBody;
import cn.talvavel.seefm.base.upload.UploadListener;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.FileUtils;
import cn.talvavel.seefm.base.utils.HostEnvSwitcher;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ThreadPool;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.VideoThumbnailSaver;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.prefs.PrefKeys;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.callback.EmptyBeanObserver;
import cn.talvavel.seefm.model.callback.GenericObserver;
import cn.talvavel.seefm.model.callback.ListBeanObserver;
import cn.talvavel.seefm.model.entity.AdministratorBean;
import cn.talvavel.seefm.model.entity.AlternateMsgBean;
import cn.talvavel.seefm.model.entity.AlternatePeriodBean;
import cn.talvavel.seefm.model.entity.AlternateShowBean;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.DownLoadData;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.GreetBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LocalVideoBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PayBean;
import cn.talvavel.seefm.model.entity.PayResultBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.RechargeRatioBean;
import cn.talvavel.seefm.model.entity.ShowBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UpdateRcTokenBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.WalletRecordBean;
import cn.talvavel.seefm.model.entity.WeiChatAccount;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyAttentionHostFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyAttentionUserFragment;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one in-memory session plus the dialogs and counters that must survive across asynchronous
 * callbacks. All fields are plain and unsynchronized.
 */
public class UserServiceImpl implements UserManager {
    /**
     * The current session. start() always replaces it with an object rebuilt from prefs, so after
     * start() it is non-null until handleLogoutEvent sets it to null. setLoginData,
     * handleLoginEvent and handleRegisterEvent swap in the server's object.
     */
    private LoginData loginData;
    /**
     * Created by unfollowWithCode and dismissed by doUnfollow only on success. Each new unfollow
     * request overwrites the reference.
     */
    private ZGDialog confirmDialog;
    /**
     * Created when the user confirms an unfollow. It is dismissed and cleared as soon as the
     * unfollow result arrives, whatever the outcome.
     */
    private LoadingDialog followLoadingDialog;
    /**
     * Created by the first poll of a payment and reused by later polls. finishPay dismisses and
     * clears it, so the next payment builds a fresh dialog.
     */
    private LoadingDialog payLoadingDialog;
    /**
     * Counts every 5040 event received over this object's life. The handler reconnects only while
     * the count, after incrementing, is below 3.
     */
    private int rcTokenRetryCount = 0;
    /**
     * Created and registered on the first payment request, then reused for later ones.
     */
    private IWXAPI wxApi;
    /**
     * Number of order checks already scheduled for the current payment. handlePayEvent resets it
     * to 0 before the first check.
     */
    private int payQueryCount = 0;

    /**
     * Trusts the in-memory flag first. If there is no session object or its flag is false, it
     * falls back to the IS_LOGIN pref, which defaults to false. After a successful logout both are
     * false, so this returns false. Before start() it can still return true from prefs alone.
     */
    @Override
    public boolean isLoggedIn() {
        boolean islogin = false;
        if (loginData != null && loginData.isLogin()) {
            islogin = true;
        }
        if (!islogin) {
            islogin = AppPrefs.getBoolean(PrefKeys.IS_LOGIN, false);
        }
        return islogin;
    }

    /**
     * Only swaps the reference and writes nothing to prefs. The login handlers in this class call
     * saveLoginData first so the session survives a restart.
     */
    @Override
    public void setLoginData(LoginData data) {
        loginData = data;
    }

    @Override
    public LoginData getLoginData() {
        return loginData;
    }

    /**
     * Returns null when there is no session object. After start() it returns whatever the "uid"
     * pref held.
     */
    @Override
    public String getUserNumber() {
        return loginData != null ? loginData.getNumber() : null;
    }

    /**
     * Posts 4009 and then 5000 with the same payload whether or not the call succeeded. This class
     * handles 5000 in handleLogoutEvent, which clears local state only when the result reports ok,
     * so a failed logout leaves the session in place.
     */
    @Override
    public void logout() {
        ServiceApi.getInstance().logout().subscribe(new EmptyBeanObserver() {
            @Override
            protected void onResult(boolean success, EmptyBean result, String msg) {
                EventBusHelper.postEvent(new EventMsg(4009, result, msg));
                EventBusHelper.postEvent(new EventMsg(5000, result, msg));
            }
        });
    }

    /**
     * Passes -100 as both position and origin. followWithCode copies these onto the FollowBean, so
     * subscribers of 5001 always see the same fields.
     */
    @Override
    public void follow(final String uid, final int type) {
        followWithCode(uid, type, -100, -100);
    }

    /**
     * For type 1, refuses to follow the logged-in user's own number. For example, with the session
     * number "123" and uid "123", it shows a toast and sends nothing. Other types skip that check.
     * The request is also dropped silently when ClickUtils.canClick() returns false, and in that
     * case no event is posted either.
     */
    @Override
    public void followWithCode(final String uid, final int type, final int position, final int from) {
        String str = "";
        if (ModuleManager.getUserManager().getLoginData() != null)
            str = ModuleManager.getUserManager().getLoginData().getNumber();
        if (type == 1 && StringUtils.isEqual(str, uid)) {
            ToastUtils.showToast("不能关注自己");
            return;
        }
        if (!ClickUtils.canClick()) return;
        ServiceApi.getInstance().follow(uid, type).subscribe(new BaseBeanObserver<FollowBean>() {
            @Override
            protected void onResult(boolean success, FollowBean result, String msg) {
                // Stamps the request's uid, type, position and origin onto the response.
                // Subscribers such as handleFollowEvent, which switches on type, can then tell
                // which user and which list row the result belongs to.
                if (result != null) {
                    result.setUid(uid);
                    result.setType(type);
                    result.setPosition(position);
                    result.setFrom(from);
                }
                // The App flags change only on success. The 5001 event is posted in every case,
                // possibly with a null result.
                if (success) {
                    App.discoverNeedsRefresh = true;
                    App.followsChanged = true;
                }
                EventBusHelper.postEvent(new EventMsg(5001, result, msg));
            }
        });
    }

    @Override
    public void unfollow(final String uid, final int type) {
        unfollowWithCode(uid, type, -100, -100);
    }

    /**
     * Needs a live MainActivity to host the dialogs; otherwise it returns without a request or an
     * event. The OK button keeps the confirmation open, so after a failed request the user still
     * sees it and can tap again.
     */
    @Override
    public void unfollowWithCode(final String uid, final int type, final int position, final int from) {
        MainActivity act = MainActivity.getInstance();
        if (act == null || act.isFinishing() || act.isDestroyed())
            return;
        confirmDialog = new ZGDialog(act);
        confirmDialog.setMessage("确定不再关注?");
        confirmDialog.setCancelButton("", null);
        confirmDialog.setOkButtonKeepOpen("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each accepted tap creates a new loading dialog and sends its own unfollow
                // request.
                if (!ClickUtils.canClick()) return;
                followLoadingDialog = new LoadingDialog(MainActivity.getInstance());
                followLoadingDialog.setMessage("");
                followLoadingDialog.show();
                doUnfollow(uid, type, position, from);
            }
        });
        confirmDialog.show();
    }

    /**
     * Closes the loading dialog in every outcome but closes the confirmation only on success. Both
     * dialogs are read through the shared fields, so a second unfollow started in between would
     * redirect these dismissals to the newer dialogs.
     */
    private void doUnfollow(final String uid, final int type, final int position, final int from) {
        ServiceApi.getInstance().unfollow(uid, type).subscribe(new BaseBeanObserver<FollowBean>() {
            @Override
            protected void onResult(boolean success, FollowBean result, String msg) {
                if (followLoadingDialog != null && followLoadingDialog.isShowing()) {
                    followLoadingDialog.dismiss();
                    followLoadingDialog = null;
                }
                // Same stamping as in followWithCode. handleUnfollowEvent relies on the type value
                // to decide whether to decrement the star count.
                if (result != null) {
                    result.setUid(uid);
                    result.setType(type);
                    result.setPosition(position);
                    result.setFrom(from);
                }
                // Unlike a follow, an unfollow sets only discoverNeedsRefresh and leaves
                // App.followsChanged untouched.
                if (success) {
                    App.discoverNeedsRefresh = true;
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                }
                EventBusHelper.postEvent(new EventMsg(5002, result, msg));
            }
        });
    }

    /**
     * Sends the number and type of the live room currently held by the gift-room manager, or ""
     * and 0 when there is none. The result is stored in UserCache under the requested uid before
     * 5003 is posted, so subscribers that call getUserInfo(uid) during that event read the new
     * entry.
     */
    @Override
    public void requestUserInfo(final String uid) {
        String nowLive = "";
        int liveType = 0;
        LiveData now = ModuleManager.getGiftRoomManager().getLiveData();
        if (now != null) {
            nowLive = now.getNumber();
            liveType = now.getLive_type();
        }
        ServiceApi.getInstance().fetchUser(uid, nowLive, liveType).subscribe(new BaseBeanObserver<UserBean>() {
            @Override
            protected void onResult(boolean success, UserBean result, String msg) {
                UserCache.getInstance().putUser(result, uid);
                EventBusHelper.postEvent(new EventMsg(5003, result, msg));
            }
        });
    }

    /**
     * Reads only the cache that requestUserInfo fills. A uid that was never requested returns
     * whatever UserCache holds for it.
     */
    @Override
    public UserBean getUserInfo(String uid) {
        return UserCache.getInstance().getUser(uid);
    }

    /**
     * An empty or null path reports an error to the listener and returns without a network call
     * and without a 5004 event. Otherwise the file is wrapped in a ProgressRequestBody so upload
     * progress reaches the listener, and it is sent as the multipart field "file" with the enum
     * name of fileType.
     */
    @Override
    public void uploadFile(final String filePath, MediaPicker.FileType fileType, final int uploadType, final UploadListener listener) {
        if (!StringUtils.isNotEmpty(filePath)) {
            if (listener != null) listener.onError("上传失败,请稍后重试");
            return;
        }
        File file = new File(filePath);
        ProgressRequestBody body = new ProgressRequestBody(file, "multipart/form-data", listener);
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("file", file.getName(), body);
        DeviceService.getInstance().uploadFile("file", fileType.name(), imageBody)
                .subscribe(new BaseBeanObserver<DeviceData>() {
                    @Override
                    protected void onResult(boolean success, DeviceData result, String msg) {
                        // On success the local path and the caller's uploadType are copied onto
                        // the server's DeviceData, so the listener and the 5004 subscribers can
                        // match the upload to its source. The listener is called before the event,
                        // and the event is posted on both outcomes.
                        if (success && result != null) {
                            result.setFilePath(filePath);
                            result.setUploadFromType(uploadType);
                            if (listener != null) listener.onSuccess(result);
                        } else {
                            if (listener != null) listener.onError(msg);
                        }
                        EventBusHelper.postEvent(new EventMsg(5004, result, msg));
                    }
                });
    }

    /**
     * Calls onStart before the request is even built. The mapper writes the response body to
     * savePath on whatever thread the download stream emits on, and observeOn moves the listener
     * callbacks to the Android main thread.
     */
    @Override
    public void download(final String url, final String savePath, final ProgressListener listener) {
        if (listener != null) listener.onStart();
        DeviceService.getInstance().downloadFile(url)
                .map(new Function<ResponseBody, DownLoadData>() {
                    @Override
                    public DownLoadData apply(ResponseBody body) throws Exception {
                        DownLoadData data = null;
                        if (FileUtils.writeToFile(body.byteStream(), savePath) != null) {
                            data = new DownLoadData();
                            data.setUrl(url);
                            data.setFilePath(savePath);
                        }
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GenericObserver<DownLoadData>() {
                    @Override
                    protected void onResult(boolean success, DownLoadData result, String msg) {
                        // With a null listener the outcome is simply dropped; this method posts no
                        // event.
                        if (listener != null) {
                            if (success && result != null) listener.onSuccess(result);
                            else listener.onError(msg);
                        }
                    }
                });

    }

    /**
     * Both this method and setPassword post 5005, so subscribers cannot tell the two calls apart
     * by code alone.
     */
    @Override
    public void updatePassword(String oldPwd, String newPwd) {
        ServiceApi.getInstance().updatePassword(oldPwd, newPwd)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5005, result, msg));
                    }
                });
    }

    /**
     * On success, marks setting_pwd as 1 on the in-memory session only. The "setting_pwd" pref
     * keeps its old value until saveLoginData next runs.
     */
    @Override
    public void setPassword(String pwd) {
        ServiceApi.getInstance().setPassword(pwd)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        if (success && result != null) {
                            LoginData member = ModuleManager.getUserManager().getLoginData();
                            if (member != null) member.setSetting_pwd(1);
                        }
                        EventBusHelper.postEvent(new EventMsg(5005, result, msg));
                    }
                });
    }

    /**
     * Posts 5006 on both outcomes. The local session is not touched.
     */
    @Override
    public void resetPassword(String mobile, String password) {
        ServiceApi.getInstance().resetPassword(mobile, password)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5006, result, msg));
                    }
                });
    }

    /**
     * The 5007 event is also handled by this class. handleLoginEvent marks the returned data as
     * logged in, persists it and makes it the session, so this call refreshes both memory and
     * prefs when the result is ok.
     */
    @Override
    public void refreshUserInfo() {
        ServiceApi.getInstance().getMyIndex()
                .subscribe(new BaseBeanObserver<LoginData>() {
                    @Override
                    protected void onResult(boolean success, LoginData result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5007, result, msg));
                    }
                });
    }

    /**
     * This class has no handler for 5010, so the in-memory session keeps its old profile fields.
     * refreshUserInfo is the path here that rewrites them.
     */
    @Override
    public void updateUserInfo(String nickname, String avatar, String slogan, String city, String gender, String birthday) {
        ServiceApi.getInstance().modifyUserDetail(nickname, avatar, slogan, city, gender, birthday)
                .subscribe(new BaseBeanObserver<LoginData>() {
                    @Override
                    protected void onResult(boolean success, LoginData result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5010, result, msg));
                    }
                });
    }

    /**
     * Posts 3999 with the DeviceData the server returns.
     */
    @Override
    public void sendForgetCode(String mobile) {
        ServiceApi.getInstance().sendForgetCode(mobile)
                .subscribe(new BaseBeanObserver<DeviceData>() {
                    @Override
                    protected void onResult(boolean success, DeviceData result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3999, result, msg));
                    }
                });
    }

    /**
     * Code 5011 is shared by this method, requestGiftRecords and requestExchangeRecords, so only
     * the caller's context separates their results.
     */
    @Override
    public void requestChargeRecords(int page, int pageSize, int year, int month) {
        WalletApi.getInstance().getChargeRecords(page, pageSize, year, month)
                .subscribe(new ListBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, List<WalletRecordBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5011, result, msg));
                    }
                });
    }

    /**
     * Forwards the amount unchanged to chargeBonusTransfer and posts 5015. The cached balance is
     * not updated here.
     */
    @Override
    public void payByBalance(int amount) {
        WalletApi.getInstance().chargeBonusTransfer(amount)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5015, result, msg));
                    }
                });
    }

    /**
     * Unlike the other record queries, this one expects a single WalletRecordBean rather than a
     * list.
     */
    @Override
    public void loadBillStatement(int page, int pageSize, int year, int month) {
        WalletApi.getInstance().getBillStatement(page, pageSize, year, month)
                .subscribe(new BaseBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, WalletRecordBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5018, result, msg));
                    }
                });
    }

    /**
     * Posts 5011, the same code used by requestChargeRecords and requestExchangeRecords.
     */
    @Override
    public void requestGiftRecords(int page, int pageSize, int year, int month) {
        WalletApi.getInstance().getGiftRecords(page, pageSize, year, month)
                .subscribe(new ListBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, List<WalletRecordBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5011, result, msg));
                    }
                });
    }

    /**
     * Posts the list of recharge ratios under 5012.
     */
    @Override
    public void loadRechargeRatios() {
        WalletApi.getInstance().getRechargeRatios()
                .subscribe(new ListBeanObserver<RechargeRatioBean>() {
                    @Override
                    protected void onResult(boolean success, List<RechargeRatioBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5012, result, msg));
                    }
                });
    }

    /**
     * Posts the host's show list under 5013.
     */
    @Override
    public void requestHostShowList() {
        ServiceApi.getInstance().fetchShows()
                .subscribe(new ListBeanObserver<ShowBean>() {
                    @Override
                    protected void onResult(boolean success, List<ShowBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5013, result, msg));
                    }
                });
    }

    /**
     * First asks the server for a signed order, then hands it to startAlipay with attach as the
     * originating page. A failure only shows the server message as a toast and posts no event.
     */
    @Override
    public void payByAlipay(String money, String page, final String attach, int sum) {
        WalletApi.getInstance().payByAlipay(money, page, attach, sum)
                .subscribe(new BaseBeanObserver<PayBean>() {
                    @Override
                    protected void onResult(boolean success, PayBean result, String msg) {
                        if (success && result != null) {
                            startAlipay(result, attach);
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Returns silently, with no 5058 event, when the order bean is null, no MainActivity exists,
     * or the signed string is empty.
     */
    private void startAlipay(final PayBean payBean, final String fromPage) {
        if (payBean == null) return;
        if (MainActivity.getInstance() == null) return;
        final String orderInfo = payBean.getSignedStr();
        if (!StringUtils.isNotEmpty(orderInfo)) {
            return;
        }
        // Switches the Alipay SDK to its sandbox environment before the task starts when
        // DeviceInfo reports a debug environment.
        if (DeviceInfo.isDebugEnv) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        // PayTask.payV2 blocks until the user finishes, so it runs on the thread pool. The 5058
        // event is posted from that worker thread, and the MAIN thread mode of onReceiveEvent
        // moves its handling onto the main thread, where the payment dialogs are created.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the SDK to show its own loading indicator while it
                // works.
                Map<String, String> result = new PayTask(MainActivity.getInstance()).payV2(orderInfo, true);
                String msg = "";
                PayResultBean resultBean = null;
                // A null result from the SDK posts a null bean with an empty message.
                // handlePayEvent treats that as a failure and forwards it as 5057 without polling.
                if (result != null) {
                    resultBean = new PayResultBean();
                    resultBean.fromAliResult(result);
                    resultBean.setFromPage(fromPage);
                    msg = resultBean.getM();
                }
                EventBusHelper.postEvent(new EventMsg(5058, resultBean, msg));
            }
        });
    }

    /**
     * Same two-step flow as payByAlipay: fetch the prepay parameters, then start the SDK call. A
     * failure only shows a toast and posts no event.
     */
    @Override
    public void payByWeChat(String money, String page, final String attach, int sum) {
        WalletApi.getInstance().payByWeixin(money, page, attach, sum)
                .subscribe(new BaseBeanObserver<PayBean>() {
                    @Override
                    protected void onResult(boolean success, PayBean result, String msg) {
                        if (success && result != null) {
                            startWeChatPay(result, attach);
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Builds and sends the payment request on the thread pool. A null bean does nothing. This path
     * posts no event itself, and no status polling starts here.
     */
    private void startWeChatPay(final PayBean payBean, final String fromPage) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (payBean != null) {
                    final PayReq req = new PayReq();
                    req.appId = payBean.getAppid();
                    req.partnerId = payBean.getPartnerid();
                    req.prepayId = payBean.getPrepayid();
                    // The app-pay protocol expects this fixed package value instead of a
                    // server-supplied one.
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = payBean.getNoncestr();
                    req.timeStamp = payBean.getTimestamp();
                    req.sign = payBean.getSign();
                    // extData carries charge_sn and fromPage only when the order number is
                    // non-empty; otherwise it stays "{}". For example, charge_sn "A1" with
                    // fromPage "vip" gives {"charge_sn":"A1","fromPage":"vip"}. putOpt silently
                    // skips a null value, so a null fromPage is left out.
                    JSONObject ext = new JSONObject();
                    try {
                        String orderNo = payBean.getCharge_sn();
                        if (StringUtils.isNotEmpty(orderNo)) {
                            ext.putOpt("charge_sn", orderNo);
                            ext.putOpt("fromPage", fromPage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    req.extData = ext.toString();
                    LogUtils.debug("WXApiImplV10", "正常调起支付-sendReq--->");
                    // The API object is created and registered only on the first payment, then
                    // reused by later calls. It is separate from the one loginWithWeChat creates.
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(App.getInstance(),
                                "", false);
                        wxApi.registerApp("");
                    }
                    wxApi.sendReq(req);
                }
            }
        });
    }

    /**
     * type "gift" posts 5037 and "withdraw" posts 5038; any other value posts nothing. type must
     * not be null, because switching on a null String throws a NullPointerException inside the
     * callback.
     */
    @Override
    public void requestWithdrawRecords(int page, int pageSize, final String type, int year, int month) {
        WalletApi.getInstance().getWithdrawLogs(page, pageSize, type, year, month)
                .subscribe(new ListBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, List<WalletRecordBean> result, String msg) {
                        switch (type) {
                            case "gift":
                                EventBusHelper.postEvent(new EventMsg(5037, result, msg));
                                break;
                            case "withdraw":
                                EventBusHelper.postEvent(new EventMsg(5038, result, msg));
                                break;
                        }
                    }
                });
    }

    /**
     * Posts the wallet log list under 5016.
     */
    @Override
    public void requestWalletRecords(int page, int pageSize, int year, int month) {
        WalletApi.getInstance().getPurseLogs(page, pageSize, year, month)
                .subscribe(new ListBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, List<WalletRecordBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5016, result, msg));
                    }
                });
    }

    /**
     * Posts under the shared code 5011, like requestChargeRecords and requestGiftRecords.
     */
    @Override
    public void requestExchangeRecords(int page, int pageSize, int year, int month) {
        WalletApi.getInstance().getTransferLogs(page, pageSize, year, month)
                .subscribe(new ListBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, List<WalletRecordBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5011, result, msg));
                    }
                });
    }

    /**
     * Posts the reward records under 5036.
     */
    @Override
    public void requestProfitRecords(int page, int pageSize, int year, int month) {
        WalletApi.getInstance().getRewardRecords(page, pageSize, year, month)
                .subscribe(new ListBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, List<WalletRecordBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5036, result, msg));
                    }
                });
    }

    /**
     * Posts the bonus income records under 5035.
     */
    @Override
    public void requestEarningRecords(int page, int pageSize, int year, int month) {
        WalletApi.getInstance().getBonusIncome(page, pageSize, year, month)
                .subscribe(new ListBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, List<WalletRecordBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5035, result, msg));
                    }
                });
    }

    /**
     * Chooses the event by comparing hostType with the attentionType constants of the two
     * attention fragments: a host match gives 5051 and a user match gives 5052. Any other hostType
     * posts nothing.
     */
    @Override
    public void requestFollowList(final String hostType, int page, int pageSize) {
        ServiceApi.getInstance().fetchHosts(hostType, page, pageSize)
                .subscribe(new ListBeanObserver<HostBean>() {
                    @Override
                    protected void onResult(boolean success, List<HostBean> result, String msg) {
                        if (StringUtils.isEqual(MyAttentionHostFragment.attentionType, hostType)) {
                            EventBusHelper.postEvent(new EventMsg(5051, result, msg));
                        } else if (StringUtils.isEqual(MyAttentionUserFragment.attentionType, hostType)) {
                            EventBusHelper.postEvent(new EventMsg(5052, result, msg));
                        }
                    }
                });
    }

    /**
     * Posts the subscribed programs under 5021.
     */
    @Override
    public void fetchPrograms(int page, int pageSize) {
        ServiceApi.getInstance().getSubscriptPrograms(page, pageSize)
                .subscribe(new ListBeanObserver<ProgramBean>() {
                    @Override
                    protected void onResult(boolean success, List<ProgramBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5021, result, msg));
                    }
                });
    }

    /**
     * Posts the fans list under 5020.
     */
    @Override
    public void loadFans(int page, int pageSize) {
        ServiceApi.getInstance().getMyFansList(page, pageSize)
                .subscribe(new ListBeanObserver<HostBean>() {
                    @Override
                    protected void onResult(boolean success, List<HostBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5020, result, msg));
                    }
                });
    }

    /**
     * Posts the returned balance under 5022. The session's cached balance is updated only by
     * refreshBalance.
     */
    @Override
    public void exchangeBeans(int amount) {
        WalletApi.getInstance().transferCharge(amount)
                .subscribe(new BaseBeanObserver<BalanceBean>() {
                    @Override
                    protected void onResult(boolean success, BalanceBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5022, result, msg));
                    }
                });
    }

    /**
     * Returns the same WeiChatAccount type as loadWeChatAccount, but posts 5023 instead of 5019 so
     * the two screens can be told apart.
     */
    @Override
    public void requestWithdrawAccount(String type) {
        WalletApi.getInstance().getWithdrawAccount(type)
                .subscribe(new BaseBeanObserver<WeiChatAccount>() {
                    @Override
                    protected void onResult(boolean success, WeiChatAccount result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5023, result, msg));
                    }
                });
    }

    /**
     * Posts the bound account under 5019.
     */
    @Override
    public void loadWeChatAccount() {
        WalletApi.getInstance().getBoundAccount()
                .subscribe(new BaseBeanObserver<WeiChatAccount>() {
                    @Override
                    protected void onResult(boolean success, WeiChatAccount result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5019, result, msg));
                    }
                });
    }

    /**
     * Posts 5050 with the DeviceData from the withdraw SMS request.
     */
    @Override
    public void sendVerifyCode(String mobile) {
        WalletApi.getInstance().sendWithdrawSms(mobile)
                .subscribe(new BaseBeanObserver<DeviceData>() {
                    @Override
                    protected void onResult(boolean success, DeviceData result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5050, result, msg));
                    }
                });
    }

    /**
     * Only launches the authorization request; no server call happens here. When the client app is
     * not installed, it shows a toast and returns. Each call creates and registers a new API
     * object, unlike the cached wxApi used for payments.
     */
    @Override
    public void loginWithWeChat() {
        if (!DeviceInfo.isWeChatInstalled()) {
            ToastUtils.showToast("您还没有安装微信，请先安装微信客户端");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.getInstance(), "");
        api.registerApp("");
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope. The state value is a fixed prefix plus
        // StringUtils.randomInt(1, 100), and the SDK returns it with the authorization response.
        req.scope = "snsapi_userinfo";
        req.state = "cn_talvavel_seefm_state" + StringUtils.randomInt(1, 100);
        api.sendReq(req);
    }

    /**
     * Posts 5025 with the account the server bound to the given authorization code.
     */
    @Override
    public void bindWeChatAccount(String code) {
        WalletApi.getInstance().bindWeiChat(code)
                .subscribe(new BaseBeanObserver<WeiChatAccount>() {
                    @Override
                    protected void onResult(boolean success, WeiChatAccount result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5025, result, msg));
                    }
                });
    }

    /**
     * Forwards the amount, account and type to the withdraw API and posts 5026.
     */
    @Override
    public void withdraw(double money, String account, String type) {
        WalletApi.getInstance().withdraw(money, account, type)
                .subscribe(new BaseBeanObserver<WalletRecordBean>() {
                    @Override
                    protected void onResult(boolean success, WalletRecordBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5026, result, msg));
                    }
                });
    }

    /**
     * "manage" posts 5027 and "banned" posts 5029; any other type posts nothing. As with
     * requestWithdrawRecords, a null type throws inside the callback.
     */
    @Override
    public void requestManageList(final String number, final String type, int page, int pageSize) {
        ServiceApi.getInstance().getBlackList(number, type, page, pageSize)
                .subscribe(new ListBeanObserver<AdministratorBean>() {
                    @Override
                    protected void onResult(boolean success, List<AdministratorBean> result, String msg) {
                        switch (type) {
                            case "manage":
                                EventBusHelper.postEvent(new EventMsg(5027, result, msg));
                                break;
                            case "banned":
                                EventBusHelper.postEvent(new EventMsg(5029, result, msg));
                                break;
                        }
                    }
                });
    }

    /**
     * Stamps the caller's list position onto the status so the subscriber can remove that row. The
     * codes are 5028 for "manage" and 5030 for "banned".
     */
    @Override
    public void removeManage(String number, String liveId, final String type, final int position) {
        ServiceApi.getInstance().removeBlack(number, liveId, type)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        if (result != null) {
                            result.setPosition(position);
                        }
                        switch (type) {
                            case "manage":
                                EventBusHelper.postEvent(new EventMsg(5028, result, msg));
                                break;
                            case "banned":
                                EventBusHelper.postEvent(new EventMsg(5030, result, msg));
                                break;
                        }
                    }
                });
    }

    /**
     * Same type routing as removeManage, with 5032 and 5033, but no position is attached.
     */
    @Override
    public void manageUser(String number, String liveId, final String type) {
        ServiceApi.getInstance().addBlack(number, liveId, type)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        switch (type) {
                            case "manage":
                                EventBusHelper.postEvent(new EventMsg(5032, result, msg));
                                break;
                            case "banned":
                                EventBusHelper.postEvent(new EventMsg(5033, result, msg));
                                break;
                        }
                    }
                });
    }

    /**
     * Fire-and-forget: the server result is ignored and no event is posted.
     */
    @Override
    public void onSetPwdPageClosed() {
        ServiceApi.getInstance().skipPassword()
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                    }
                });
    }

    /**
     * Registers the push client id with the server. Success and failure both pass silently.
     */
    @Override
    public void updateClientId(String getuiId) {
        /**
         * 更新推送ID
         */
        LogUtils.info("sendPushMessage", "postGeTuiClientApi");
        ServiceApi.getInstance().bindGetui(getuiId)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                    }
                });
    }

    /**
     * Posts the DynamicBean for the given category under 5031.
     */
    @Override
    public void requestUploadSignature(int category) {
        ServiceApi.getInstance().uploadSignature(category)
                .subscribe(new BaseBeanObserver<DynamicBean>() {
                    @Override
                    protected void onResult(boolean success, DynamicBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5031, result, msg));
                    }
                });
    }

    /**
     * Codes 5100 to 5107 cover the alternate-show flow, from listing shows and periods to inviting
     * a host and answering an invitation.
     */
    @Override
    public void requestAlternateShows() {
        ServiceApi.getInstance().fetchAlternateShows()
                .subscribe(new ListBeanObserver<AlternateShowBean>() {
                    @Override
                    protected void onResult(boolean success, List<AlternateShowBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5100, result, msg));
                    }
                });
    }

    @Override
    public void requestAlternatePeriods(String pid) {
        ServiceApi.getInstance().fetchAlternatePeriods(pid)
                .subscribe(new ListBeanObserver<AlternatePeriodBean>() {
                    @Override
                    protected void onResult(boolean success, List<AlternatePeriodBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5101, result, msg));
                    }
                });
    }

    @Override
    public void requestAlternatePrograms(String pid, String[] periods) {
        ServiceApi.getInstance().getReplaceChannelPrograms(pid, periods)
                .subscribe(new ListBeanObserver<AlternateShowBean>() {
                    @Override
                    protected void onResult(boolean success, List<AlternateShowBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5102, result, msg));
                    }
                });
    }

    /**
     * Both this method and requestReplaceHosts post 5103, so one subscriber receives host lists
     * from either query.
     */
    @Override
    public void requestAlternateHosts(String pid, String[] periods) {
        ServiceApi.getInstance().getReplaceChannelHosts(pid, periods)
                .subscribe(new ListBeanObserver<HostBean>() {
                    @Override
                    protected void onResult(boolean success, List<HostBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5103, result, msg));
                    }
                });
    }

    @Override
    public void requestReplaceHosts(String pid, String[] periods, String tPid) {
        ServiceApi.getInstance().getReplaceHosts(pid, periods, tPid)
                .subscribe(new ListBeanObserver<HostBean>() {
                    @Override
                    protected void onResult(boolean success, List<HostBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5103, result, msg));
                    }
                });
    }

    /**
     * type 1 posts 5104 and type 2 posts 5105; any other type posts nothing.
     */
    @Override
    public void requestAlternateMsgList(int page, int pagesize, final int type) {
        ServiceApi.getInstance().fetchAlternateMessages(page, pagesize, type)
                .subscribe(new ListBeanObserver<AlternateMsgBean>() {
                    @Override
                    protected void onResult(boolean success, List<AlternateMsgBean> result, String msg) {
                        if (type == 1) {
                            EventBusHelper.postEvent(new EventMsg(5104, result, msg));
                        } else if (type == 2) {
                            EventBusHelper.postEvent(new EventMsg(5105, result, msg));
                        }
                    }
                });
    }

    /**
     * Posts 5106 on both outcomes.
     */
    @Override
    public void sendAlternateInvite(String pid, String number, String[] periods) {
        ServiceApi.getInstance().selectReplace(pid, number, periods)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5106, result, msg));
                    }
                });
    }

    /**
     * Copies c, m and ok from the EmptyBean into a new AlternateMsgBean. The request type,
     * position and new status are added only when ok is true, so subscribers can update the row at
     * position. A null response posts a null bean.
     */
    @Override
    public void updateAlternateStatus(final int type, final int position, String period, final int status) {
        ServiceApi.getInstance().updateReplace(period, status)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        AlternateMsgBean msgBean = null;
                        if (result != null) {
                            msgBean = new AlternateMsgBean();
                            msgBean.setC(result.getC());
                            msgBean.setM(result.getM());
                            msgBean.setOk(result.isOk());
                            if (result.isOk()) {
                                msgBean.setRequestType(type);
                                msgBean.setPosition(position);
                                msgBean.setStatus(status);
                            }
                        }
                        EventBusHelper.postEvent(new EventMsg(5107, msgBean, msg));
                    }
                });
    }

    /**
     * All three third-party logins finish in handleLoginResult, so they share the same bind-mobile
     * and session handling.
     */
    @Override
    public void loginWithWeChatCode(String code) {
        ServiceApi.getInstance().loginWechat(code)
                .subscribe(new BaseBeanObserver<LoginData>() {
                    @Override
                    protected void onResult(boolean success, LoginData result, String msg) {
                        handleLoginResult(success, result, msg);
                    }
                });
    }

    @Override
    public void loginWithQQToken(String accessToken) {
        ServiceApi.getInstance().loginQq(accessToken)
                .subscribe(new BaseBeanObserver<LoginData>() {
                    @Override
                    protected void onResult(boolean success, LoginData result, String msg) {
                        handleLoginResult(success, result, msg);
                    }
                });
    }

    @Override
    public void loginWithSinaToken(String accessToken) {
        ServiceApi.getInstance().loginWeibo(accessToken)
                .subscribe(new BaseBeanObserver<LoginData>() {
                    @Override
                    protected void onResult(boolean success, LoginData result, String msg) {
                        handleLoginResult(success, result, msg);
                    }
                });
    }

    /**
     * Posts 4008 and then 4002 whatever the outcome. The 4002 handler here, handleRegisterEvent,
     * stores the session and connects IM only when the result reports ok.
     */
    @Override
    public void bindAccount(String code, String mobile, String account) {
        ServiceApi.getInstance().bindAccount(code, mobile, account)
                .subscribe(new BaseBeanObserver<LoginData>() {
                    @Override
                    protected void onResult(boolean success, LoginData result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(4008, result, msg));
                        EventBusHelper.postEvent(new EventMsg(4002, result, msg));
                    }
                });
    }

    /**
     * A non-empty account_id on a successful result opens the bind-mobile flow with that id
     * instead of finishing the login. bindAccount later posts the same pair of events. An empty id
     * posts 4008 then 4002, and the 4002 handler persists the session. A failure only shows a
     * toast.
     */
    private void handleLoginResult(boolean success, LoginData result, String msg) {
        if (success && result != null) {
            String token = result.getAccount_id();
            if (StringUtils.isNotEmpty(token)) {
                Navigator.openBindMobile(token);
            } else {
                EventBusHelper.postEvent(new EventMsg(4008, result, msg));
                EventBusHelper.postEvent(new EventMsg(4002, result, msg));
            }
        } else {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * A non-empty new token replaces the one in memory and in the "rc_token" pref. 5040 is posted
     * without a payload in every case. Its handler reconnects with the pref token, so after a
     * failed refresh it reconnects with the previously stored token.
     */
    @Override
    public void refreshImToken() {
        ServiceApi.getInstance().updateRcToken()
                .subscribe(new BaseBeanObserver<UpdateRcTokenBean>() {
                    @Override
                    protected void onResult(boolean success, UpdateRcTokenBean result, String msg) {
                        if (result != null) {
                            String rc_token = result.getRc_token();
                            if (!TextUtils.isEmpty(rc_token)) {
                                if (loginData != null) {
                                    loginData.setRc_token(rc_token);
                                }
                                AppPrefs.putString("rc_token", rc_token);
                            }
                        }
                        EventBusHelper.postEvent(new EventMsg(5040));
                    }
                });
    }

    /**
     * On success, marks the protocol as accepted (1) in memory and under "host_protocol", the same
     * key that saveLoginData and loadLoginData use. Nothing is posted.
     */
    @Override
    public void setHostProtocol() {
        ServiceApi.getInstance().getProtocol()
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        if (success) {
                            if (loginData != null) {
                                loginData.setProtocol(1);
                            }
                            AppPrefs.putInt("host_protocol", 1);
                        }
                    }
                });
    }

    /**
     * On success, the session's balance is replaced by the server's BalanceBean object. 5042 is
     * posted on both outcomes, and nothing is stored when the session is null.
     */
    @Override
    public void refreshBalance() {
        WalletApi.getInstance().chargeBeans()
                .subscribe(new BaseBeanObserver<BalanceBean>() {
                    @Override
                    protected void onResult(boolean success, BalanceBean result, String msg) {
                        if (success && result != null) {
                            LoginData member = ModuleManager.getUserManager().getLoginData();
                            if (member != null) {
                                BalanceBean balance = member.getBalance();
                                if (balance == null) balance = new BalanceBean();
                                balance.setBalance(result.getBalance());
                                member.setBalance(result);
                            }
                        }
                        EventBusHelper.postEvent(new EventMsg(5042, result, msg));
                    }
                });
    }

    /**
     * bonusType 2 posts 5059 and bonusType 1 posts 5043; any other value sends the request but
     * posts nothing.
     */
    @Override
    public void requestBalance(final int bonusType) {
        WalletApi.getInstance().getBonusBalance(bonusType)
                .subscribe(new BaseBeanObserver<BalanceBean>() {
                    @Override
                    protected void onResult(boolean success, BalanceBean result, String msg) {
                        if (bonusType == 2) {
                            EventBusHelper.postEvent(new EventMsg(5059, result, msg));
                        } else if (bonusType == 1) {
                            EventBusHelper.postEvent(new EventMsg(5043, result, msg));
                        }
                    }
                });
    }

    /**
     * This overload without arguments queries the active bonuses and posts 5041.
     */
    @Override
    public void requestBalance() {
        WalletApi.getInstance().getActiveBonuses()
                .subscribe(new BaseBeanObserver<BalanceBean>() {
                    @Override
                    protected void onResult(boolean success, BalanceBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5041, result, msg));
                    }
                });
    }

    /**
     * Posts the unsettled earnings under 5044.
     */
    @Override
    public void requestUnsettledBalance() {
        WalletApi.getInstance().getUnsettledEarn()
                .subscribe(new BaseBeanObserver<BalanceBean>() {
                    @Override
                    protected void onResult(boolean success, BalanceBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5044, result, msg));
                    }
                });
    }

    /**
     * Posts the withdrawable balance under 5045.
     */
    @Override
    public void requestWithdrawableBalance() {
        WalletApi.getInstance().getWithdrawBalance()
                .subscribe(new BaseBeanObserver<BalanceBean>() {
                    @Override
                    protected void onResult(boolean success, BalanceBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5045, result, msg));
                    }
                });
    }

    /**
     * Forwards the name, ID card number and two image references unchanged, then posts 5046.
     */
    @Override
    public void submitAuthentication(String name, String identityCard, String imgZ, String imgF) {
        WalletApi.getInstance().submitAudit(name, identityCard, imgZ, imgF)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5046, result, msg));
                    }
                });
    }

    /**
     * Posts the current audit status under 5047.
     */
    @Override
    public void requestAuthenticationStatus() {
        WalletApi.getInstance().getAuditInfo()
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5047, result, msg));
                    }
                });
    }

    /**
     * The vote requests use codes 3055 to 3063, and the PK requests below use 3095 to 3099.
     */
    @Override
    public void requestVoteList() {
        ServiceApi.getInstance().fetchVotes()
                .subscribe(new ListBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, List<VoteBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3055, result, msg));
                    }
                });
    }

    @Override
    public void requestVoteHistory() {
        ServiceApi.getInstance().fetchVoteHistory()
                .subscribe(new ListBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, List<VoteBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3056, result, msg));
                    }
                });
    }

    @Override
    public void createVote(String topic, String periodEnd, String[] items) {
        ServiceApi.getInstance().createVote(topic, periodEnd, items)
                .subscribe(new BaseBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, VoteBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3057, result, msg));
                    }
                });
    }

    @Override
    public void editVote(String vid, String topic, String periodEnd, String[] items) {
        ServiceApi.getInstance().editVote(vid, topic, periodEnd, items)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3058, result, msg));
                    }
                });
    }

    @Override
    public void deleteVote(String id) {
        ServiceApi.getInstance().deleteVote(id)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3059, result, msg));
                    }
                });
    }

    @Override
    public void startVote(String vid, String number, int type) {
        ServiceApi.getInstance().startVote(vid, number, type)
                .subscribe(new BaseBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, VoteBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3060, result, msg));
                    }
                });
    }

    /**
     * The list position is attached only on success, so a failed stop posts the bean without it.
     */
    @Override
    public void stopVote(String vid, String number, int type, final int position) {
        ServiceApi.getInstance().finishVote(vid, number, type)
                .subscribe(new BaseBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, VoteBean result, String msg) {
                        if (success && result != null) result.setPosition(position);
                        EventBusHelper.postEvent(new EventMsg(3061, result, msg));
                    }
                });
    }

    /**
     * Posts the vote detail under 3062.
     */
    @Override
    public void requestVoteDetail(String vid, String number) {
        ServiceApi.getInstance().fetchVoteDetail(vid, number)
                .subscribe(new BaseBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, VoteBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3062, result, msg));
                    }
                });
    }

    /**
     * Posts 3063 on both outcomes.
     */
    @Override
    public void chooseVote(String vid, String itemId, int type, String sid, String period) {
        ServiceApi.getInstance().chooseVote(vid, itemId, type, sid, period)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3063, result, msg));
                    }
                });
    }

    /**
     * Posts the current user's rank, as a HostBean, under 6025.
     */
    @Override
    public void requestMyRank() {
        ServiceApi.getInstance().getMyRank()
                .subscribe(new BaseBeanObserver<HostBean>() {
                    @Override
                    protected void onResult(boolean success, HostBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(6025, result, msg));
                    }
                });
    }

    @Override
    public void refreshPk() {
        ServiceApi.getInstance().fetchPendingVotes()
                .subscribe(new ListBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, List<VoteBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3095, result, msg));
                    }
                });
    }

    @Override
    public void requestVotePage() {
        ServiceApi.getInstance().getPkLogList()
                .subscribe(new ListBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, List<VoteBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3096, result, msg));
                    }
                });
    }

    @Override
    public void createPk(String topic, String periodEnd, String[] items) {
        ServiceApi.getInstance().createPk(topic, periodEnd, items)
                .subscribe(new BaseBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, VoteBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3097, result, msg));
                    }
                });
    }

    @Override
    public void startPk(String vid, String number, int type) {
        ServiceApi.getInstance().startPk(vid, number, type)
                .subscribe(new BaseBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, VoteBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(3098, result, msg));
                    }
                });
    }

    /**
     * Same position handling as stopVote, posted under 3099.
     */
    @Override
    public void sendEndPk(String vid, String number, int type, final int position) {
        ServiceApi.getInstance().finishPk(vid, number, type)
                .subscribe(new BaseBeanObserver<VoteBean>() {
                    @Override
                    protected void onResult(boolean success, VoteBean result, String msg) {
                        if (success && result != null) result.setPosition(position);
                        EventBusHelper.postEvent(new EventMsg(3099, result, msg));
                    }
                });
    }

    /**
     * A report counts as accepted only when the bean is ok and its status is the string "1";
     * anything else shows the server message as a toast. The thank-you dialog closes itself after
     * 2 * 1000 ms, that is 2 seconds. The isShowing check skips the cancel if the user already
     * closed it.
     */
    @Override
    public void reportUser(String objId, String content) {
        ServiceApi.getInstance().reportChat(objId, content)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        if (result != null && result.isOk() && "1".equals(result.getStatus())) {
                            final ZGDialog dialog = new ZGDialog(MainActivity.getInstance(), true);
                            dialog.setMessage("感谢您的举报\n我们会尽快核实处理");
                            dialog.show();
                            DelayUtils.runDelayed(2 * 1000, new DelayUtils.DelayCallback() {
                                @Override
                                public void run() {
                                    if (dialog.isShowing()) dialog.cancel();
                                }
                            });
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Fire-and-forget: the result is ignored and no event is posted.
     */
    @Override
    public void shareContent(String number, String type, String period) {
        ServiceApi.getInstance().shareContent(number, type, period)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                    }
                });
    }

    /**
     * Posts the result under 140000, a code far outside the ranges the other methods use.
     */
    @Override
    public void checkLiveUser() {
        ServiceApi.getInstance().checkLiveUser()
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(140000, result, msg));
                    }
                });
    }

    /**
     * Fire-and-forget, like shareContent.
     */
    @Override
    public void reportOnlineTime(String type, String uid, String pid, String period, String timeStart, String timeEnd) {
        ServiceApi.getInstance().reportOnlineTime(type, uid, pid, period, timeStart, timeEnd)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                    }
                });
    }

    /**
     * Runs the thumbnail extraction on a new dedicated thread. The callback posts 8030 with a
     * LocalVideoBean pairing the thumbnail and the video. The message is empty on success and
     * non-empty when the thumbnail path is empty, so subscribers should check the message. The
     * event is posted from whichever thread the saver calls back on.
     */
    @Override
    public void processLocalVideo(final String file) {
        VideoThumbnailSaver helper = new VideoThumbnailSaver(MainActivity.getInstance(),
                file, new VideoThumbnailSaver.OnImageSavedListener() {
            @Override
            public void onImageSaved(String thumbnailPath) {
                LogUtils.debug("testuser", "" + file);
                LogUtils.debug("testuser", "" + thumbnailPath);
                LocalVideoBean localVideoBean = new LocalVideoBean(thumbnailPath, file);
                EventBusHelper.postEvent(new EventMsg(8030, localVideoBean,
                        TextUtils.isEmpty(thumbnailPath) ? "获取本地缩略图失败" : ""));
            }
        });
        Thread thread = new Thread(helper);
        thread.start();
    }

    /**
     * The greeting requests use codes 5053 to 5056.
     */
    @Override
    public void requestGreetMsgList(int page, int pageSize) {
        ServiceApi.getInstance().fetchGreetings(page, pageSize)
                .subscribe(new ListBeanObserver<GreetBean>() {
                    @Override
                    protected void onResult(boolean success, List<GreetBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5053, result, msg));
                    }
                });
    }

    @Override
    public void addGreet(String message) {
        ServiceApi.getInstance().addWelcomeInfo(message)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5054, result, msg));
                    }
                });
    }

    @Override
    public void updateGreet(String greetId, String content) {
        ServiceApi.getInstance().updateGreeting(content, greetId)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5055, result, msg));
                    }
                });
    }

    /**
     * Copies the requested id onto the response so the subscriber knows which greeting to remove.
     */
    @Override
    public void deleteGreet(final String id) {
        ServiceApi.getInstance().deleteWelcomeInfo(id)
                .subscribe(new BaseBeanObserver<GreetBean>() {
                    @Override
                    protected void onResult(boolean success, GreetBean result, String msg) {
                        if (result != null) {
                            result.setId(id);
                        }
                        EventBusHelper.postEvent(new EventMsg(5056, result, msg));
                    }
                });
    }

    /**
     * Posts the blocked hosts page under 5060.
     */
    @Override
    public void requestBlacklist(int page, int pageSize) {
        ServiceApi.getInstance().fetchBlockedHostsPaged(page, pageSize)
                .subscribe(new ListBeanObserver<HostBean>() {
                    @Override
                    protected void onResult(boolean success, List<HostBean> result, String msg) {
                        EventBusHelper.postEvent(new EventMsg(5060, result, msg));
                    }
                });
    }

    /**
     * The session is restored before registering, so any event handled right after registration
     * already sees the prefs-based loginData.
     */
    @Override
    public void start() {
        loadLoginData();
        EventBusHelper.register(this);
    }

    /**
     * Only stops event delivery; the in-memory session stays as it is.
     */
    @Override
    public void release() {
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread whatever thread posted the event. Each case casts the payload to the
     * type its poster in this class sends, so another sender using the same code with a different
     * payload would cause a ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg msg) {
        switch (msg.getCode()) {
            case 5007:
                // 5007 comes from refreshUserInfo.
                LoginData loginData = (LoginData) msg.getData();
                handleLoginEvent(loginData);
                break;
            case 4002:
                // 4002 comes from handleLoginResult and bindAccount.
                LoginData data = (LoginData) msg.getData();
                handleRegisterEvent(data);
                break;
            case 5001:
                handleFollowEvent(msg);
                break;
            case 5002:
                handleUnfollowEvent(msg);
                break;
            // 5000 comes from logout.
            case 5000:
                EmptyBean o = (EmptyBean) msg.getData();
                handleLogoutEvent(o);
                break;
            case 5040:
                // reconnect the IM with the stored token, at most twice
                rcTokenRetryCount++;
                // With the count starting at 0, the first 5040 makes it 1 and connects, the second
                // makes it 2 and connects, and the third and later only increment.
                if (rcTokenRetryCount < 3) {
                    String token = AppPrefs.getString("rc_token");
                    RongChatManager.getInstance().connect(token);
                }
                break;
            // Only startAlipay posts 5058, so order polling follows Alipay payments alone.
            case 5058:
                handlePayEvent(msg);
                break;
        }
    }

    /**
     * A successful SDK result resets the counter and starts polling. Any other outcome, including
     * a null bean, goes straight out as 5057 with the SDK message.
     */
    private void handlePayEvent(EventMsg msg) {
        if (msg == null) return;
        PayResultBean payResult = (PayResultBean) msg.getData();
        if (payResult != null && payResult.isOk()) {
            payQueryCount = 0;
            queryPayOrder(payResult);
        } else {
            EventBusHelper.postEvent(new EventMsg(5057, payResult, msg.getMsg()));
        }
    }

    // polls the order status at most three times before reporting the result
    private void queryPayOrder(final PayResultBean payResult) {
        // The loading dialog is created once per payment and reused across the delayed retries.
        if (payLoadingDialog == null) {
            payLoadingDialog = new LoadingDialog(MainActivity.getInstance());
            payLoadingDialog.setMessage("");
        }
        if (!payLoadingDialog.isShowing()) payLoadingDialog.show();
        // The first check waits 500 ms and later checks wait 1000 ms each.
        int delay = (payQueryCount == 0) ? 500 : 1 * 1000;
        final String orderNo = payResult.getOrder_no();
        DelayUtils.runDelayed(delay, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                WalletApi.getInstance().checkOrder(orderNo)
                        .subscribe(new BaseBeanObserver<StatusBean>() {
                            @Override
                            protected void onResult(boolean success, StatusBean result, String msg) {
                                // The order is treated as settled only when the server returns
                                // status "1". Otherwise polling continues, and when the checks run
                                // out, finishPay still reports the SDK's own result.
                                if (success && result != null && "1".equals(result.getStatus())) {
                                    finishPay(payResult);
                                } else if (payQueryCount < 3) {
                                    queryPayOrder(payResult);
                                } else {
                                    finishPay(payResult);
                                }
                            }
                        });
            }
        });
        // The counter is incremented right after scheduling, before the delayed callback reads it.
        // For example, the first call leaves it at 1, so a failing check retries; the second
        // leaves 2 and retries; the third leaves 3, and a third failure finishes. That gives
        // checks at about 500, 1500 and 2500 ms plus network time.
        payQueryCount++;
    }

    /**
     * Posts 5057 with the SDK result's message, whether the server confirmed the order or the
     * retries ran out.
     */
    private void finishPay(PayResultBean payResult) {
        if (payLoadingDialog != null) {
            payLoadingDialog.dismiss();
            payLoadingDialog = null;
        }
        EventBusHelper.postEvent(new EventMsg(5057, payResult, payResult.getM()));
    }

    /**
     * Only a type 1 unfollow changes the star count, and the count never drops below 0. For
     * example, stars 0 stays 0, and stars 5 becomes 4.
     */
    private void handleUnfollowEvent(EventMsg msg) {
        if (msg == null) return;
        FollowBean data = (FollowBean) msg.getData();
        if (data == null || !data.isOk()) return;
        switch (data.getType()) {
            case 1:
                if (loginData != null) {
                    int stars = loginData.getStars();
                    if (stars > 0) loginData.setStars(stars - 1);
                }
                break;
        }
    }

    /**
     * Only a type 1 follow increments the star count. The server value is not re-read here.
     */
    private void handleFollowEvent(EventMsg msg) {
        if (msg == null) return;
        FollowBean data = (FollowBean) msg.getData();
        if (data == null || !data.isOk()) return;
        switch (data.getType()) {
            case 1:
                if (loginData != null) {
                    int stars = loginData.getStars();
                    loginData.setStars(stars + 1);
                }
                break;
        }
    }

    /**
     * Marks the data as logged in and persists it before making it the session, so memory and
     * prefs hold the same object's values.
     */
    private void handleLoginEvent(LoginData data) {
        if (data != null && data.isOk()) {
            data.setLogin(true);
            saveLoginData(data);
            setLoginData(data);
        }
    }

    /**
     * Same as handleLoginEvent, except that it also connects IM with the rc token from the new
     * data.
     */
    private void handleRegisterEvent(LoginData data) {
        if (data != null && data.isOk()) {
            RongChatManager.getInstance().connect(data.getRc_token());
            data.setLogin(true);
            saveLoginData(data);
            setLoginData(data);
        }
    }

    /**
     * Acts only on an ok result: it clears prefs, drops the session and logs out of IM. When the
     * server returns a non-empty environment list in getChange, it then shows the host environment
     * switcher with it.
     */
    private void handleLogoutEvent(EmptyBean data) {
        if (data != null && data.isOk()) {
            clearLoginPrefs();
            loginData = null;
            RongChatManager.getInstance().logout2();
            String[] env = data.getChange();
            if (env != null && env.length > 0) {
                new HostEnvSwitcher().showEnvSwitcher(env);
            }
        }
    }

    /**
     * Resets the keys that saveLoginData writes, with strings set to "" and ints to -1. "mobile"
     * and "host_protocol" are left as they are, so loadLoginData restores them after a logout.
     * "network_to_remind" is set back to true.
     */
    private void clearLoginPrefs() {
        AppPrefs.putBoolean(PrefKeys.IS_LOGIN, false);
        AppPrefs.putBoolean("network_to_remind", true);
        AppPrefs.putString(PrefKeys.USER_SLT, "");
        AppPrefs.putString("rc_token", "");
        AppPrefs.putString("user_token", "");
        AppPrefs.putString("nickname", "");
        AppPrefs.putString("avatar", "");
        AppPrefs.putString("uid", "");
        AppPrefs.putString("gender", "");
        AppPrefs.putString("birthday", "");
        AppPrefs.putString("city", "");
        AppPrefs.putString("slogan", "");
        AppPrefs.putInt("stars", -1);
        AppPrefs.putInt("setting_pwd", -1);
        AppPrefs.putInt("star", -1);
    }

    /**
     * The parameter shadows the field, so only the argument's values are written. Every key here
     * must match the one loadLoginData reads, or that field comes back empty after a restart.
     */
    private void saveLoginData(final LoginData loginData) {
        if (loginData != null) {
            AppPrefs.putBoolean(PrefKeys.IS_LOGIN, true);
            LogUtils.info("saveUserLoginData", "-----saveUserLoginData----->");
            AppPrefs.putString("mobile", loginData.getMobile());
            AppPrefs.putString(PrefKeys.USER_SLT, loginData.getSalt());
            AppPrefs.putString("rc_token", loginData.getRc_token());
            AppPrefs.putString("user_token", loginData.getToken());
            AppPrefs.putString("nickname", loginData.getNickname());
            AppPrefs.putString("avatar", loginData.getAvatar());
            AppPrefs.putString("uid", loginData.getNumber());
            AppPrefs.putString("gender", loginData.getGender());
            AppPrefs.putString("birthday", loginData.getBirthday());
            AppPrefs.putString("city", loginData.getCity());
            AppPrefs.putString("slogan", loginData.getSlogan());
            AppPrefs.putInt("stars", loginData.getStars());
            AppPrefs.putInt("setting_pwd", loginData.getSetting_pwd());
            AppPrefs.putInt("star", loginData.getStar());
            AppPrefs.putInt("host_protocol", loginData.getProtocol());
        }
    }

    /**
     * Always builds a new object from prefs, even when IS_LOGIN is false. After start() the
     * session is therefore non-null, and getUserNumber returns the stored "uid" rather than null.
     */
    private void loadLoginData() {
        if (loginData != null) {
            loginData = null;
        }
        loginData = new LoginData();
        loginData.setLogin(AppPrefs.getBoolean(PrefKeys.IS_LOGIN));
        loginData.setMobile(AppPrefs.getString("mobile"));
        loginData.setSalt(AppPrefs.getString(PrefKeys.USER_SLT));
        loginData.setRc_token(AppPrefs.getString("rc_token"));
        loginData.setToken(AppPrefs.getString("user_token"));
        loginData.setNickname(AppPrefs.getString("nickname"));
        loginData.setAvatar(AppPrefs.getString("avatar"));
        loginData.setNumber(AppPrefs.getString("uid"));
        loginData.setGender(AppPrefs.getString("gender"));
        loginData.setBirthday(AppPrefs.getString("birthday"));
        loginData.setCity(AppPrefs.getString("city"));
        loginData.setSlogan(AppPrefs.getString("slogan"));
        loginData.setStars(AppPrefs.getInt("stars"));
        loginData.setSetting_pwd(AppPrefs.getInt("setting_pwd"));
        loginData.setStar(AppPrefs.getInt("star"));
        loginData.setProtocol(AppPrefs.getInt("host_protocol"));
    }
}
