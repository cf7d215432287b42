/*
 * Gives callers one shared entry point for the live calls: starting, entering and leaving a live,
 * heartbeats, comments, gifts, link-mic requests, audience and @-mention lookups, replays and
 * balance. Each public method returns null when the inherited api field is null. Otherwise it
 * passes its arguments unchanged to the matching LiveApi method and returns that Observable,
 * subscribed on a new thread and observed on the Android main thread. Callers get the service
 * through getInstance and must null-check the result before subscribing, or they hit a
 * NullPointerException. Only sendAtMessage does work of its own: it turns the mention list into
 * JSON before the call.
 */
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
     * Built eagerly when the class is initialized, and the constructor is private, so this is the
     * only instance and every caller shares its inherited api field.
     */
    private static LiveService instance = new LiveService();

    /**
     * Returns the instance built at class initialization, so no lazy creation or locking is
     * needed.
     */
    public static LiveService getInstance() {
        return instance;
    }

    /**
     * Passes RetrofitFactory.ApiType.API_03 to the base constructor; SearchService passes API_08,
     * so the two services are set up with different ApiType values.
     */
    private LiveService() {
        super(RetrofitFactory.ApiType.API_03);
    }

    @Override
    protected Class<LiveApi> getApiClass() {
        return LiveApi.class;
    }

    /**
     * Arguments reach api.startLive in the same order, and lat and lng are strings, so formatting
     * the coordinates is the caller's job. subscribeOn(Schedulers.newThread()) gives each
     * subscription its own new thread, and observeOn(AndroidSchedulers.mainThread()) delivers the
     * LiveData result on the UI thread, so subscribers may touch views directly.
     */
    public Observable<BaseBean<LiveData>> startLive(String lat, String lng, int type, int startType, String title, String label, String image, String period, String number) {
        return api == null ? null : api.startLive(lat, lng, type, startType, title, label, image, period, number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes the same number that enterLive took; the service keeps no record of which live was
     * entered, so the caller must pass it back.
     */
    public Observable<BaseBean<EmptyBean>> leaveLive(String number) {
        return api == null ? null : api.leaveLive(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LiveData>> enterLive(String number) {
        return api == null ? null : api.enterLive(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gives the same LiveData result type as enterLive, but is keyed by a play id instead of a
     * live number.
     */
    public Observable<BaseBean<LiveData>> enterPlay(String playId) {
        return api == null ? null : api.enterPlay(playId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exposed as getRandomLives but calls api.joinRandomLive; act passes through as given.
     */
    public Observable<BaseBean<List<LiveRandomData>>> getRandomLives(int act) {
        return api == null ? null : api.joinRandomLive(act).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments and keeps no timer, so any repeat schedule belongs to the caller.
     */
    public Observable<BaseBean<EmptyBean>> sendLiveHeartbeat() {
        return api == null ? null : api.sendLiveHeartbeat().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike endLive and endLiveForPush, takes no live number, so this method does not choose
     * which live ends.
     */
    public Observable<BaseBean<EmptyBean>> finishLive() {
        return api == null ? null : api.finishLive().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike sendLiveHeartbeat, returns a StatusBean, so the caller can read a status back from
     * each beat.
     */
    public Observable<BaseBean<StatusBean>> sendLinkMicHeartbeat() {
        return api == null ? null : api.sendLinkMicHeartbeat().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<CommentBean>> sendComment(String number, String comment) {
        return api == null ? null : api.sendComment(number, comment).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The int type and the mid string pass through untouched; nothing here ties them to content.
     */
    public Observable<BaseBean<EmptyBean>> reportLive(String number, String content, int type, String mid) {
        return api == null ? null : api.reportLive(number, content, type, mid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * count is forwarded as given, so zero or negative values are not filtered here.
     */
    public Observable<BaseBean<EmptyBean>> starLive(String number, int startType, int count) {
        return api == null ? null : api.starLive(number, startType, count).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exposed as getGifts but calls api.getGiftList.
     */
    public Observable<BaseBean<List<GiftBean>>> getGifts() {
        return api == null ? null : api.getGiftList().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<LabelBean>>> getLabels() {
        return api == null ? null : api.getLabels().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sendGift and sendFreeGift take identical arguments and both return a BalanceBean. The seq
     * array is passed on as given, and nothing here checks it for null or empty.
     */
    public Observable<BaseBean<BalanceBean>> sendGift(String number, int count, int[] seq, String giftId, String sn) {
        return api == null ? null : api.sendGift(number, count, seq, giftId, sn).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<BalanceBean>> sendFreeGift(String number, int count, int[] seq, String giftId, String sn) {
        return api == null ? null : api.sendFreeGift(number, count, seq, giftId, sn).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page and pageSize pass through unchanged, with no range check here, so zero or negative
     * values reach the API as given.
     */
    public Observable<BaseBean<List<UserBean>>> getLiveUsers(String number, int liveType, int page, int pageSize) {
        // Forwards to api.getAudienceList, keeping the same argument order.
        return api == null ? null : api.getAudienceList(number, liveType, page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * applyLinkMic and startLinkMic return a LinkMicBean, while cancelLinkMic and closeLinkMic
     * return only a StatusBean.
     */
    public Observable<BaseBean<LinkMicBean>> applyLinkMic(String number) {
        return api == null ? null : api.applyLinkMic(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> cancelLinkMic(String number) {
        return api == null ? null : api.cancelLinkMic(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> closeLinkMic(String number) {
        return api == null ? null : api.closeLinkMic(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The enable and destroy calls without arguments return a LinkMicBean. The V2 pair further
     * down takes a live number and returns a StatusBean, so the two sets cannot be swapped for
     * each other.
     */
    public Observable<BaseBean<LinkMicBean>> enableLinkMic() {
        return api == null ? null : api.enableLinkMic().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<LinkMicBean>> destroyLinkMic() {
        return api == null ? null : api.destroyLinkMic().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls api.getLinkMicLists and takes no live number.
     */
    public Observable<BaseBean<List<LinkMicBean>>> getLinkMicList() {
        return api == null ? null : api.getLinkMicLists().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * type is forwarded without a range check.
     */
    public Observable<BaseBean<LinkMicBean>> startLinkMic(String number, int type) {
        return api == null ? null : api.startLinkMic(number, type).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Needs both the live number and the play id; neither is checked here.
     */
    public Observable<BaseBean<EmptyBean>> deletePlay(String number, String playId) {
        return api == null ? null : api.deletePlay(number, playId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * endLive and endLiveForPush take the same three arguments but give different results: a list
     * of LiveItemBean here and a single PushEndBean there. Pick the one whose result the caller
     * expects.
     */
    public Observable<BaseBean<List<LiveItemBean>>> endLive(String number, int liveType, int type) {
        return api == null ? null : api.endLive(number, liveType, type).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<PushEndBean>> endLiveForPush(String number, int liveType, int type) {
        return api == null ? null : api.endLiveForPush(number, liveType, type).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keyed by a period string rather than startType and count as in starLive, and returns a
     * StatusBean instead of an empty body.
     */
    public Observable<BaseBean<StatusBean>> starLiveByPeriod(String number, String period) {
        return api == null ? null : api.starLiveByPeriod(number, period).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> starPlay(String playId) {
        return api == null ? null : api.starPlay(playId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exposed as getRedPackets but calls api.getBonusLog; page and pageSize pass through
     * unchanged.
     */
    public Observable<BaseBean<List<RedPacketBean>>> getRedPackets(String number, int page, int pageSize) {
        return api == null ? null : api.getBonusLog(number, page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> enableLinkMicV2(String number) {
        return api == null ? null : api.enableLinkMicV2(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<StatusBean>> destroyLinkMicV2(String number) {
        return api == null ? null : api.destroyLinkMicV2(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls api.getOnlineUsers and returns one wrapper bean, while searchSpectators returns a bare
     * list of AtUserBean.
     */
    public Observable<BaseBean<AtUserBeanListBean>> getAtUsers(String number, String period, int page, int pageSize) {
        return api == null ? null : api.getOnlineUsers(number, period, page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<AtUserBean>>> searchSpectators(String number, String keyword, int page, int pageSize) {
        return api == null ? null : api.searchSpectators(number, keyword, page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike searchSpectators, takes no page arguments.
     */
    public Observable<BaseBean<List<AtUserBean>>> searchSpectatorPrefix(String number, String keyword) {
        return api == null ? null : api.searchSpectatorPrefix(number, keyword).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Wraps the mention list and text in an AtMessageContent, turns it into JSON and sends it
     * through api.sendOnlineMessage. The argument order changes on the way: content, number, then
     * json. Because the null check is an if/else, nothing is built or logged when api is null.
     */
    public Observable<BaseBean<StatusBean>> sendAtMessage(List<AtUserBean> atUsers, String content, String number) {
        if (api != null) {
            // content is sent twice: inside the JSON payload and as its own argument.
            AtMessageContent atMessageContent = new AtMessageContent(atUsers, content);
            // A new Gson is made on each call; no serializer state is kept between calls.
            Gson gson = new Gson();
            String json = gson.toJson(atMessageContent);
            // Logs the whole JSON payload under the devuser tag on every send.
            LogUtils.log("devuser", "---atJson---" + json);
            return api.sendOnlineMessage(content, number, json).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return null;
        }
    }

    /**
     * The play id is supplied per call here rather than held by the service.
     */
    public Observable<BaseBean<List<VodCommentBean>>> getVodComments(String playId, String number, String period, int page, int pageSize) {
        // Forwards to api.getPlayCommentList in the same argument order.
        return api == null ? null : api.getPlayCommentList(playId, number, period, page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls api.sendPlayComment and returns a CommentBean, the same type that sendComment gives
     * for live comments.
     */
    public Observable<BaseBean<CommentBean>> postVodComment(String playId, String number, String period, String content) {
        return api == null ? null : api.sendPlayComment(playId, number, period, content).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls api.getLiveBonusBalance and returns a BalanceBean, the same type that sendGift and
     * sendFreeGift return, so one handler can read the balance from any of them.
     */
    public Observable<BaseBean<BalanceBean>> getBalance(String number) {
        return api == null ? null : api.getLiveBonusBalance(number).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<AdCheckBean>> checkAd(String pid) {
        // Calls api.checkLiveAd with pid as given.
        return api==null?null:api.checkLiveAd(pid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
