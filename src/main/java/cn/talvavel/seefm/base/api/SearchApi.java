/*
 * Retrofit service interface for the search endpoints: hot searches, whole-keyword search, region
 * search, suggestions and paged per-category searches. Every method returns an RxJava Observable
 * of a BaseBean wrapping the parsed body. Methods marked FormUrlEncoded send their Field arguments
 * as a form body of a POST. Paths are joined from the two prefix constants at compile time.
 */
package cn.talvavel.seefm.base.api;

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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SearchApi {
    /**
     * Both prefixes start with a slash, so Retrofit resolves each path from the host root. For
     * example, searchPath + "hotSearch" gives /search/hotSearch whatever path the base URL has.
     */
    String searchPath = "/search/";
    String searchV2Path = "/v2/search/";

    @GET(searchPath + "hotSearch")
    Observable<BaseBean<HotSearchBean>> getHotSearch();

    //获取搜索结果
    @FormUrlEncoded
    @POST(searchV2Path + "search-whole-v2")
    Observable<BaseBean<AllSearchBean>> searchWhole(@Field("keyword") String keyword);

    //获取地区搜索结果
    @FormUrlEncoded
    @POST(searchV2Path + "region")
    Observable<BaseBean<List<SearchAllResultBean>>> searchRegion(@Field("keyword") String keyword, @Field("page") int page, @Field("pageSize") int psize);

    /**
     * Five methods post to search-condition with the same four fields. Only the declared list
     * element type differs, and Retrofit parses the body into that type, so the type value passed
     * should match the method chosen.
     */
    @FormUrlEncoded
    @POST(searchV2Path + "search-condition")
    Observable<BaseBean<List<ChannelInfoBean>>> searchChannels(@Field("keyword") String keyword, @Field("type") String type, @Field("page") int page, @Field("pageSize") int psize);

    /**
     * There are no fields and no FormUrlEncoded, so this POST carries no form body.
     */
    @POST(searchV2Path + "search-region-keyword")
    Observable<BaseBean<SearchRegionListBean>> searchRegionKeyword();

    @FormUrlEncoded
    @POST(searchV2Path + "association")
    Observable<BaseBean<List<SearchRegionListBean>>> searchAssociation(@Field("keyword") String keyword);


    @FormUrlEncoded
    @POST(searchV2Path + "search-condition")
    Observable<BaseBean<List<HostBean>>> searchHosts(@Field("keyword") String keyword, @Field("type") String type, @Field("page") int page, @Field("pageSize") int psize);

    @FormUrlEncoded
    @POST(searchV2Path + "search-condition")
    Observable<BaseBean<List<ProgramBean>>> searchPrograms(@Field("keyword") String keyword, @Field("type") String type, @Field("page") int page, @Field("pageSize") int psize);

    @FormUrlEncoded
    @POST(searchV2Path + "search-condition")
    Observable<BaseBean<List<LiveItemBean>>> searchLiveRooms(@Field("keyword") String keyword, @Field("type") String type, @Field("page") int page, @Field("pageSize") int psize);

    @FormUrlEncoded
    @POST(searchV2Path + "search-condition")
    Observable<BaseBean<List<LiveItemBean>>> searchLiveItems(@Field("keyword") String keyword, @Field("type") String type, @Field("page") int page, @Field("pageSize") int psize);
}
