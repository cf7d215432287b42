/*
 * Gives callers one shared object, reached through getInstance, for the IndexApi requests behind
 * the home page, live listings, rankings, programmes, hosts, channels, the square, adverts, votes
 * and host labels. The single instance passes API_06 to BaseApi and names IndexApi as the
 * interface the inherited api field is typed as. Every public request method makes one IndexApi
 * call and adds nothing besides the null check and the two scheduler steps, so the shape of each
 * result is fixed by the return type it declares. Nothing is cached or shared between calls apart
 * from that instance and its api field.
 */
package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.IndexApi;
import cn.talvavel.seefm.base.api.RetrofitFactory;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Wrapper over IndexApi, built like DynamicService. Each method passes its arguments through in
 * order, applies subscribeOn(Schedulers.newThread()) then observeOn(AndroidSchedulers.mainThread()),
 * and returns null whenever api is null.
 */
public class HomeService extends BaseApi<IndexApi> {

    /**
     * Created once at class initialization and returned by every getInstance call; the private
     * constructor keeps outside code from making another.
     */
    private static HomeService instance = new HomeService();

    public static HomeService getInstance() {
        return instance;
    }

    private HomeService() {
        // API_06 is only handed to BaseApi here; nothing in this class reads it afterwards.
        super(RetrofitFactory.ApiType.API_06);
    }

    @Override
    protected Class<IndexApi> getApiClass() {
        return IndexApi.class;
    }

