package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.LiveApi;
import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.model.entity.AdCheckBean;
import cn.talvavel.seefm.model.entity.AtMessageContent;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.entity.AtUserBeanListBean;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.model.entity.LinkMicBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.LiveRandomData;
import cn.talvavel.seefm.model.entity.PushEndBean;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.VodCommentBean;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Wraps the live API calls; every call returns null while the API client is not available.
 */
public class LiveService extends BaseApi<LiveApi> {

    /**
     * Created eagerly when the class loads, so every caller shares this one instance.
     */
    private static LiveService instance = new LiveService();

    /**
     * Always returns the same instance; there is no lazy path and nothing replaces it.
     */
    public static LiveService getInstance() {
        return instance;
    }

    /**
     * Private, so the instance above is the only one. This service is fixed to API_03 for its
     * whole lifetime.
     */
    private LiveService() {
        super(RetrofitFactory.ApiType.API_03);
    }

    /**
     * Must name the same interface as the type argument LiveApi.
     */
    @Override
    protected Class<LiveApi> getApiClass() {
        return LiveApi.class;
    }

    /**
     * Every wrapper here follows one pattern. The api field is checked on each call, so a caller
     * gets null rather than an exception while the client is missing, and must null-check the
     * result before using it. The request is chained through c(...) and then a(...); new wrappers
     * keep that same order.
     */
    public Observable<BaseBean<LiveData>> startLive(String id, String title, int type, int channelId, String collection, String proposal, String location, String nameFlow, String clarity) {
        return api == null ? null : api.startLive(id, title, type, channelId, collection, proposal, location, nameFlow, clarity).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<EmptyBean>> closeLive(String uid) {
        return api == null ? null : api.leaveLive(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LiveData>> getLiveInfo(String live_id) {
        return api == null ? null : api.enterLive(live_id).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LiveData>> getLiveDetail(String uid) {
        return api == null ? null : api.enterPlay(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<LiveRandomData>>> getRandomLives(int type) {
        return api == null ? null : api.joinRandomLive(type).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<EmptyBean>> signIn() {
        return api == null ? null : api.sendLiveHeartbeat().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<EmptyBean>> signOut() {
        return api == null ? null : api.finishLive().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> getStatus() {
        return api == null ? null : api.sendLinkMicHeartbeat().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<CommentBean>> getComment(String proposal, String extends_s) {
        return api == null ? null : api.sendComment(proposal, extends_s).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<EmptyBean>> updateLive(String lid, String url, int sign, String time) {
        return api == null ? null : api.reportLive(lid, url, sign, time).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<EmptyBean>> muteUser(String id, int uid, int day) {
        return api == null ? null : api.starLive(id, uid, day).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<GiftBean>>> getGifts() {
        return api == null ? null : api.getGiftList().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<LabelBean>>> getLabels() {
        return api == null ? null : api.getLabels().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sendGift and payGift take identical arguments and both return a BalanceBean. The gid array
     * is passed on as given, and nothing here checks it for null or empty.
     */
    public Observable<BaseBean<BalanceBean>> sendGift(String uid, int vid, int[] gid, String id, String mode) {
        return api == null ? null : api.sendGift(uid, vid, gid, id, mode).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<BalanceBean>> payGift(String uid, int vid, int[] gid, String id, String mode) {
        return api == null ? null : api.sendFreeGift(uid, vid, gid, id, mode).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page and limit pass through unchanged, with no range check here, so zero or negative values
     * reach the API as given.
     */
    public Observable<BaseBean<List<UserBean>>> getLiveUsers(String uid, int page, int limit, int type) {
        return api == null ? null : api.getAudienceList(uid, page, limit, type).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LinkMicBean>> getLinkMic(String uid) {
        return api == null ? null : api.applyLinkMic(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> acceptLinkMic(String uid) {
        return api == null ? null : api.cancelLinkMic(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> rejectLinkMic(String uid) {
        return api == null ? null : api.closeLinkMic(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LinkMicBean>> getLinkMicQueue() {
        return api == null ? null : api.enableLinkMic().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LinkMicBean>> getLinkMicCurrent() {
        return api == null ? null : api.destroyLinkMic().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<LinkMicBean>>> getLinkMicList() {
        return api == null ? null : api.getLinkMicLists().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LinkMicBean>> getLinkMicState(String uid, int sign) {
        return api == null ? null : api.startLinkMic(uid, sign).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<EmptyBean>> kickUser(String id, String uid) {
        return api == null ? null : api.deletePlay(id, uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveList(String uid, int page, int limit) {
        return api == null ? null : api.endLive(uid, page, limit).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<PushEndBean>> getPushEnd(String uid, int vid, int sign) {
        return api == null ? null : api.endLiveForPush(uid, vid, sign).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> followUser(String id, String uid) {
        return api == null ? null : api.starLiveByPeriod(id, uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> unfollowUser(String uid) {
        return api == null ? null : api.starPlay(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<RedPacketBean>>> getRedPackets(String uid, int page, int limit) {
        return api == null ? null : api.getBonusLog(uid, page, limit).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> grabRedPacket(String uid) {
        return api == null ? null : api.enableLinkMicV2(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> shareLive(String uid) {
        return api == null ? null : api.destroyLinkMicV2(uid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<AtUserBeanListBean>> getAtUsers(String liveId, String keywords, int page, int size) {
        return api == null ? null : api.getOnlineUsers(liveId, keywords, page, size).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<AtUserBean>>> getAtUserList(String liveId, String keywords, int page, int size) {
        return api == null ? null : api.searchSpectators(liveId, keywords, page, size).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<AtUserBean>>> getAtMessages(String liveId, String keywords) {
        return api == null ? null : api.searchSpectatorPrefix(liveId, keywords).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Unlike the other wrappers, this one does local work before the request. That work runs only
     * when the client is present, so a missing client costs nothing beyond the null return.
     */
    public Observable<BaseBean<StatusBean>> sendAtMessage(List<AtUserBean> atUsers, String mediaFkId, String message) {
        if (api != null) {
            // mediaFkId is sent twice: inside the JSON payload and as its own argument.
            AtMessageContent atMessageContent = new AtMessageContent(atUsers, mediaFkId);
            // A new Gson is made per call. With Gson's defaults, null fields are left out of the
            // JSON, so a null atUsers list is omitted rather than written as null.
            Gson gson = new Gson();
            String json = gson.toJson(atMessageContent);
            // The full JSON is logged on every send, before the request is made.
            LogUtils.log("devuser", "---atJson---" + json);
            return api.sendOnlineMessage(mediaFkId, message, json).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return null;
        }
    }

    /**
     * The token is supplied per call here rather than held by the service.
     */
    public Observable<BaseBean<List<VodCommentBean>>> getVodComments(String token, String mediaId, String parentId, int page, int limit) {
        return api == null ? null : api.getPlayCommentList(token, mediaId, parentId, page, limit).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<CommentBean>> postVodComment(String token, String mediaId, String parentId, String body) {
        return api == null ? null : api.sendPlayComment(token, mediaId, parentId, body).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<BalanceBean>> getBalance(String mediaId) {
        return api == null ? null : api.getLiveBonusBalance(mediaId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<AdCheckBean>> checkAd(String mediaId) {
        return api==null?null:api.checkLiveAd(mediaId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
