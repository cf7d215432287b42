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
     * 使用密码注册
     */
    public Observable<BaseBean<LoginData>> signUp(String phone, String password) {
        if (api != null) {
            // Phone and password go to loginPassword in this order, and the result carries
            // LoginData just as login does.
            return api.loginPassword(phone, password)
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
    public Observable<BaseBean<FollowBean>> follow(String token, int userId) {
        if (api != null) {
            return api.follow(token, userId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 取消关注ta人
     */
    public Observable<BaseBean<FollowBean>> unfollow(String token, int userId) {
        if (api != null) {
            return api.unfollow(token, userId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取用户详情
     *
     * @param userId    请求的用户id
     * @param token     当前用户的身份令牌
     * @param myUserId  当前用户的id
     */
    public Observable<BaseBean<UserBean>> fetchUser(String userId, String token, int myUserId) {
        // userId is a String while myUserId is an int. Both go through unchanged, and nothing
        // checks whether they refer to different users.
        if (api != null) {
            return api.getUserDetail(userId, token, myUserId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 通过验证码修改密码
     */
    public Observable<BaseBean<EmptyBean>> updatePassword(String phone, String password) {
        if (api != null) {
            // Only phone and password are sent and no code travels with this request, so any code
            // check has to happen before this call.
            return api.updatePassword(phone, password)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 请求验证码
     */
    public Observable<BaseBean<EmptyBean>> requestCode(String phone) {
        if (api != null) {
            // Only the phone number is sent.
            return api.setPassword(phone)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 更换手机号
     */
    public Observable<BaseBean<EmptyBean>> bindPhone(String phone, String code) {
        if (api != null) {
            // phone and code are both Strings passed by position, so swapping them still compiles.
            return api.resetPassword(phone, code)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用已有token刷新登录状态
     */
    public Observable<BaseBean<LoginData>> refreshToken() {
        if (api != null) {
            // No token is passed from this method, unlike follow or fetchHosts.
            return api.getMyIndex()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 完善信息
     */
    public Observable<BaseBean<LoginData>> registerAccount(String token, String nickName, String profileUrl,
                                                   String gender, String area, String ipAddress) {
        if (api != null) {
            // All six values are Strings passed by position. The order nickName, profileUrl,
            // gender, area, ipAddress must match modifyUserDetail, because a swap compiles without
            // error.
            return api.modifyUserDetail(token, nickName, profileUrl, gender, area, ipAddress)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<DeviceData>> fetchDeviceInfo(String ak) {
        if (api != null) {
            return api.sendForgetCode(ak)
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

    public Observable<BaseBean<DynamicBean>> fetchDynamic(int type) {
        if (api != null) {
            return api.uploadSignature(type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取已关注主播列表*/
    public Observable<BaseBean<List<HostBean>>> fetchHosts(String token, int page, int channelId) {
        if (api != null) {
            // The order is token, page, channelId. fetchAlternateMessages takes channelId before
            // page, and swapped ints compile without error.
            return api.getFollowList(token, page, channelId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取粉丝列表*/
    public Observable<BaseBean<List<HostBean>>> fetchRecommendedHosts(int page, int channelId) {
        if (api != null) {
            return api.getMyFansList(page, channelId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取最近一周节目单*/
    public Observable<BaseBean<List<ProgramBean>>> fetchPrograms(int channel, int dnt) {
        if (api != null) {
            // dnt is forwarded untouched, and no range is checked here.
            return api.getSubscriptPrograms(channel, dnt)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取黑名单（管理员列表）*/
    public Observable<BaseBean<List<AdministratorBean>>> fetchAdministrators(
            String userId, String token, int page, int channelId) {
        if (api != null) {
            return api.getBlackList(userId, token, page, channelId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> updateStatus(String targetUserId, String token, String myUserId) {
        if (api != null) {
            // The target id comes first and the caller's own id last, the reverse of
            // updateSetting. All three are Strings, so a swapped call still compiles.
            return api.removeBlack(targetUserId, token, myUserId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> fetchStatus() {
        if (api != null) {
            return api.skipPassword()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> updateSetting(String myUserId, String token, String targetUserId) {
        if (api != null) {
            // The caller's own id comes first and the target id last, the reverse of updateStatus.
            return api.addBlack(myUserId, token, targetUserId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取已关注主播列表（全部）*/
    public Observable<BaseBean<List<HostBean>>> fetchFollowingHosts(int page, int channelId) {
        if (api != null) {
            return api.getFollowingUsers(page, channelId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取收藏的节目单*/
    public Observable<BaseBean<List<ProgramBean>>> fetchFavoritePrograms(int page, int channelId) {
        if (api != null) {
            return api.getSubscriptList(page, channelId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> deleteItem(String token) {
        if (api != null) {
            return api.bindGetui(token)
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
    public Observable<BaseBean<List<AlternatePeriodBean>>> fetchAlternatePeriods(String pgmId) {
        if (api != null) {
            return api.getReplacePeriods(pgmId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<AlternateShowBean>>> subscribeShow(String pgmId, String[] periodIds) {
        if (api != null) {
            // periodIds is handed over as it is; an empty or null array is not rejected here.
            return api.getReplaceChannelPrograms(pgmId, periodIds)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取剧目下的节目单主播候选（主播列表）*/
    public Observable<BaseBean<List<HostBean>>> fetchHostsByIds(String pgmId, String[] periodIds) {
        if (api != null) {
            // periodIds is passed as it is, with no check for empty or null.
            return api.getReplaceChannelHosts(pgmId, periodIds)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取剧目下的节目单主播候选（搜索结果）*/
    public Observable<BaseBean<List<HostBean>>> searchHosts(String pgmId, String[] periodIds, String userId) {
        if (api != null) {
            // The order is pgmId, periodIds, userId. No argument is checked for empty or null
            // here.
            return api.getReplaceHosts(pgmId, periodIds, userId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**获取消息*/
    public Observable<BaseBean<List<AlternateMsgBean>>> fetchAlternateMessages(int channelId, int page, int dnt) {
        if (api != null) {
            return api.getReplaceList(channelId, page, dnt)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**选择备选剧目*/
    public Observable<BaseBean<EmptyBean>> fetchAlternateShowsByIds(String selectId, String replaceStr,
                                                            String[] alternateEvent) {
        if (api != null) {
            // The last argument is an array and is forwarded as it is. selectId and replaceStr are
            // both Strings, so their order matters.
            return api.selectReplace(selectId, replaceStr, alternateEvent)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**评价备选剧目*/
    public Observable<BaseBean<EmptyBean>> rateItem(String id, int downUp) {
        if (api != null) {
            // downUp is forwarded unchanged, and this method limits it to no particular values.
            return api.updateReplace(id, downUp)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用token登录
     */
    public Observable<BaseBean<LoginData>> loginByToken(String weChatToken) {
        if (api != null) {
            // Each kind of token goes to its own endpoint. Passing a token to the wrong login
            // method compiles but reaches a different endpoint.
            return api.loginWechat(weChatToken)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用token登录
     */
    public Observable<BaseBean<LoginData>> loginByThirdParty(String tencentToken) {
        if (api != null) {
            // This method reaches loginQq only, whatever token it is given.
            return api.loginQq(tencentToken)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 使用新浪token登录
     */
    public Observable<BaseBean<LoginData>> loginByWechat(String weiboToken) {
        if (api != null) {
            // This method reaches loginWeibo only, whatever token it is given.
            return api.loginWeibo(weiboToken)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 关联手机号
     */
    public Observable<BaseBean<LoginData>> bindAccount(String type, String token, String phone) {
        if (api != null) {
            // type, token and phone are all Strings passed in this order, so swapping any two
            // still compiles.
            return api.bindAccount(type, token, phone)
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

    public Observable<BaseBean<EmptyBean>> clearHistory() {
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
    public Observable<BaseBean<VoteBean>> submitVote(String userId, String voteTitle, String[] options) {
        if (api != null) {
            // options is forwarded unchanged, with no minimum count and no duplicate check here.
            return api.createVote(userId, voteTitle, options)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //编辑评选选项
    public Observable<BaseBean<EmptyBean>> submitVoteOptions(String userId, String id, String voteTitle, String[] options) {
        if (api != null) {
            // userId, id and voteTitle are all Strings passed in this order, followed by the
            // options array.
            return api.editVote(userId, id, voteTitle, options)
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
    public Observable<BaseBean<VoteBean>> createVote(String userId, String id, int voteType) {
        if (api != null) {
            // voteType is forwarded unchanged, and no value range is enforced here.
            return api.startVote(userId, id, voteType)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<VoteBean>> editVote(String userId, String id, int finishReason) {
        if (api != null) {
            // finishReason is forwarded unchanged, and no value range is enforced here.
            return api.finishVote(userId, id, finishReason)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取评选详情
    public Observable<BaseBean<VoteBean>> fetchVoteDetail(String userId, String id) {
        if (api != null) {
            return api.getVoteInfo(userId, id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //发送投票
    public Observable<BaseBean<EmptyBean>> sendMessage(String voteId, String userId, int source, String packets, String optionIds) {
        if (api != null) {
            // packets and optionIds are single Strings, not arrays like the options of submitVote,
            // so any joining of several ids must be done before this call.
            return api.chooseVote(voteId, userId, source, packets, optionIds)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取我的排名详情
    public Observable<BaseBean<HostBean>> fetchCurrentHost() {
        if (api != null) {
            return api.getMyRank()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //发起pk对决
    public Observable<BaseBean<VoteBean>> joinVote(String userId, String voteTitle, String[] options) {
        if (api != null) {
            // Same parameter shape as submitVote, but this call reaches createPk.
            return api.createPk(userId, voteTitle, options)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //获取我pk历史记录
    public Observable<BaseBean<List<VoteBean>>> fetchMyVotes() {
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
    public Observable<BaseBean<VoteBean>> approveVote(String userId, String id, int status) {
        if (api != null) {
            // status is forwarded unchanged; this method checks no value.
            return api.startPk(userId, id, status)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    //取消接受pk
    public Observable<BaseBean<VoteBean>> rejectVote(String userId, String id, int reasonId) {
        if (api != null) {
            // reasonId is forwarded unchanged; this method checks no value.
            return api.finishPk(userId, id, reasonId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> followHost(String userId, String followId) {
        if (api != null) {
            // userId comes before followId, and both are Strings, so a swap still compiles.
            return api.sendChat(userId, followId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> removeFollow(String imId) {
        if (api != null) {
            return api.sendChatImage(imId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> markRead(String object, String type) {
        if (api != null) {
            return api.reportChat(object, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> reportStatus(String first, String second, String third) {
        if (api != null) {
            // The three Strings are passed by position with no check, so their order alone decides
            // how shareContent receives them.
            return api.shareContent(first, second, third)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> checkUpdate() {
        if (api != null) {
            return api.checkLiveUser()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> updateProfile(String nickName, String province, String city,
                                                  String sex, String icoPath, String desc) {
        if (api != null) {
            // All six values are Strings passed in this order to reportOnlineTime, and a swap
            // compiles without error.
            return api.reportOnlineTime(nickName, province, city, sex, icoPath, desc)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<GreetBean>>> fetchGreetings(int userId, int toUserId) {
        if (api != null) {
            // userId and toUserId are both ints, so their order matters and a swap compiles
            // silently.
            return api.getWelcomeInfoList(userId, toUserId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> deleteGreeting(String content) {
        if (api != null) {
            return api.addWelcomeInfo(content)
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

    public Observable<BaseBean<GreetBean>> fetchGreeting(String welcomeId) {
        if (api != null) {
            return api.deleteWelcomeInfo(welcomeId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> fetchBlockedHostsPaged(int i, int id) {
        if (api != null) {
            // The two ints go in the given order, i first and then id; a swap compiles without
            // error.
            return api.getChatBlackList(i, id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
}
