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

import io.a.a.b.a_2;
import io.a.ab;
import io.a.m.b_2;

import java.util.List;

/**
 * Wrapper over IndexApi, built like DynamicService. Each method passes its arguments through in
 * order, applies c(b_2.d()) then a(a_2.a()), and returns null whenever api is null.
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
    public ab<BaseBean<HomePageStructureData>> getHomePageStructure() {
        if (api != null) {
            return api
                    .getHomePageStructure()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<HomePageRecommendBean>>> getHomePageRecommends() {
        if (api != null) {
            return api
                    .getHomePageRecommends()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * Arguments go in as id, innerId, outerId. Swapping the two int ids would still compile, so
     * keep this order matched to IndexApi.
     */
    public ab<BaseBean<HomePageRecommendBean>> getHomePageRecommend(String id, int innerId, int outerId) {
        if (api != null) {
            return api
                    .getHomePageRecommend(id, innerId, outerId)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * version comes first here and in getLiveItemsByPage, and it is passed through as an int with
     * no check.
     */
    public ab<BaseBean<List<LiveItemBean>>> getLiveItems(int version, String channelId, int page, int count) {
        if (api != null) {
            return api
                    .getLiveItems(version, channelId, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveItemsByPage(int version, int page) {
        if (api != null) {
            return api
                    .getLiveItemsByPage(version, page)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<BannerBean>>> getBanners(String type) {
        if (api != null) {
            return api
                    .getBanners(type)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveItemsByChannel(String cid, int page, int count) {
        if (api != null) {
            return api
                    .getLiveItemsByChannel(cid, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveRecommendItems(int page, int count) {
        if (api != null) {
            return api
                    .getLiveRecommendItems(page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<HostBean>>> getHosts(String deviceId, String hostId) {
        if (api != null) {
            return api
                    .getHosts(deviceId, hostId)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<ProgramBean>>> getPrograms(String deviceId, String source) {
        if (api != null) {
            return api
                    .getPrograms(deviceId, source)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * getLiveItemsFiltered, getLiveItemsSorted and getLiveItemsSearched take the same five
     * arguments in the same order. They differ only in which IndexApi method they call.
     */
    public ab<BaseBean<List<LiveItemBean>>> getLiveItemsFiltered(
            String cid,
            int page,
            int count,
            String style,
            String mode
    ) {
        if (api != null) {
            return api
                    .getLiveItemsFiltered(cid, page, count, style, mode)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<ProgramBean>> getProgram(String pid) {
        if (api != null) {
            return api
                    .getProgram(pid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<ProgramBean>> getProgramDetail(String pid) {
        if (api != null) {
            return api
                    .getProgramDetail(pid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<HostBean>> getHost(String host) {
        if (api != null) {
            return api
                    .getHost(host)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveItemsSorted(
            String cid,
            int page,
            int count,
            String style,
            String mode
    ) {
        if (api != null) {
            return api
                    .getLiveItemsSorted(cid, page, count, style, mode)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveItemsSearched(
            String cid,
            int page,
            int count,
            String style,
            String mode
    ) {
        if (api != null) {
            return api
                    .getLiveItemsSearched(cid, page, count, style, mode)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * The second argument is page here but count in getChannelMainPage. Each is passed to its own
     * IndexApi method under that name.
     */
    public ab<BaseBean<ChannelMainBean>> getChannelMain(String cid, int page) {
        if (api != null) {
            return api
                    .getChannelMain(cid, page)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<ChannelMainBean>> getChannelMainPage(String cid, int count) {
        if (api != null) {
            return api
                    .getChannelMainPage(cid, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getChannelLiveItems(String cid, int page, int count) {
        if (api != null) {
            return api
                    .getChannelLiveItems(cid, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveHomeBean>>> getLiveHomes(String deviceId) {
        if (api != null) {
            return api
                    .getLiveHomes(deviceId)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveHomeBean>>> getLiveHomesFor(String deviceId, String format) {
        if (api != null) {
            return api
                    .getLiveHomesFor(deviceId, format)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveItemsByChannelId(String channelId, int innerId) {
        if (api != null) {
            return api
                    .getLiveItemsByChannelId(channelId, innerId)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<StatusBean>> getFollowStatus() {
        if (api != null) {
            return api
                    .getFollowStatus()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<LiveItemBean>>> getLiveItemsAll() {
        if (api != null) {
            return api
                    .getLiveItemsAll()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * hostId is an int here and in getHostList, while getHosts and getVotes take it as a String.
     */
    public ab<BaseBean<FollowHostBean>> getFollowHost(int hostId) {
        if (api != null) {
            return api
                    .getFollowHost(hostId)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<HostBean>>> getHostList(int hostId) {
        if (api != null) {
            return api
                    .getHostList(hostId)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<ProgramBean>>> getProgramList(int page) {
        if (api != null) {
            return api
                    .getProgramList(page)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<HostBean>>> getRecommendedHosts() {
        if (api != null) {
            return api
                    .getRecommendedHosts()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<SquareItemBean>>> getSquareItems(int page, int count) {
        if (api != null) {
            return api
                    .getSquareItems(page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<SquareLifeItemBean>>> getSquareLifeItems() {
        if (api != null) {
            return api
                    .getSquareLifeItems()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * The first argument is named start rather than page, as it is in getHostLabels. Both values
     * are passed through unchecked.
     */
    public ab<BaseBean<List<ChannelInfoBean>>> getChannelInfos(int start, int count) {
        if (api != null) {
            return api
                    .getChannelInfos(start, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<HostBean>>> getHostsByPage(int page) {
        if (api != null) {
            return api
                    .getHostsByPage(page)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<BannerBean>>> getBannerList() {
        if (api != null) {
            return api
                    .getBannerList()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<ActivityItemBean>>> getActivityItems(int page, int count) {
        if (api != null) {
            return api
                    .getActivityItems(page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<AdInfoBean>>> getAdInfos(int type) {
        if (api != null) {
            return api
                    .getAdInfos(type)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<AdInfoBean>> getAdInfo() {
        if (api != null) {
            return api
                    .getAdInfo()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<VoteBean>>> getVotes(String pid, String hostId) {
        if (api != null) {
            return api
                    .getVotes(pid, hostId)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<HostLabelBean>>> getHostLabels(
            int start,
            int count,
            String id,
            String cate
    ) {
        if (api != null) {
            return api
                    .getHostLabels(start, count, id, cate)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * The hosts array is handed over as is, with no copy or null check made here. An empty or null
     * array reaches IndexApi unchanged.
     */
    public ab<BaseBean<StatusBean>> updateFollowedHosts(String deviceId, String[] hosts) {
        if (api != null) {
            return api
                    .updateFollowedHosts(deviceId, hosts)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<StatusBean>> updateProgramStatus(String deviceId, String pid) {
        if (api != null) {
            return api
                    .updateProgramStatus(deviceId, pid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }
}
