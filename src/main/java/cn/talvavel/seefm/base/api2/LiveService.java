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

import io.a.ab;

import java.util.List;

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
    public ab<BaseBean<LiveData>> startLive(String id, String title, int type, int channelId, String collection, String proposal, String location, String nameFlow, String clarity) {
        return api == null ? null : api.startLive(id, title, type, channelId, collection, proposal, location, nameFlow, clarity).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<EmptyBean>> closeLive(String uid) {
        return api == null ? null : api.closeLive(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<LiveData>> getLiveInfo(String live_id) {
        return api == null ? null : api.getLiveInfo(live_id).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<LiveData>> getLiveDetail(String uid) {
        return api == null ? null : api.getLiveDetail(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<LiveRandomData>>> getRandomLives(int type) {
        return api == null ? null : api.getRandomLives(type).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<EmptyBean>> signIn() {
        return api == null ? null : api.signIn().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<EmptyBean>> signOut() {
        return api == null ? null : api.signOut().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<StatusBean>> getStatus() {
        return api == null ? null : api.getStatus().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<CommentBean>> getComment(String proposal, String extends_s) {
        return api == null ? null : api.getComment(proposal, extends_s).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<EmptyBean>> updateLive(String lid, String url, int sign, String time) {
        return api == null ? null : api.updateLive(lid, url, sign, time).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<EmptyBean>> muteUser(String id, int uid, int day) {
        return api == null ? null : api.muteUser(id, uid, day).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<GiftBean>>> getGifts() {
        return api == null ? null : api.getGifts().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<LabelBean>>> getLabels() {
        return api == null ? null : api.getLabels().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    /**
     * sendGift and payGift take identical arguments and both return a BalanceBean. The gid array
     * is passed on as given, and nothing here checks it for null or empty.
     */
    public ab<BaseBean<BalanceBean>> sendGift(String uid, int vid, int[] gid, String id, String mode) {
        return api == null ? null : api.sendGift(uid, vid, gid, id, mode).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<BalanceBean>> payGift(String uid, int vid, int[] gid, String id, String mode) {
        return api == null ? null : api.payGift(uid, vid, gid, id, mode).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    /**
     * page and limit pass through unchanged, with no range check here, so zero or negative values
     * reach the API as given.
     */
    public ab<BaseBean<List<UserBean>>> getLiveUsers(String uid, int page, int limit, int type) {
        return api == null ? null : api.getLiveUsers(uid, page, limit, type).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<LinkMicBean>> getLinkMic(String uid) {
        return api == null ? null : api.getLinkMic(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<StatusBean>> acceptLinkMic(String uid) {
        return api == null ? null : api.acceptLinkMic(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<StatusBean>> rejectLinkMic(String uid) {
        return api == null ? null : api.rejectLinkMic(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<LinkMicBean>> getLinkMicQueue() {
        return api == null ? null : api.getLinkMicQueue().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<LinkMicBean>> getLinkMicCurrent() {
        return api == null ? null : api.getLinkMicCurrent().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<LinkMicBean>>> getLinkMicList() {
        return api == null ? null : api.getLinkMicList().c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<LinkMicBean>> getLinkMicState(String uid, int sign) {
        return api == null ? null : api.getLinkMicState(uid, sign).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<EmptyBean>> kickUser(String id, String uid) {
        return api == null ? null : api.kickUser(id, uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveList(String uid, int page, int limit) {
        return api == null ? null : api.getLiveList(uid, page, limit).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<PushEndBean>> getPushEnd(String uid, int vid, int sign) {
        return api == null ? null : api.getPushEnd(uid, vid, sign).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<StatusBean>> followUser(String id, String uid) {
        return api == null ? null : api.followUser(id, uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<StatusBean>> unfollowUser(String uid) {
        return api == null ? null : api.unfollowUser(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<RedPacketBean>>> getRedPackets(String uid, int page, int limit) {
        return api == null ? null : api.getRedPackets(uid, page, limit).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<StatusBean>> grabRedPacket(String uid) {
        return api == null ? null : api.grabRedPacket(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<StatusBean>> shareLive(String uid) {
        return api == null ? null : api.shareLive(uid).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<AtUserBeanListBean>> getAtUsers(String liveId, String keywords, int page, int size) {
        return api == null ? null : api.getAtUsers(liveId, keywords, page, size).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<AtUserBean>>> getAtUserList(String liveId, String keywords, int page, int size) {
        return api == null ? null : api.getAtUserList(liveId, keywords, page, size).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<List<AtUserBean>>> getAtMessages(String liveId, String keywords) {
        return api == null ? null : api.getAtMessages(liveId, keywords).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }


    /**
     * Unlike the other wrappers, this one does local work before the request. That work runs only
     * when the client is present, so a missing client costs nothing beyond the null return.
     */
    public ab<BaseBean<StatusBean>> sendAtMessage(List<AtUserBean> atUsers, String mediaFkId, String message) {
        if (api != null) {
            // mediaFkId is sent twice: inside the JSON payload and as its own argument.
            AtMessageContent atMessageContent = new AtMessageContent(atUsers, mediaFkId);
            // A new Gson is made per call. With Gson's defaults, null fields are left out of the
            // JSON, so a null atUsers list is omitted rather than written as null.
            Gson gson = new Gson();
            String json = gson.toJson(atMessageContent);
            // The full JSON is logged on every send, before the request is made.
            LogUtils.log("devuser", "---atJson---" + json);
            return api.sendAtMessage(mediaFkId, message, json).c(io.a.m.b_2.d())
                    .a(io.a.a.b.a_2.a());
        } else {
            return null;
        }
    }

    /**
     * The token is supplied per call here rather than held by the service.
     */
    public ab<BaseBean<List<VodCommentBean>>> getVodComments(String token, String mediaId, String parentId, int page, int limit) {
        return api == null ? null : api.getVodComments(token, mediaId, parentId, page, limit).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<CommentBean>> postVodComment(String token, String mediaId, String parentId, String body) {
        return api == null ? null : api.postVodComment(token, mediaId, parentId, body).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<BalanceBean>> getBalance(String mediaId) {
        return api == null ? null : api.getBalance(mediaId).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }

    public ab<BaseBean<AdCheckBean>> checkAd(String mediaId) {
        return api==null?null:api.checkAd(mediaId).c(io.a.m.b_2.d())
                .a(io.a.a.b.a_2.a());
    }
}
