/*
 * Gives callers one shared entry point for search calls: hot searches, region keywords and
 * suggestions, region and whole searches, and typed searches for programs, hosts, channels, lives
 * and live rooms. Each public method returns null when the inherited api field is null. Otherwise
 * it returns the matching SearchApi Observable, subscribed on a new thread and observed on the
 * Android main thread, so callers must null-check the result before subscribing.
 */
package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.base.api.SearchApi;
import cn.talvavel.seefm.model.entity.AllSearchBean;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.HotSearchBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.SearchAllResultBean;
import cn.talvavel.seefm.model.entity.SearchRegionListBean;

import io.reactivex.Observable;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Wraps the search API calls; every call returns null while the API client is not available.
 */
public class SearchService extends BaseApi<SearchApi> {
    /**
     * Built eagerly at class initialization; with the private constructor it is the only instance.
     */
    private static SearchService instance = new SearchService();

    public static SearchService getInstance() {
        return instance;
    }

    @Override
    protected Class<SearchApi> getApiClass() {
        return SearchApi.class;
    }

    /**
     * Passes ApiType.API_08 to the base constructor, unlike the API_03 that LiveService passes.
     */
    private SearchService() {
        super(RetrofitFactory.ApiType.API_08);
    }

    public Observable<BaseBean<HotSearchBean>> getHotSearch() {
        return api == null ? null : api.getHotSearch().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<SearchRegionListBean>> getSearchRegions() {
        // Exposed as getSearchRegions but calls api.searchRegionKeyword, and returns a single
        // SearchRegionListBean while getSearchRegionList returns a list of them.
        return api == null ? null : api.searchRegionKeyword().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<SearchRegionListBean>>> getSearchRegionList(String keyword) {
        // Calls api.searchAssociation with the keyword as given; nothing here trims it or skips an
        // empty one.
        return api == null ? null : api.searchAssociation(keyword).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * page and pageSize reach the API unchanged, with no range check.
     */
    public Observable<BaseBean<List<SearchAllResultBean>>> searchRegion(String keyword, int page, int pageSize) {
        return api == null ? null : api.searchRegion(keyword, page, pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls api.searchWhole and returns one AllSearchBean rather than a paged list.
     */
    public Observable<BaseBean<AllSearchBean>> getAllSearch(String keyword) {
        return api == null ? null : api.searchWhole(keyword).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * The search methods from here on take the result type per call and share one argument order:
     * keyword, type, page, pageSize. Swapping keyword and type still compiles, since both are
     * strings.
     */
    public Observable<BaseBean<List<ProgramBean>>> searchPrograms(String keyword, String type, int page, int pageSize) {
        // Forwards to api.searchPrograms in the same order, with no page check.
        return api==null?null:api.searchPrograms(keyword,type,page,pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<HostBean>>> searchHosts(String keyword, String type, int page, int pageSize) {
        return api==null?null:api.searchHosts(keyword,type,page,pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<ChannelInfoBean>>> searchChannels(String keyword, String type, int page, int pageSize) {
        return api==null?null:api.searchChannels(keyword,type,page,pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<LiveItemBean>>> searchLives(String keyword, String type, int page, int pageSize) {
        // Exposed as searchLives but calls api.searchLiveItems. It returns LiveItemBean like
        // searchLiveRooms, so the two differ only in which API method they call.
        return api==null?null:api.searchLiveItems(keyword,type,page,pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseBean<List<LiveItemBean>>> searchLiveRooms(String keyword, String type, int page, int pageSize) {
        return api==null?null:api.searchLiveRooms(keyword,type,page,pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
