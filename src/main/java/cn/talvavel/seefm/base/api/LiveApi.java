/*
 * Declares the Retrofit routes for live rooms: starting, entering, leaving, ending and finishing a
 * live, heartbeats, livelink sessions, gifts, comments, stars, bonus logs, replay ("play")
 * comments and spectator lookup. Nearly every call identifies the room by its "number" form field.
 * Every method returns an Observable of a BaseBean around the payload type. Two pairs of methods
 * share a route and differ only in the payload type or in the fields they send.
 */
package cn.talvavel.seefm.base.api;

import cn.talvavel.seefm.model.entity.AdCheckBean;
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LiveApi {

    /**
     * Version 1 and version 2 routes exist side by side. For example, enter, gift and gift-list
     * use liveV2Path, while leave, heart and commentV2 use livePath.
     */
    String livePath = "/live/";
    String liveV2Path = "/v2/live/";

    /**
     * The livelink prefixes follow the same split: enable and destroy each have a v1 method with
     * no fields and a v2 method that takes number.
     */
    String livelinkPath = "/livelink/";
    String livelinkV2Path = "/v2/livelink/";

    /* 开始直播 */
    @POST(livePath + "start")
    @FormUrlEncoded
    Observable<BaseBean<LiveData>> startLive(@Field("lat") String lat,
                                     @Field("lng") String lng,
                                     @Field("type") int type,
                                     @Field("startType") int startType,
                                     @Field("title") String title,
                                     @Field("label") String label,
                                     @Field("image") String image,
                                     @Field("period") String period,
                                     @Field("number") String number);

    /* 申请连麦 */
    @POST(livelinkPath + "apply")
    @FormUrlEncoded
    Observable<BaseBean<LinkMicBean>> applyLinkMic(@Field("number") String number);

    /* 发起连麦 */
    @POST(livelinkPath + "start")
    @FormUrlEncoded
    Observable<BaseBean<LinkMicBean>> startLinkMic(@Field("number") String number,
                                           @Field("type") int type);

    /* 开启连麦功能 */
    @POST(livelinkPath + "enable")
    Observable<BaseBean<LinkMicBean>> enableLinkMic();

    @POST(livelinkV2Path + "enable")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> enableLinkMicV2(@Field("number") String number);

    /**
     * This POST has no fields, so Retrofit sends an empty body.
     */
    @POST(livelinkPath + "heart")
    Observable<BaseBean<StatusBean>> sendLinkMicHeartbeat();

    /**
     * The result is a list of LinkMicBean even though the request sends no room number.
     */
    @POST(livelinkPath + "lists")
    Observable<BaseBean<List<LinkMicBean>>> getLinkMicLists();

    /**
     * The v1 destroy sends no fields and returns LinkMicBean, whereas destroyLinkMicV2 below sends
     * number and returns only a StatusBean.
     */
    @POST(livelinkPath + "destroy")
    Observable<BaseBean<LinkMicBean>> destroyLinkMic();

    @POST(livelinkV2Path + "destroy")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> destroyLinkMicV2(@Field("number") String number);

    /**
     * close and cancel send the same single number field to different routes.
     */
    @POST(livelinkPath + "close")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> closeLinkMic(@Field("number") String number);

    @POST(livelinkPath + "cancel")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> cancelLinkMic(@Field("number") String number);

    /**
     * Fetches labels with an empty POST body. The label string passed to startLive is built by the
     * caller.
     */
    @POST(livePath + "get-label")
    Observable<BaseBean<List<LabelBean>>> getLabels();

    /**
     * endLive and endLiveForPush send the same three fields to the same route. Only the declared
     * payload differs: a list of LiveItemBean here, a PushEndBean there. The converter must be
     * able to parse whatever the server returns into the type the caller picked.
     */
    @POST(livePath + "end")
    @FormUrlEncoded
    Observable<BaseBean<List<LiveItemBean>>> endLive(@Field("number") String number,
                                             @Field("live_type") int liveType,
                                             @Field("type") int type);

    @POST(livePath + "end")
    @FormUrlEncoded
    Observable<BaseBean<PushEndBean>> endLiveForPush(@Field("number") String number,
                                             @Field("live_type") int liveType,
                                             @Field("type") int type);

    /**
     * Unlike endLive, this sends no room number and no type, so the request is an empty POST.
     */
    @POST(livePath + "finish")
    Observable<BaseBean<EmptyBean>> finishLive();

    /**
     * mid is sent verbatim, and type goes as its decimal string.
     */
    @POST(livePath + "inform")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> reportLive(@Field("number") String number,
                                       @Field("content") String content,
                                       @Field("type") int type,
                                       @Field("mid") String mid);

    /* 进入直播 */
    @POST(liveV2Path + "enter")
    @FormUrlEncoded
    Observable<BaseBean<LiveData>> enterLive(@Field("number") String number);

    /**
     * This live heartbeat takes no room number, unlike leaveLive and enterLive.
     */
    @POST(livePath + "heart")
    Observable<BaseBean<EmptyBean>> sendLiveHeartbeat();

    @POST(livePath + "leave")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> leaveLive(@Field("number") String number);

    /**
     * page and pageSize are passed through unchanged, and any paging base or limit is decided by
     * the server.
     */
    @POST(livePath + "list-audience")
    @FormUrlEncoded
    Observable<BaseBean<List<UserBean>>> getAudienceList(@Field("number") String number,
                                                 @Field("live_type") int liveType,
                                                 @Field("page") int page,
                                                 @Field("pageSize") int pageSize);

    /**
     * Retrofit expands the int[] into one pair per element, so seq = {3, 4} sends seq[]=3&seq[]=4
     * with the brackets percent-encoded. An empty array sends no seq[] key, and a null array is
     * left out.
     */
    @POST(liveV2Path + "gift")
    @FormUrlEncoded
    Observable<BaseBean<BalanceBean>> sendGift(@Field("number") String number,
                                       @Field("count") int count,
                                       @Field("seq[]") int[] seq,
                                       @Field("giftId") String giftId,
                                       @Field("sn") String sn);

    /**
     * This uses the same form shape as sendGift but goes to the v1 free-gift route.
     */
    @POST(livePath + "free-gift")
    @FormUrlEncoded
    Observable<BaseBean<BalanceBean>> sendFreeGift(@Field("number") String number,
                                           @Field("count") int count,
                                           @Field("seq[]") int[] seq,
                                           @Field("giftId") String giftId,
                                           @Field("sn") String sn);

    @POST(liveV2Path + "gift-list")
    Observable<BaseBean<List<GiftBean>>> getGiftList();

    /**
     * Live comments go to the v1 commentV2 route, while replay comments go to liveV2Path
     * play-comment-v2.
     */
    @POST(livePath + "commentV2")
    @FormUrlEncoded
    Observable<BaseBean<CommentBean>> sendComment(@Field("number") String number,
                                          @Field("comment") String comment);

    @POST(livePath + "is-ad")
    @FormUrlEncoded
    Observable<BaseBean<AdCheckBean>> checkLiveAd(@Field("pid") String pid);

    /**
     * A replay comment is identified by play_id together with the room number and period.
     */
    @POST(liveV2Path + "play-comment-v2")
    @FormUrlEncoded
    Observable<BaseBean<CommentBean>> sendPlayComment(@Field("play_id") String playId,
                                              @Field("number") String number,
                                              @Field("period") String period,
                                              @Field("content") String content);

    /**
     * Both random-enter methods hit one route. This one sends only act, as an int (act 1 sends
     * act=1), and expects a list of LiveRandomData.
     */
    @POST(livePath + "random-enter")
    @FormUrlEncoded
    Observable<BaseBean<List<LiveRandomData>>> joinRandomLive(@Field("act") int act);

    /**
     * This one also sends lat, lng and id, sends act as a String, and expects a single LiveData. A
     * null act is left out of the form.
     */
    @POST(livePath + "random-enter")
    @FormUrlEncoded
    Observable<BaseBean<LiveData>> joinRandomLiveById(@Field("lat") String lat,
                                              @Field("lng") String lng,
                                              @Field("id") String id,
                                              @Field("act") String act);

    @POST(livePath + "del-play")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> deletePlay(@Field("number") String number,
                                       @Field("play_id") String playId);

    /**
     * Three star routes exist: star (by number, startType and count), live-star (by number and
     * period), and play-star (by play_id alone).
     */
    @POST(livePath + "star")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> starLive(@Field("number") String number,
                                     @Field("startType") int startType,
                                     @Field("count") int count);

    @POST(liveV2Path + "live-star")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> starLiveByPeriod(@Field("number") String number,
                                              @Field("period") String period);

    @POST(liveV2Path + "play-star")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> starPlay(@Field("play_id") String playId);

    /**
     * The bonus log is paged by page and pageSize for a single room number.
     */
    @POST(liveV2Path + "bonus-log")
    @FormUrlEncoded
    Observable<BaseBean<List<RedPacketBean>>> getBonusLog(@Field("number") String number,
                                                  @Field("page") int page,
                                                  @Field("pageSize") int pageSize);

    @POST(liveV2Path + "bonus-balance")
    @FormUrlEncoded
    Observable<BaseBean<BalanceBean>> getLiveBonusBalance(@Field("number") String number);

    /**
     * This list is keyed by play_id, number and period, the same three values sendPlayComment
     * uses, plus paging.
     */
    @POST(liveV2Path + "play-comment-list-v2")
    @FormUrlEncoded
    Observable<BaseBean<List<VodCommentBean>>> getPlayCommentList(@Field("play_id") String playId,
                                                          @Field("number") String number,
                                                          @Field("period") String period,
                                                          @Field("page") int page,
                                                          @Field("pageSize") int pageSize);

    /**
     * The result is an AtUserBeanListBean wrapper instead of a bare list like the search calls
     * below.
     */
    @POST(liveV2Path + "user-online-list")
    @FormUrlEncoded
    Observable<BaseBean<AtUserBeanListBean>> getOnlineUsers(@Field("number") String number,
                                             @Field("period") String period,
                                             @Field("page") int page,
                                             @Field("pageSize") int pageSize);

    @POST(liveV2Path + "search-spectator")
    @FormUrlEncoded
    Observable<BaseBean<List<AtUserBean>>> searchSpectators(@Field("number") String number,
                                                    @Field("keyword") String keyword,
                                                    @Field("page") int page,
                                                    @Field("pageSize") int pageSize);

    /**
     * The prefix search takes no paging fields, unlike searchSpectators.
     */
    @POST(liveV2Path + "search-prefix-spectator")
    @FormUrlEncoded
    Observable<BaseBean<List<AtUserBean>>> searchSpectatorPrefix(@Field("number") String number,
                                                         @Field("keyword") String keyword);

    /**
     * at_json is sent as an opaque string that form encoding escapes. The caller builds its JSON
     * content.
     */
    @POST(liveV2Path + "user-online-msg")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> sendOnlineMessage(@Field("content") String content,
                                               @Field("number") String number,
                                               @Field("at_json") String atJson);

    /**
     * Enters a replay by play_id alone and returns the same LiveData type as enterLive.
     */
    @POST(liveV2Path + "play-enter")
    @FormUrlEncoded
    Observable<BaseBean<LiveData>> enterPlay(@Field("play_id") String playId);
}