    public Observable<BaseBean<HomePageStructureData>> getHomePageStructure() {
        // Takes no arguments and yields one HomePageStructureData from getHomeStructure;
        // subscribeOn starts a new thread per subscription and observeOn delivers the result on
        // the Android main thread, where views may be updated.
        if (api != null) {
            return api
                    .getHomeStructure()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HomePageRecommendBean>>> getHomePageRecommends() {
        // The IndexApi call is getCategoryContent, and the result is a list, while
        // getHomePageRecommend below yields a single HomePageRecommendBean.
        if (api != null) {
            return api
                    .getCategoryContent()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Arguments go in as type, page, pageSize. Swapping the two ints would still compile, so
     * keep this order matched to IndexApi.
     */
    public Observable<BaseBean<HomePageRecommendBean>> getHomePageRecommend(String type, int page, int pageSize) {
        // Yields one HomePageRecommendBean, not the list that getHomePageRecommends returns.
        if (api != null) {
            return api
                    .changeRecommend(type, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * categoryId comes first here, and page comes first in getHotLives; each is passed through as
     * an int with no check.
     */
    public Observable<BaseBean<List<LiveItemBean>>> getCategoryLives(int categoryId, String type, int page, int pageSize) {
        if (api != null) {
            return api
                    .getCategoryLives(categoryId, type, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getHotLives(int page, int pageSize) {
        // Takes only the paging pair, unlike getCategoryLives and getStarLives, which also take a
        // type String.
        if (api != null) {
            return api
                    .getHotLives(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<BannerBean>>> getBanners(String categoryId) {
        // categoryId is a String here although getCategoryLives takes it as an int; callers
        // converting between the two must do so themselves.
        if (api != null) {
            return api
                    .getBanners(categoryId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getStarLives(String type, int page, int pageSize) {
        // Same argument order as getHomePageRecommend, type then page then pageSize, but it yields
        // a LiveItemBean list.
        if (api != null) {
            return api
                    .getStarLives(type, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveList(int page, int pageSize) {
        // Paging only, with no type or category; forwards to getLiveList.
        if (api != null) {
            return api
                    .getLiveList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getHostRank(String rankType, String date) {
        // rankType and date are Strings passed to getHostRank with no parsing or formatting here,
        // so the caller must supply date in whatever form IndexApi expects.
        if (api != null) {
            return api
                    .getHostRank(rankType, date)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ProgramBean>>> getProgrammeRank(String rankType, String date) {
        // Mirrors getHostRank with the same two String arguments but calls getProgrammeRank and
        // yields ProgramBean items instead of HostBean.
        if (api != null) {
            return api
                    .getProgrammeRank(rankType, date)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * getProgrammeLives, getHostProgrammes and getHostLifeLives take the same five
     * arguments in the same order. They differ only in which IndexApi method they call.
     */
    public Observable<BaseBean<List<LiveItemBean>>> getProgrammeLives(
            String pid,
            int page,
            int pageSize,
            String showType,
            String order
    ) {
        // showType and order are both Strings and sit after the two ints; exchanging them still
        // compiles, so callers must follow this order.
        if (api != null) {
            return api
                    .getProgrammeLives(pid, page, pageSize, showType, order)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ProgramBean>> getProgram(String pid) {
        // getProgram and getProgramDetail both take pid and yield one ProgramBean; this one calls
        // getProgrammeIndex and the other getProgrammeInfo, so choose by which IndexApi call is
        // wanted.
        if (api != null) {
            return api
                    .getProgrammeIndex(pid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ProgramBean>> getProgramDetail(String pid) {
        // Same pid argument and ProgramBean result as getProgram, but this calls getProgrammeInfo.
        if (api != null) {
            return api
                    .getProgrammeInfo(pid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<HostBean>> getHost(String hostNumber) {
        // Keyed by hostNumber, the same String the two host list methods below take first, and
        // yields one HostBean from getHostInfo.
        if (api != null) {
            return api
                    .getHostInfo(hostNumber)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getHostProgrammes(
            String hostNumber,
            int page,
            int pageSize,
            String showType,
            String order
    ) {
        if (api != null) {
            // Calls getHostProgrammes; the items come back typed as LiveItemBean, not ProgramBean.
            return api
                    .getHostProgrammes(hostNumber, page, pageSize, showType, order)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getHostLifeLives(
            String hostNumber,
            int page,
            int pageSize,
            String showType,
            String order
    ) {
        if (api != null) {
            // The result type matches getHostProgrammes, so a caller may reuse the same list
            // handling for both.
            return api
                    .getHostLifeLives(hostNumber, page, pageSize, showType, order)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * The second argument is type here but week in getChannelPage. Each is passed to its own
     * IndexApi method under that name.
     */
    public Observable<BaseBean<ChannelMainBean>> getChannelIndex(String channelId, int type) {
        // channelId stays a String while the second value is an int; neither is checked before
        // IndexApi receives it.
        if (api != null) {
            return api
                    .getChannelIndex(channelId, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ChannelMainBean>> getChannelPage(String channelId, int week) {
        // Yields the same ChannelMainBean type as getChannelIndex, so a caller can switch between
        // them without changing how it reads the result.
        if (api != null) {
            return api
                    .getChannelPage(channelId, week)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getProgrammePlayList(String pid, int page, int pageSize) {
        // pid then the paging pair, forwarded to getProgrammePlayList; getProgrammeLives takes the
        // same three and adds showType and order.
        if (api != null) {
            return api
                    .getProgrammePlayList(pid, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveHomeBean>>> getLiveHomes(String city) {
        // Calls getHomeIndexV2 with only city; getLiveHomesFor adds a number argument and calls
        // getHomeIndexV22 instead, both yielding a LiveHomeBean list.
        if (api != null) {
            return api
                    .getHomeIndexV2(city)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveHomeBean>>> getLiveHomesFor(String city, String number) {
        // city comes before number; both are Strings, so a reversed call still compiles and must
        // be avoided by the caller.
        if (api != null) {
            return api
                    .getHomeIndexV22(city, number)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getRecommendedLives(String liveId, int liveType) {
        // liveId is a String and liveType an int; both reach getRecommendedLives unchanged.
        if (api != null) {
            return api
                    .getRecommendedLives(liveId, liveType)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> checkLive() {
        // No arguments; yields a StatusBean from IndexApi.checkLive.
        if (api != null) {
            return api
                    .checkLive()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getFollowingLives() {
        // No arguments or paging are sent to getFollowingLives.
        if (api != null) {
            return api
                    .getFollowingLives()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * page is an int here and in getMoreRecommendedHosts, passed through unchecked.
     */
    public Observable<BaseBean<FollowHostBean>> getRecommendedHosts(int page) {
        if (api != null) {
            return api
                    .getRecommendedHosts(page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getMoreRecommendedHosts(int page) {
        // Same page argument as getRecommendedHosts but a different result: a plain HostBean list
        // rather than one FollowHostBean.
        if (api != null) {
            return api
                    .getMoreRecommendedHosts(page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ProgramBean>>> getProgramList(int page) {
        // Forwards page alone to getRecommendedProgrammes, whose name differs from this wrapper's.
        if (api != null) {
            return api
                    .getRecommendedProgrammes(page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getRecommendedHostList() {
        // Takes no page, unlike getMoreRecommendedHosts, though both yield a HostBean list.
        if (api != null) {
            return api
                    .getRecommendedHostList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<SquareItemBean>>> getSquareItems(int page, int pageSize) {
        // Paging pair forwarded to getSquareItems; getSquareLifeItems below sends no arguments at
        // all.
        if (api != null) {
            return api
                    .getSquareItems(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<SquareLifeItemBean>>> getSquareLifeItems() {
        // Calls getSquareLifeLive and yields SquareLifeItemBean items, a different type from what
        // getSquareItems yields.
        if (api != null) {
            return api
                    .getSquareLifeLive()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * The first argument is page, as it is in getHostLabels. Both values are passed through
     * unchecked.
     */
    public Observable<BaseBean<List<ChannelInfoBean>>> getChannelInfos(int page, int pageSize) {
        if (api != null) {
            return api
                    .getChannelList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getHostsByPage(int page) {
        // page alone is forwarded to changeSquareUsers; the result is a HostBean list.
        if (api != null) {
            return api
                    .changeSquareUsers(page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<BannerBean>>> getBannerList() {
        // Calls getAdBanners with no argument; getBanners takes a categoryId and calls a different
        // IndexApi method, though both yield BannerBean lists.
        if (api != null) {
            return api
                    .getAdBanners()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ActivityItemBean>>> getActivityItems(int page, int pageSize) {
        // Paging pair forwarded to getActivityList unchanged.
        if (api != null) {
            return api
                    .getActivityList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<AdInfoBean>>> getAdInfos(int position) {
        // position is an int forwarded to getAdverts unchecked; the result is a list, while
        // getSquareTitle yields a single AdInfoBean.
        if (api != null) {
            return api
                    .getAdverts(position)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<AdInfoBean>> getSquareTitle() {
        // Takes no arguments and yields one AdInfoBean rather than the list getAdInfos returns.
        if (api != null) {
            return api
                    .getSquareTitle()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<VoteBean>>> getVotes(String pid, String period) {
        // pid and period are Strings forwarded to getVoteList in that order with no parsing.
        if (api != null) {
            return api
                    .getVoteList(pid, period)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostLabelBean>>> getHostLabels(
            int page,
            int pageSize,
            String type,
            String hostId
    ) {
        // Two ints then two Strings: page, pageSize, type, hostId. hostId comes last here but
        // first in clickHostLabels and setHostCover, so check the order when moving calls between
        // them.
        if (api != null) {
            return api
                    .getHostLabels(page, pageSize, type, hostId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * The labelIds array is handed over as is, with no copy or null check made here. An empty or
     * null array reaches IndexApi unchanged.
     */
    public Observable<BaseBean<StatusBean>> clickHostLabels(String hostId, String[] labelIds) {
        if (api != null) {
            return api
                    .clickHostLabel(hostId, labelIds)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> setHostCover(String hostId, String cover) {
        // hostId then cover, both Strings passed to setHostCover unchanged; the StatusBean reply
        // arrives on the main thread like every other result in this class.
        if (api != null) {
            return api
                    .setHostCover(hostId, cover)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
}
