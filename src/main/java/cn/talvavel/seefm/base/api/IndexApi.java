/*
 * Declares the Retrofit service for the home page, programmes, channels, hosts, rankings,
 * activities and adverts. Each method turns its arguments into one HTTP request and returns an
 * RxJava Observable that emits the response parsed as BaseBean around the expected entity or list.
 * GET methods put arguments in the URL with @Query. POST methods send a form body with @Field
 * under @FormUrlEncoded. Paged calls take a page number, usually with pageSize, and no method
 * depends on another having been called first.
 */
package cn.talvavel.seefm.base.api;

import cn.talvavel.seefm.model.entity.ActivityItemBean;
import cn.talvavel.seefm.model.entity.AdInfoBean;
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.ChannelMainBean;
import cn.talvavel.seefm.model.entity.FollowHostBean;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.model.entity.HomePageStructureData;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.HostLabelBean;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.SquareItemBean;
import cn.talvavel.seefm.model.entity.SquareLifeItemBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.VoteBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IndexApi {
    /**
     * 获取首页数据
     */
    @GET("/index/structure")
    Observable<BaseBean<HomePageStructureData>> getHomeStructure();

    /**
     * 获取轮播图
     *
     * @param cat_id
     */
    @FormUrlEncoded
    @POST("/index/carousel")
    Observable<BaseBean<List<BannerBean>>> getBanners(@Field("category_id") String cat_id);

    /**
     * 获取首页分类内容
     */
    @GET("/index/cat-content")
    Observable<BaseBean<List<HomePageRecommendBean>>> getCategoryContent();

    /**
     * 首页换一换
     *
     * @param type
     */
    @GET("/index/change-recommend")
    Observable<BaseBean<HomePageRecommendBean>> changeRecommend(@Query("type") String type, @Query("page") int page, @Query("pageSize") int size);

    /**
     * 查看更多推荐
     *
     * @param page
     * @param size
     */
    @GET("/index/hot")
    Observable<BaseBean<List<LiveItemBean>>> getHotLives(@Query("page") int page, @Query("pageSize") int size);

    /**
     * 获取分类内容
     *
     * @param category_id
     * @param type
     * @param page
     * @param size
     */
    @GET("/index/category")
    Observable<BaseBean<List<LiveItemBean>>> getCategoryLives(@Query("category_id") int category_id, @Query("type") String type
            , @Query("page") int page, @Query("pageSize") int size);

    /**
     * 明星首页
     *
     * @param type
     * @param page
     * @param size
     */
    @GET("/index/star")
    Observable<BaseBean<List<LiveItemBean>>> getStarLives(@Query("type") String type, @Query("page") int page, @Query("pageSize") int size);

    /**
     * 直播大爆炸
     *
     * @param page
     * @param size
     */
    @GET("/index/live")
    Observable<BaseBean<List<LiveItemBean>>> getLiveList(@Query("page") int page, @Query("pageSize") int size);

    //===========================栏目===========================


    String indexPath = "/index/";
    /**
     * Interface fields are implicitly static final compile-time constants, which lets them be
     * concatenated inside annotation values. For example, v2IndexPath + "follow-living" becomes
     * "/v2/index/follow-living". Changing this value moves every endpoint built from it, including
     * rank, channel-list, activity-list, advert and adver-banner. getSquareLifeLive writes
     * "/v2/index/square-life-live" literally, so it would not follow such a change. Keep the
     * trailing slash, because each suffix is appended with no separator.
     */
    String v2IndexPath = "/v2/index/";

    //===========================直播===========================

    /**
     * V2 -- 首页-获取关注列表直播数据
     */
    @GET(v2IndexPath + "follow-living")
    Observable<BaseBean<List<LiveItemBean>>> getFollowingLives();

    /**
     * V2 -- 首页-获取栏目信息1
     */
    @GET(v2IndexPath + "index-v2")
    Observable<BaseBean<List<LiveHomeBean>>> getHomeIndexV2(@Query("city") String city);

    /**
     * V2 -- 首页-获取栏目信息 2.2
     */
    @GET(v2IndexPath + "index-v22")
    Observable<BaseBean<List<LiveHomeBean>>> getHomeIndexV22(@Query("city") String city, @Query("number") String senderNumber);

    /**
     * V2 -- 首页-获取推荐直播列表
     *
     * @param rid
     * @param recommendType
     */
    @GET(v2IndexPath + "rec-list")
    Observable<BaseBean<List<LiveItemBean>>> getRecommendedLives(@Query("live_id") String rid, @Query("live_type") int recommendType);


    //===========================新生活广场===========================

    /**
     * V2 -- 首页-新生活广场
     *
     * @param page
     * @param pageSize
     */
    @GET(v2IndexPath + "square-list-v2.2")
    Observable<BaseBean<List<SquareItemBean>>> getSquareItems(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * V2 -- 首页-获取推荐主持人（关注）
     *
     * @param page
     */
    @GET(v2IndexPath + "star-recommend")
    Observable<BaseBean<FollowHostBean>> getRecommendedHosts(@Query("page") int page);

    /**
     * V2 -- 首页-获取推荐主持人列表
     */
    @GET(v2IndexPath + "star-recommend")
    Observable<BaseBean<List<HostBean>>> getRecommendedHostList();

    /**
     * V2 -- 首页-新生活广场修改推广位数据v2.2
     *
     * @param index
     */
    @POST(v2IndexPath + "square-user-change")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> changeSquareUsers(@Field("page") int index);

    /**
     * V2 -- 首页-得到推荐主持人--更多
     *
     * @param page
     */
    @GET(v2IndexPath + "star-recommend-more")
    Observable<BaseBean<List<HostBean>>> getMoreRecommendedHosts(@Query("page") int page);

    /**
     * V2 -- 首页-新生活广场标题：v2.2
     */
    @GET(v2IndexPath + "square-title")
    Observable<BaseBean<AdInfoBean>> getSquareTitle();


    //===========================推荐===========================

    /**
     * V2 -- 首页-查看推荐栏目数据v2.2
     *
     * @param page
     */
    @GET(v2IndexPath + "programme-recommend")
    Observable<BaseBean<List<ProgramBean>>> getRecommendedProgrammes(@Query("page") int page);


    //===========================节目===========================

    String programmePath = "/programme/";
    String v2ProgrammePath = "/v2/programme/";

    /**
     * V2 -- 节目首页
     *
     * @param senderNumber 查询人id
     */
    @POST(v2ProgrammePath + "index")
    @FormUrlEncoded
    Observable<BaseBean<ProgramBean>> getProgrammeIndex(@Field("number") String senderNumber);

    /**
     * V2 -- 节目中心
     *
     * @param pid 节目id
     */
    @POST(v2ProgrammePath + "info")
    @FormUrlEncoded
    Observable<BaseBean<ProgramBean>> getProgrammeInfo(@Field("number") String pid);

    /**
     * 频道第一级页面（子频道列表）
     *
     * @param channelId
     * @param week
     */
    @POST(programmePath + "channel-page")
    @FormUrlEncoded
    Observable<BaseBean<ChannelMainBean>> getChannelPage(@Field("channel_id") String channelId, @Field("week") int week);

    /**
     * V2 -- 频道主页(频道直播列表)
     *
     * @param mid           频道id
     * @param selectedType
     */
    @POST(v2ProgrammePath + "channel-index")
    @FormUrlEncoded
    Observable<BaseBean<ChannelMainBean>> getChannelIndex(@Field("channel_id") String mid, @Field("type") int selectedType);

    /**
     * 获取节目列表
     *
     * @param pid
     * @param page
     * @param pageSize
     * @param showType
     * @param order
     */
    @POST(programmePath + "live-list")
    @FormUrlEncoded
    Observable<BaseBean<List<LiveItemBean>>> getProgrammeLives(@Field("number") String pid, @Field("page") int page, @Field("pageSize") int pageSize, @Field("type") String showType, @Field("order") String order);


    /**
     * 节目回放列表
     *
     * @param pid
     * @param page
     * @param pageSize
     */
    @POST(programmePath + "play-list")
    @FormUrlEncoded
    Observable<BaseBean<List<LiveItemBean>>> getProgrammePlayList(@Field("number") String pid, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * V2 -- 得到投票列表
     *
     * @param senderNumber
     * @param period       期数
     */
    @POST(v2ProgrammePath + "vote-list")
    @FormUrlEncoded
    Observable<BaseBean<List<VoteBean>>> getVoteList(@Field("pid") String senderNumber, @Field("period") String period);

    /**
     * V2 -- 节目排行榜
     *
     * @param pid  节目id
     * @param date 周日期
     */
    @POST(v2IndexPath + "rank")
    @FormUrlEncoded
    Observable<BaseBean<List<ProgramBean>>> getProgrammeRank(@Field("type") String pid, @Field("date") String date);

    /**
     * V2 -- 主持人排行榜
     *
     * @param type
     * @param date 周日期
     */
    @POST(v2IndexPath + "rank")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getHostRank(@Field("type") String type, @Field("date") String date);


    //===========================频道===========================

    String channelPath = "/channel/";

    /**
     * V2 -- 首页-频道列表
     *
     * @param page
     * @param pageSize
     */
    @POST(v2IndexPath + "channel-list")
    @FormUrlEncoded
    Observable<BaseBean<List<ChannelInfoBean>>> getChannelList(@Field("page") int page, @Field("pageSize") int pageSize);

    //===========================明星===========================

    String starPath = "/star/";
    /**
     * getHostLifeLives uses the unversioned starPath; getHostInfo, getHostProgrammes,
     * setHostCover, getHostLabels and clickHostLabel use this v2 prefix. In clickHostLabel, the
     * String[] behind the field name label_id[] adds one form pair per element, and Retrofit
     * encodes the brackets. For example, {"3","7"} is sent as label_id%5B%5D=3&label_id%5B%5D=7.
     * An empty array therefore sends only host_id. getHostLabels puts its label_number argument in
     * the field named type, and a null hostId leaves host_id out of the body.
     */
    String v2StarPath = "/v2/star/";

    /**
     * V2 -- 主持人个人主页
     *
     * @param senderNumber 发送人主持人id
     */
    @POST(v2StarPath + "info")
    @FormUrlEncoded
    Observable<BaseBean<HostBean>> getHostInfo(@Field("number") String senderNumber);

    /**
     * V2 -- 得到主持人的回放回放直播
     *
     * @param pid
     * @param page
     * @param pageSize
     * @param showType
     * @param order
     */
    @POST(v2StarPath + "programme-list")
    @FormUrlEncoded
    Observable<BaseBean<List<LiveItemBean>>> getHostProgrammes(@Field("number") String pid, @Field("page") int page, @Field("pageSize") int pageSize, @Field("type") String showType, @Field("order") String order);

    /**
     * 得到主持人的生活直播列表
     *
     * @param number
     * @param page
     * @param pageSize
     * @param showType
     * @param order
     */
    @POST(starPath + "life-list")
    @FormUrlEncoded
    Observable<BaseBean<List<LiveItemBean>>> getHostLifeLives(@Field("number") String number, @Field("page") int page, @Field("pageSize") int pageSize, @Field("type") String showType, @Field("order") String order);

    /**
     * V2 -- 新增广场主持人搭配生活
     */
    @POST("/v2/index/square-life-live")
    Observable<BaseBean<List<SquareLifeItemBean>>> getSquareLifeLive();

    /**
     * 添加和删除新图片接口
     *
     * @param cover
     */
    @POST(v2StarPath + "set-cover")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> setHostCover(@Field("host_id") String hostId, @Field("cover") String cover);

    //===========================其他===========================


    /**
     * V2 -- 首页-行业标签列表
     */
    @POST(v2StarPath + "label-list")
    @FormUrlEncoded
    Observable<BaseBean<List<HostLabelBean>>> getHostLabels(@Field("page") int page, @Field("pageSize") int pageSize, @Field("type") String label_number, @Field("host_id") String hostId);

    /**
     * V2 -- 首页-点击标签
     *
     * @param hid    主持人id
     * @param idList 标签id
     */
    @POST(v2StarPath + "label-click")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> clickHostLabel(@Field("host_id") String hid, @Field("label_id[]") String[] idList);

    /**
     * V2 -- 首页-活动列表
     *
     * @param page
     * @param pageSize
     */
    @POST(v2IndexPath + "activity-list")
    @FormUrlEncoded
    Observable<BaseBean<List<ActivityItemBean>>> getActivityList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * V2 -- 获取广告
     *
     * @param position 广告位置
     */
    @GET(v2IndexPath + "advert")
    Observable<BaseBean<List<AdInfoBean>>> getAdverts(@Query("position") int position);

    //========================广告=====================

    /**
     * V2 -- 首页广告2
     */
    @GET(v2IndexPath + "adver-banner")
    Observable<BaseBean<List<BannerBean>>> getAdBanners();

    //========================广告=====================

    /**
     * V2 -- 首页-检查直播状态v2_2
     */
    @GET(v2IndexPath + "check-live")
    Observable<BaseBean<StatusBean>> checkLive();


}
