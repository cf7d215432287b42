package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.base.api.UserApi;
import cn.talvavel.seefm.model.entity.AdministratorBean;
import cn.talvavel.seefm.model.entity.AlternateMsgBean;
import cn.talvavel.seefm.model.entity.AlternatePeriodBean;
import cn.talvavel.seefm.model.entity.AlternateShowBean;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.GreetBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.ShowBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UpdateRcTokenBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.VoteBean;

import io.reactivex.Observable;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Provide all of the networking APIs of the business services.
 */
public class ServiceApi extends BaseApi<UserApi> {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one instance and its api field.
     */
    private static ServiceApi instance = new ServiceApi();

    /**
     * This is the only way to get an instance, because the constructor is private; no second
     * instance with a different ApiType can be made from outside.
     */
    public static ServiceApi getInstance() {
        return instance;
    }

    private ServiceApi() {
        // The ApiType chosen here is fixed for the life of the single instance, and every request
        // below goes through the api built for it.
        super(RetrofitFactory.ApiType.API_07);
    }

    /**
     * Must name the same interface as the type argument of BaseApi<UserApi>, since api is typed
     * from it.
     */
    @Override
    protected Class<UserApi> getApiClass() {
        return UserApi.class;
    }

    /**
     * 使用验证码登录
     */
    public Observable<BaseBean<LoginData>> login(String phone, String smsCode) {
        // Every method in this class follows one rule: when api is null, no request is made and
        // the method returns null instead of a stream. Callers must check the result before
        // chaining on it.
        if (api != null) {
            // The two calls after the request are applied in the same order in every method. A new
            // method should repeat them as they stand so callers see the same behaviour.
            return api.loginMobile(phone, smsCode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // Returns null, not an empty or failing stream, so nothing signals the caller beyond the
        // null itself.
        return null;
    }

    /**
     * 使用密码登录
     */
    public Observable<BaseBean<LoginData>> loginPassword(String mobile, String password) {
        if (api != null) {
            // mobile and password go to loginPassword in this order, and the result carries
            // LoginData just as login does.
            return api.loginPassword(mobile, password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<EmptyBean>> logout() {
        if (api != null) {
            return api.logout()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 关注ta人
     */
    public Observable<BaseBean<FollowBean>> follow(String objId, int type) {
        if (api != null) {
            return api.follow(objId, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 取消关注ta人
     */
    public Observable<BaseBean<FollowBean>> unfollow(String objId, int type) {
        if (api != null) {
            return api.unfollow(objId, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取用户详情
     *
     * @param number       请求的用户id
     * @param senderNumber 发送人id
     * @param liveType     直播类型
     */
    public Observable<BaseBean<UserBean>> fetchUser(String number, String senderNumber, int liveType) {
        // number is a String while liveType is an int. Both go through unchanged, and nothing
        // checks whether they refer to different users.
        if (api != null) {
            return api.getUserDetail(number, senderNumber, liveType)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 修改密码
     */
    public Observable<BaseBean<EmptyBean>> updatePassword(String oldPassword, String newPassword) {
        if (api != null) {
            // Only oldPassword and newPassword are sent and no code travels with this request, so
            // any code check has to happen before this call.
            return api.updatePassword(oldPassword, newPassword)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 设置密码
     */
    public Observable<BaseBean<EmptyBean>> setPassword(String password) {
        if (api != null) {
            // Only the password is sent.
            return api.setPassword(password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 忘记密码后重置密码
     */
    public Observable<BaseBean<EmptyBean>> resetPassword(String mobile, String password) {
        if (api != null) {
            // mobile and password are both Strings passed by position, so swapping them still
            // compiles.
            return api.resetPassword(mobile, password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用已有token刷新登录状态
     */
    public Observable<BaseBean<LoginData>> getMyIndex() {
        if (api != null) {
            // No argument is passed from this method, unlike follow or fetchHosts.
            return api.getMyIndex()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 完善信息
     */
    public Observable<BaseBean<LoginData>> modifyUserDetail(String nickname, String avatar, String slogan,
                                                   String city, String gender, String birthday) {
        if (api != null) {
            // All six values are Strings passed by position. The order nickname, avatar, slogan,
            // city, gender, birthday must match modifyUserDetail, because a swap compiles without
            // error.
            return api.modifyUserDetail(nickname, avatar, slogan, city, gender, birthday)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<DeviceData>> sendForgetCode(String mobile) {
        if (api != null) {
            return api.sendForgetCode(mobile)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ShowBean>>> fetchShows() {
        if (api != null) {
            return api.getMyPrograms()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<DynamicBean>> uploadSignature(int category) {
        if (api != null) {
            return api.uploadSignature(category)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取已关注主播列表*/
    public Observable<BaseBean<List<HostBean>>> fetchHosts(String type, int page, int pageSize) {
        if (api != null) {
            // The order is type, page, pageSize. fetchAlternateMessages takes type last, and
            // swapped ints compile without error.
            return api.getFollowList(type, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取粉丝列表*/
    public Observable<BaseBean<List<HostBean>>> getMyFansList(int page, int pageSize) {
        if (api != null) {
            return api.getMyFansList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取订阅节目列表*/
    public Observable<BaseBean<List<ProgramBean>>> getSubscriptPrograms(int page, int pageSize) {
        if (api != null) {
            // pageSize is forwarded untouched, and no range is checked here.
            return api.getSubscriptPrograms(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取黑名单（管理员列表）*/
    public Observable<BaseBean<List<AdministratorBean>>> getBlackList(
            String number, String type, int page, int pageSize) {
        if (api != null) {
            return api.getBlackList(number, type, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> removeBlack(String number, String liveId, String type) {
        if (api != null) {
            // number, liveId and type go in the same order as in addBlack. All three are Strings,
            // so a swapped call still compiles.
            return api.removeBlack(number, liveId, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> skipPassword() {
        if (api != null) {
            return api.skipPassword()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> addBlack(String number, String liveId, String type) {
        if (api != null) {
            // number, liveId and type go in the same order as in removeBlack.
            return api.addBlack(number, liveId, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取已关注主播列表（全部）*/
    public Observable<BaseBean<List<HostBean>>> fetchFollowingHosts(int page, int pageSize) {
        if (api != null) {
            return api.getFollowingUsers(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取收藏的节目单*/
    public Observable<BaseBean<List<ProgramBean>>> fetchFavoritePrograms(int page, int pageSize) {
        if (api != null) {
            return api.getSubscriptList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> bindGetui(String getuiId) {
        if (api != null) {
            return api.bindGetui(getuiId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取备选剧目列表*/
    public Observable<BaseBean<List<AlternateShowBean>>> fetchAlternateShows() {
        if (api != null) {
            return api.getReplacePrograms()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取剧目下的备选时段*/
    public Observable<BaseBean<List<AlternatePeriodBean>>> fetchAlternatePeriods(String pid) {
        if (api != null) {
            return api.getReplacePeriods(pid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<AlternateShowBean>>> getReplaceChannelPrograms(String pid, String[] periods) {
        if (api != null) {
            // periods is handed over as it is; an empty or null array is not rejected here.
            return api.getReplaceChannelPrograms(pid, periods)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取剧目下的节目单主播候选（主播列表）*/
    public Observable<BaseBean<List<HostBean>>> getReplaceChannelHosts(String pid, String[] periods) {
        if (api != null) {
            // periods is passed as it is, with no check for empty or null.
            return api.getReplaceChannelHosts(pid, periods)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取剧目下的节目单主播候选（搜索结果）*/
    public Observable<BaseBean<List<HostBean>>> getReplaceHosts(String pid, String[] periods, String tPid) {
        if (api != null) {
            // The order is pid, periods, tPid. No argument is checked for empty or null
            // here.
            return api.getReplaceHosts(pid, periods, tPid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取消息*/
    public Observable<BaseBean<List<AlternateMsgBean>>> fetchAlternateMessages(int page, int pageSize, int type) {
        if (api != null) {
            return api.getReplaceList(page, pageSize, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**选择备选剧目*/
    public Observable<BaseBean<EmptyBean>> selectReplace(String pid, String number,
                                                            String[] periods) {
        if (api != null) {
            // The last argument is an array and is forwarded as it is. pid and number are
            // both Strings, so their order matters.
            return api.selectReplace(pid, number, periods)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**更新替播申请状态*/
    public Observable<BaseBean<EmptyBean>> updateReplace(String period, int status) {
        if (api != null) {
            // status is forwarded unchanged, and this method limits it to no particular values.
            return api.updateReplace(period, status)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用微信授权码登录
     */
    public Observable<BaseBean<LoginData>> loginWechat(String code) {
        if (api != null) {
            // Each kind of token goes to its own endpoint. Passing a token to the wrong login
            // method compiles but reaches a different endpoint.
            return api.loginWechat(code)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用QQ token登录
     */
    public Observable<BaseBean<LoginData>> loginQq(String accessToken) {
        if (api != null) {
            // This method reaches loginQq only, whatever token it is given.
            return api.loginQq(accessToken)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用新浪token登录
     */
    public Observable<BaseBean<LoginData>> loginWeibo(String accessToken) {
        if (api != null) {
            // This method reaches loginWeibo only, whatever token it is given.
            return api.loginWeibo(accessToken)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 关联手机号
     */
    public Observable<BaseBean<LoginData>> bindAccount(String code, String mobile, String account) {
        if (api != null) {
            // code, mobile and account are all Strings passed in this order, so swapping any two
            // still compiles.
            return api.bindAccount(code, mobile, account)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<UpdateRcTokenBean>> updateRcToken() {
        if (api != null) {
            return api.getRcToken()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<EmptyBean>> getProtocol() {
        if (api != null) {
            return api.getProtocol()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取我的发起的投票列表
    public Observable<BaseBean<List<VoteBean>>> fetchVotes() {
        if (api != null) {
            return api.getMyVoteList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取我的投票历史记录
    public Observable<BaseBean<List<VoteBean>>> fetchVoteHistory() {
        if (api != null) {
            return api.getVoteLogList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //提交评选选项
    public Observable<BaseBean<VoteBean>> createVote(String topic, String periodEnd, String[] items) {
        if (api != null) {
            // items is forwarded unchanged, with no minimum count and no duplicate check here.
            return api.createVote(topic, periodEnd, items)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //编辑评选选项
    public Observable<BaseBean<EmptyBean>> editVote(String vid, String topic, String periodEnd, String[] items) {
        if (api != null) {
            // vid, topic and periodEnd are all Strings passed in this order, followed by the
            // items array.
            return api.editVote(vid, topic, periodEnd, items)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //删除评选选项
    public Observable<BaseBean<EmptyBean>> deleteVote(String id) {
        if (api != null) {
            return api.deleteVote(id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //打开/关闭投票
    public Observable<BaseBean<VoteBean>> startVote(String vid, String number, int type) {
        if (api != null) {
            // type is forwarded unchanged, and no value range is enforced here.
            return api.startVote(vid, number, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<VoteBean>> finishVote(String vid, String number, int type) {
        if (api != null) {
            // type is forwarded unchanged, and no value range is enforced here.
            return api.finishVote(vid, number, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取评选详情
    public Observable<BaseBean<VoteBean>> fetchVoteDetail(String vid, String number) {
        if (api != null) {
            return api.getVoteInfo(vid, number)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //发送投票
    public Observable<BaseBean<EmptyBean>> chooseVote(String vid, String itemId, int type, String sid, String period) {
        if (api != null) {
            // sid and period are single Strings, not arrays like the items of createVote,
            // so any joining of several ids must be done before this call.
            return api.chooseVote(vid, itemId, type, sid, period)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取我的排名详情
    public Observable<BaseBean<HostBean>> getMyRank() {
        if (api != null) {
            return api.getMyRank()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //发起pk对决
    public Observable<BaseBean<VoteBean>> createPk(String topic, String periodEnd, String[] items) {
        if (api != null) {
            // Same parameter shape as createVote, but this call reaches createPk.
            return api.createPk(topic, periodEnd, items)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取我pk历史记录
    public Observable<BaseBean<List<VoteBean>>> getPkLogList() {
        if (api != null) {
            return api.getPkLogList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取待我接受的pk列表
    public Observable<BaseBean<List<VoteBean>>> fetchPendingVotes() {
        if (api != null) {
            return api.getPkList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //接受pk
    public Observable<BaseBean<VoteBean>> startPk(String vid, String number, int type) {
        if (api != null) {
            // type is forwarded unchanged; this method checks no value.
            return api.startPk(vid, number, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //取消接受pk
    public Observable<BaseBean<VoteBean>> finishPk(String vid, String number, int type) {
        if (api != null) {
            // type is forwarded unchanged; this method checks no value.
            return api.finishPk(vid, number, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> sendChat(String objId, String content) {
        if (api != null) {
            // objId comes before content, and both are Strings, so a swap still compiles.
            return api.sendChat(objId, content)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> sendChatImage(String objId) {
        if (api != null) {
            return api.sendChatImage(objId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> reportChat(String objId, String content) {
        if (api != null) {
            return api.reportChat(objId, content)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> shareContent(String number, String type, String period) {
        if (api != null) {
            // The three Strings are passed by position with no check, so their order alone decides
            // how shareContent receives them.
            return api.shareContent(number, type, period)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> checkLiveUser() {
        if (api != null) {
            return api.checkLiveUser()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> reportOnlineTime(String type, String uid, String pid,
                                                  String period, String timeStart, String timeEnd) {
        if (api != null) {
            // All six values are Strings passed in this order to reportOnlineTime, and a swap
            // compiles without error.
            return api.reportOnlineTime(type, uid, pid, period, timeStart, timeEnd)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<GreetBean>>> fetchGreetings(int page, int pageSize) {
        if (api != null) {
            // page and pageSize are both ints, so their order matters and a swap compiles
            // silently.
            return api.getWelcomeInfoList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> addWelcomeInfo(String message) {
        if (api != null) {
            return api.addWelcomeInfo(message)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> updateGreeting(String content, String welcomeId) {
        if (api != null) {
            // The service takes the id first, then the message.
            return api.updateWelcomeInfo(welcomeId, content)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<GreetBean>> deleteWelcomeInfo(String welcomeId) {
        if (api != null) {
            return api.deleteWelcomeInfo(welcomeId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> fetchBlockedHostsPaged(int page, int pageSize) {
        if (api != null) {
            // The two ints go in the given order, page first and then pageSize; a swap compiles
            // without error.
            return api.getChatBlackList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
}
