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
     * Created once during class initialization. getInstance never creates another.
     */
    private static HomeService instance = new HomeService();

    public static HomeService getInstance() {
        return instance;
    }

    /**
     * API_06 is handed to BaseApi. The constructor is private so this class cannot be instantiated
     * anywhere else.
     */
    private HomeService() {
        super(RetrofitFactory.ApiType.API_06);
    }

    @Override
    protected Class<IndexApi> getApiClass() {
        return IndexApi.class;
    }

    /**
     * Like every method below, this returns null instead of a stream when api is null, so callers
     * must check before subscribing.
     */
    public Observable<BaseBean<HomePageStructureData>> getHomePageStructure() {
        if (api != null) {
            return api
                    .getHomeStructure()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HomePageRecommendBean>>> getHomePageRecommends() {
        if (api != null) {
            return api
                    .getCategoryContent()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Arguments go in as id, innerId, outerId. Swapping the two int ids would still compile, so
     * keep this order matched to IndexApi.
     */
    public Observable<BaseBean<HomePageRecommendBean>> getHomePageRecommend(String id, int innerId, int outerId) {
        if (api != null) {
            return api
                    .changeRecommend(id, innerId, outerId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * version comes first here and in getLiveItemsByPage, and it is passed through as an int with
     * no check.
     */
    public Observable<BaseBean<List<LiveItemBean>>> getLiveItems(int version, String channelId, int page, int count) {
        if (api != null) {
            return api
                    .getCategoryLives(version, channelId, page, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveItemsByPage(int version, int page) {
        if (api != null) {
            return api
                    .getHotLives(version, page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<BannerBean>>> getBanners(String type) {
        if (api != null) {
            return api
                    .getBanners(type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveItemsByChannel(String cid, int page, int count) {
        if (api != null) {
            return api
                    .getStarLives(cid, page, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveRecommendItems(int page, int count) {
        if (api != null) {
            return api
                    .getLiveList(page, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getHosts(String deviceId, String hostId) {
        if (api != null) {
            return api
                    .getHostRank(deviceId, hostId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ProgramBean>>> getPrograms(String deviceId, String source) {
        if (api != null) {
            return api
                    .getProgrammeRank(deviceId, source)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * getLiveItemsFiltered, getLiveItemsSorted and getLiveItemsSearched take the same five
     * arguments in the same order. They differ only in which IndexApi method they call.
     */
    public Observable<BaseBean<List<LiveItemBean>>> getLiveItemsFiltered(
            String cid,
            int page,
            int count,
            String style,
            String mode
    ) {
        if (api != null) {
            return api
                    .getProgrammeLives(cid, page, count, style, mode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ProgramBean>> getProgram(String pid) {
        if (api != null) {
            return api
                    .getProgrammeIndex(pid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ProgramBean>> getProgramDetail(String pid) {
        if (api != null) {
            return api
                    .getProgrammeInfo(pid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<HostBean>> getHost(String host) {
        if (api != null) {
            return api
                    .getHostInfo(host)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveItemsSorted(
            String cid,
            int page,
            int count,
            String style,
            String mode
    ) {
        if (api != null) {
            return api
                    .getHostProgrammes(cid, page, count, style, mode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveItemsSearched(
            String cid,
            int page,
            int count,
            String style,
            String mode
    ) {
        if (api != null) {
            return api
                    .getHostLifeLives(cid, page, count, style, mode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * The second argument is page here but count in getChannelMainPage. Each is passed to its own
     * IndexApi method under that name.
     */
    public Observable<BaseBean<ChannelMainBean>> getChannelMain(String cid, int page) {
        if (api != null) {
            return api
                    .getChannelIndex(cid, page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ChannelMainBean>> getChannelMainPage(String cid, int count) {
        if (api != null) {
            return api
                    .getChannelPage(cid, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getChannelLiveItems(String cid, int page, int count) {
        if (api != null) {
            return api
                    .getProgrammePlayList(cid, page, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveHomeBean>>> getLiveHomes(String deviceId) {
        if (api != null) {
            return api
                    .getHomeIndexV2(deviceId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveHomeBean>>> getLiveHomesFor(String deviceId, String format) {
        if (api != null) {
            return api
                    .getHomeIndexV22(deviceId, format)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveItemsByChannelId(String channelId, int innerId) {
        if (api != null) {
            return api
                    .getRecommendedLives(channelId, innerId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> getFollowStatus() {
        if (api != null) {
            return api
                    .checkLive()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<LiveItemBean>>> getLiveItemsAll() {
        if (api != null) {
            return api
                    .getFollowingLives()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * hostId is an int here and in getHostList, while getHosts and getVotes take it as a String.
     */
    public Observable<BaseBean<FollowHostBean>> getFollowHost(int hostId) {
        if (api != null) {
            return api
                    .getRecommendedHosts(hostId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getHostList(int hostId) {
        if (api != null) {
            return api
                    .getMoreRecommendedHosts(hostId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ProgramBean>>> getProgramList(int page) {
        if (api != null) {
            return api
                    .getRecommendedProgrammes(page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getRecommendedHosts() {
        if (api != null) {
            return api
                    .getRecommendedHostList()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<SquareItemBean>>> getSquareItems(int page, int count) {
        if (api != null) {
            return api
                    .getSquareItems(page, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<SquareLifeItemBean>>> getSquareLifeItems() {
        if (api != null) {
            return api
                    .getSquareLifeLive()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * The first argument is named start rather than page, as it is in getHostLabels. Both values
     * are passed through unchecked.
     */
    public Observable<BaseBean<List<ChannelInfoBean>>> getChannelInfos(int start, int count) {
        if (api != null) {
            return api
                    .getChannelList(start, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostBean>>> getHostsByPage(int page) {
        if (api != null) {
            return api
                    .changeSquareUsers(page)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<BannerBean>>> getBannerList() {
        if (api != null) {
            return api
                    .getAdBanners()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ActivityItemBean>>> getActivityItems(int page, int count) {
        if (api != null) {
            return api
                    .getActivityList(page, count)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<AdInfoBean>>> getAdInfos(int type) {
        if (api != null) {
            return api
                    .getAdverts(type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<AdInfoBean>> getAdInfo() {
        if (api != null) {
            return api
                    .getSquareTitle()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<VoteBean>>> getVotes(String pid, String hostId) {
        if (api != null) {
            return api
                    .getVoteList(pid, hostId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<HostLabelBean>>> getHostLabels(
            int start,
            int count,
            String id,
            String cate
    ) {
        if (api != null) {
            return api
                    .getHostLabels(start, count, id, cate)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * The hosts array is handed over as is, with no copy or null check made here. An empty or null
     * array reaches IndexApi unchanged.
     */
    public Observable<BaseBean<StatusBean>> updateFollowedHosts(String deviceId, String[] hosts) {
        if (api != null) {
            return api
                    .clickHostLabel(deviceId, hosts)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> updateProgramStatus(String deviceId, String pid) {
        if (api != null) {
            return api
                    .setHostCover(deviceId, pid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
}
