/*
 * Each method starts one asynchronous request on HomeService or SearchService, subscribes an
 * anonymous observer, and in its onResult posts an EventMsg with an integer event code, the
 * payload and a message through EventBusHelper. Results therefore reach callers only through the
 * event bus, keyed by code, never as return values. The class keeps no fields. The only data
 * carried into a callback are the method's own parameters, captured by the observer, such as
 * position, type or page. Most callbacks post whether or not the request succeeded. The success
 * flag is read only by the search methods, where it picks the message text.
 */
package cn.talvavel.seefm.model.modmgr.datasource;

import cn.talvavel.seefm.base.api2.HomeService;
import cn.talvavel.seefm.base.api2.SearchService;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.callback.ListBeanObserver;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.entity.ActivityItemBean;
import cn.talvavel.seefm.model.entity.AdInfoBean;
import cn.talvavel.seefm.model.entity.AllSearchBean;
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.FollowHostBean;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.model.entity.HomePageStructureData;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.HostLabelBean;
import cn.talvavel.seefm.model.entity.HotSearchBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.SearchAllResultBean;
import cn.talvavel.seefm.model.entity.SearchRegionListBean;
import cn.talvavel.seefm.model.entity.SquareItemBean;
import cn.talvavel.seefm.model.entity.SquareLifeItemBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.VoteBean;

import java.util.List;

/**
 * Codes fall into bands by feature: 6000s for home and search, 7011 to 7014 for host labels,
 * 110000s for following, 120000s for the square feed, and 3064 and 130000 on their own. A listener
 * must match the exact code used below. Each code here is posted by one method, except
 * requestSquare, whose code comes from the caller.
 */
public class HomeDataSourceImpl implements UserAction {
    /**
     * Fetches one page of hosts and posts the plain list under 120005. requestRecommendUpdate
     * makes the same service call and differs only in how it wraps the list and which code it
     * uses.
     */
    @Override
    public void requestLifeItems(int page) {

        HomeService.getInstance().getHostsByPage(page).subscribe(new ListBeanObserver<HostBean>() {
            @Override
            protected void onResult(boolean success, List<HostBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(120005, list, msg));            }
        });
    }

    /**
     * Wraps the host list in a new SquareItemBean built with 3 and tags it with the caller's
     * position, then posts it under 120002. A listener can use that position to put the
     * recommended users back into the right feed slot. For example, requestRecommendUpdate(2, 5)
     * asks for host page 2 and posts an item whose position is 5.
     */
    @Override
    public void requestRecommendUpdate(int page, int position) {

        HomeService.getInstance().getHostsByPage(page).subscribe(new ListBeanObserver<HostBean>() {
            @Override
            protected void onResult(boolean success, List<HostBean> list, String msg) {
                SquareItemBean squareItemBean = new SquareItemBean(3);
                squareItemBean.setPosition(position);
                squareItemBean.setRecommend_user(list);
                EventBusHelper.postEvent(new EventMsg(120002, squareItemBean, msg));
            }
        });
    }

    /**
     * Both page and type go into the channel-info request. The list comes back under 120003 with
     * no further handling.
     */
    @Override
    public void getFrequencyList(int page,int type) {

        HomeService.getInstance().getChannelInfos(page,type).subscribe(new ListBeanObserver<ChannelInfoBean>() {
            @Override
            protected void onResult(boolean success, List<ChannelInfoBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(120003, list, msg));
            }
        });
    }

    /**
     * For example, requestSquare(4, 9001) fetches the ad infos for position 4 and posts them under
     * code 9001. A caller passing a different code for the same position gets its own event.
     */
    @Override
    public void requestSquare(int position,int type) {

        // Only position goes into the request. type is used just to choose the event code, so
        // callers that share this request can still tell their replies apart.
        HomeService.getInstance().getAdInfos(position).subscribe(new ListBeanObserver<AdInfoBean>() {
            @Override
            protected void onResult(boolean success, List<AdInfoBean> list, String msg) {
                // the result is posted under the event code given by the caller
                EventBusHelper.postEvent(new EventMsg(type, list, msg));            }
        });
    }

    /**
     * Calls getSquareTitle and gets back a single AdInfoBean rather than a list. It is posted
     * under 120007.
     */
    @Override
    public void requestAdvert() {
        HomeService.getInstance().getSquareTitle().subscribe(new BaseBeanObserver<AdInfoBean>() {
            @Override
            protected void onResult(boolean success, AdInfoBean adInfoBean, String msg) {
                EventBusHelper.postEvent(new EventMsg(120007, adInfoBean, msg));
            }
        });
    }

    /**
     * Fetches the banner list with no category and posts it under 120001. loadBanners, which
     * filters by category, uses 6004, so the two results never reach the same listener.
     */
    @Override
    public void loadSignature() {

        HomeService.getInstance().getBannerList().subscribe(new ListBeanObserver<BannerBean>() {
            @Override
            protected void onResult(boolean success, List<BannerBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(120001, list, msg));
            }
        });

    }

    /**
     * programId and period both go straight to the vote request. The list is posted under 3064.
     */
    @Override
    public void requestVoteList(String programId, String period) {
        HomeService.getInstance().getVotes(programId, period).subscribe(new ListBeanObserver<VoteBean>() {
            @Override
            protected void onResult(boolean success, List<VoteBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(3064, list, msg));
            }
        });
    }

    /**
     * type plays two roles here. It is sent to the server as the label kind, and it then picks the
     * event code in the callback: "hot" posts under 7011 and "new" under 7012.
     */
    @Override
    public void requestHostLabels(int page, int size, String type, String hostId) {

        HomeService.getInstance().getHostLabels(page, size, type, hostId).subscribe(new ListBeanObserver<HostLabelBean>() {
            @Override
            protected void onResult(boolean success, List<HostLabelBean> list, String msg) {
                // The switch on type runs inside the callback, so a null type throws there
                // rather than at the call. Any value other than "hot" or "new" still completes the
                // request but posts nothing, and no listener hears back.
                switch (type) {
                    //热门
                    case "hot":
                        EventBusHelper.postEvent(new EventMsg(7011, list, msg));
                        break;
                    //新人
                    case "new":
                        EventBusHelper.postEvent(new EventMsg(7012, list, msg));
                        break;
                }
            }
        });
    }

    /**
     * Sends the host id and the whole array of label ids in one call. The returned status is
     * posted under 7013, so listeners learn the outcome from that bean and msg.
     */
    @Override
    public void saveHostLabels(String hostId, String[] labelIds) {
        HomeService.getInstance().clickHostLabels(hostId, labelIds).subscribe(new BaseBeanObserver<StatusBean>() {
            @Override
            protected void onResult(boolean success, StatusBean StatusBean, String msg) {
                EventBusHelper.postEvent(new EventMsg(7013, StatusBean, msg));
            }
        });
    }

    /**
     * Sends hostNumber and the cover value to setHostCover and posts the returned status under
     * 7014.
     */
    @Override
    public void updateCover(String hostNumber, String cover) {
        HomeService.getInstance().setHostCover(hostNumber, cover).subscribe(new BaseBeanObserver<StatusBean>() {
            @Override
            protected void onResult(boolean success, StatusBean StatusBean, String msg) {
                EventBusHelper.postEvent(new EventMsg(7014, StatusBean, msg));
            }
        });
    }

    /**
     * Empty, because the class holds no state that needs setting up before the other methods are
     * called.
     */
    @Override
    public void start() {

    }

    /**
     * Requests the home page structure and posts it under 6000. Nothing local is cleared, since
     * this class keeps no cache.
     */
    @Override
    public void clearCache() {
        HomeService.getInstance().getHomePageStructure().subscribe(new BaseBeanObserver<HomePageStructureData>() {
            @Override
            protected void onResult(boolean success, HomePageStructureData homePageStructureData, String msg) {
                EventBusHelper.postEvent(new EventMsg(6000, homePageStructureData, msg));
            }
        });
    }


    /**
     * Fetches every home page recommendation group in one list and posts it under 6001.
     * loadUserList is the call that fetches a single group by page.
     */
    @Override
    public void refreshUser() {
        HomeService.getInstance().getHomePageRecommends().subscribe(new ListBeanObserver<HomePageRecommendBean>() {
            @Override
            protected void onResult(boolean success, List<HomePageRecommendBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6001, list, msg));
            }
        });
    }


    /**
     * type is not sent to the server. Only recommendType, page and pageSize are. Instead, type is
     * written into the returned bean as its position, so the listener on 6002 knows which section
     * the page belongs to. For example, loadUserList(3, t, 1, 10) posts a bean with position 3. A
     * null bean is still posted, just without the position.
     */
    @Override
    public void loadUserList(int type, String recommendType, int page, int pageSize) {
        HomeService.getInstance().getHomePageRecommend(recommendType,page ,pageSize).subscribe(new BaseBeanObserver<HomePageRecommendBean>() {
            @Override
            protected void onResult(boolean success, HomePageRecommendBean homePageRecommendBeans, String msg) {
                if (homePageRecommendBeans != null) {
                    homePageRecommendBeans.setPosition(type);
                }
                EventBusHelper.postEvent(new EventMsg(6002, homePageRecommendBeans, msg));

            }
        });
    }

    /**
     * Banners for one category come back under 6004, separate from the uncategorised banners of
     * loadSignature.
     */
    @Override
    public void loadBanners(String categoryId) {
        HomeService.getInstance().getBanners(categoryId).subscribe(new ListBeanObserver<BannerBean>() {
            @Override
            protected void onResult(boolean success, List<BannerBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6004, list, msg));
            }
        });
    }

    /**
     * The hot-search bean is posted under 6003 as returned.
     */
    @Override
    public void loadHotSearch() {
        SearchService.getInstance().getHotSearch().subscribe(new BaseBeanObserver<HotSearchBean>() {
            @Override
            protected void onResult(boolean success, HotSearchBean hotSearchBean, String msg) {
                EventBusHelper.postEvent(new EventMsg(6003, hotSearchBean, msg));

            }
        });

    }

    /**
     * Calls getSearchRegions and posts one SearchRegionListBean under 6022. fetchAssociate posts a
     * list of the same type under 6023, so listeners must tell the two apart by code.
     */
    @Override
    public void loadSearchHistory() {
        SearchService.getInstance().getSearchRegions().subscribe(new BaseBeanObserver<SearchRegionListBean>() {
            @Override
            protected void onResult(boolean success, SearchRegionListBean searchRegionListBean, String msg) {
                EventBusHelper.postEvent(new EventMsg(6022, searchRegionListBean, msg));

            }
        });

    }

    /**
     * Passes keyword, page and pageSize to searchRegion and posts the list of SearchAllResultBean
     * under 6024.
     */
    @Override
    public void search(String keyword, int page, int pageSize) {
        SearchService.getInstance().searchRegion(keyword,page,pageSize).subscribe(new ListBeanObserver<SearchAllResultBean>() {
            @Override
            protected void onResult(boolean success, List<SearchAllResultBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6024, list, msg));

            }
        });
    }

    /**
     * Only the keyword is sent, with no paging. The list is posted under 6023.
     */
    @Override
    public void fetchAssociate(String keyword) {
        SearchService.getInstance().getSearchRegionList(keyword).subscribe(new ListBeanObserver<SearchRegionListBean>() {
            @Override
            protected void onResult(boolean success, List<SearchRegionListBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6023, list, msg));

            }
        });
    }

    /**
     * Runs the combined search for s and posts the AllSearchBean under 6016.
     */
    @Override
    public void searchAll(String s) {
        SearchService.getInstance().getAllSearch(s).subscribe(new BaseBeanObserver<AllSearchBean>() {
            @Override
            protected void onResult(boolean success, AllSearchBean allSearchBean, String msg) {
                // On success the server message is replaced by a fixed no-more-results text, so
                // listeners can show it when the payload has nothing more. On failure the server's
                // own msg is kept.
                String newMsg = success ? "没有更多结果" : msg;
                EventBusHelper.postEvent(new EventMsg(6016, allSearchBean, newMsg));

            }
        });
    }

    /**
     * 按类型搜索
     */
    @Override
    public void searchByType(String s, String from, int page, int pageSize) {
        // from decides both which search runs and which event code the result uses, and the same
        // string is sent on as the type argument. programme maps to 6017, hosts to 6018, channel
        // to 6019, programme_live to 6020 and hosts_live to 6021. Each branch swaps the message on
        // success the same way as searchAll.
        String sourceType = from;
        // A value not in the cases sends no request and posts nothing. A null from throws
        // NullPointerException right here, because Java switches on a String by calling its
        // hashCode.
        switch (sourceType) {
            case "programme":
                SearchService.getInstance().searchPrograms(s,"programme",page,pageSize).subscribe(new ListBeanObserver<ProgramBean>() {
                    @Override
                    protected void onResult(boolean success, List<ProgramBean> list, String msg) {
                        String newMsg = success ? "没有更多结果" : msg;
                        EventBusHelper.postEvent(new EventMsg(6017, list, newMsg));
                    }
                });
                break;
            case "hosts":
                SearchService.getInstance().searchHosts(s,"hosts",page,pageSize).subscribe(new ListBeanObserver<HostBean>() {
                    @Override
                    protected void onResult(boolean success, List<HostBean> list, String msg) {
                        String newMsg = success ? "没有更多结果" : msg;
                        EventBusHelper.postEvent(new EventMsg(6018, list, newMsg));
                    }
                });
                break;
            case "channel":
                SearchService.getInstance().searchChannels(s,"channel",page,pageSize).subscribe(new ListBeanObserver<ChannelInfoBean>() {
                    @Override
                    protected void onResult(boolean success, List<ChannelInfoBean> list, String msg) {
                        String newMsg = success ? "没有更多结果" : msg;
                        EventBusHelper.postEvent(new EventMsg(6019, list, newMsg));
                    }
                });
                break;
            // programme_live and hosts_live both return LiveItemBean lists but call different
            // service methods. Only the event code tells their results apart.
            case "programme_live":
                SearchService.getInstance().searchLives(s,"programme_live",page,pageSize).subscribe(new ListBeanObserver<LiveItemBean>() {
                    @Override
                    protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                        String newMsg = success ? "没有更多结果" : msg;
                        EventBusHelper.postEvent(new EventMsg(6020, list, newMsg));
                    }
                });
                break;
            case "hosts_live":
                SearchService.getInstance().searchLiveRooms(s,"hosts_live",page,pageSize).subscribe(new ListBeanObserver<LiveItemBean>() {
                    @Override
                    protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                        String newMsg = success ? "没有更多结果" : msg;
                        EventBusHelper.postEvent(new EventMsg(6021, list, newMsg));
                    }
                });
                break;
        }
    }


    /**
     * categoryId, type, page and pageSize all go into the request. The lives are posted under
     * 6010.
     */
    @Override
    public void loadCategoryLives(int categoryId, String type, int page, int pageSize) {
        HomeService.getInstance().getCategoryLives(categoryId,type,page,pageSize).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6010, list, msg));            }
        });
    }

    /**
     * Star lives for type and page are posted under 6013.
     */
    @Override
    public void loadStarLives(String type, int page, int pageSize) {
        HomeService.getInstance().getStarLives(type,page,pageSize).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6013, list, msg));
            }
        });
    }

    /**
     * Host ranking for rankType and date is posted under 6015. Program ranking uses 6014, so the
     * codes do not follow the method order.
     */
    @Override
    public void getHostRankList(String rankType, String date) {
        HomeService.getInstance().getHostRank(rankType, date).subscribe(new ListBeanObserver<HostBean>() {
            @Override
            protected void onResult(boolean success, List<HostBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6015, list, msg));
            }
        });
    }

    /**
     * Program ranking is posted under 6014 with the same rankType and date arguments as the host
     * ranking.
     */
    @Override
    public void getProgramRankList(String rankType, String date) {
        HomeService.getInstance().getProgrammeRank(rankType,date).subscribe(new ListBeanObserver<ProgramBean>() {
            @Override
            protected void onResult(boolean success, List<ProgramBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6014, list, msg));
            }
        });
    }

    /**
     * Hot lives for a page are posted under 6012. The general live list uses 6011.
     */
    @Override
    public void loadHotLives(int page, int pageSize) {
        HomeService.getInstance().getHotLives(page, pageSize).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6012, list, msg));
            }
        });
    }

    /**
     * The general live list for a page is posted under 6011.
     */
    @Override
    public void loadLiveList(int page, int pageSize) {
        HomeService.getInstance().getLiveList(page, pageSize).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(6011, list, msg));
            }
        });
    }

    /**
     * Fetches the followed lives and posts them under 110000. loadSettings makes the same call but
     * posts under 110002, so each method sends its own request.
     */
    @Override
    public void loadFavorites() {
        HomeService.getInstance().getFollowingLives().subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(110000, list, msg));
            }
        });
    }

    /**
     * The requested page is written into the returned bean before posting under 110003. The
     * listener can then tell which page arrived without tracking its own requests. A null bean is
     * posted unchanged.
     */
    @Override
    public void requestFollowHosts(int page) {
        HomeService.getInstance().getRecommendedHosts(page).subscribe(new BaseBeanObserver<FollowHostBean>() {
            @Override
            protected void onResult(boolean success, FollowHostBean followHostBean, String msg) {
                if (followHostBean != null) {
                    followHostBean.setPage(page);
                }
                EventBusHelper.postEvent(new EventMsg(110003, followHostBean, msg));
            }
        });


            }

    /**
     * Fetches one page of programs and posts the list under 110008 whatever the result flag says.
     */
    @Override
    public void requestFollowPrograms(int page) {
        HomeService.getInstance().getProgramList(page).subscribe(new ListBeanObserver<ProgramBean>() {
            @Override
            protected void onResult(boolean ok, List<ProgramBean> programBeans, String msg) {
                EventBusHelper.postEvent(new EventMsg(110008, programBeans, msg));

            }
        });
    }

    /**
     * Uses the same getMoreRecommendedHosts call as requestRecommendHosts but posts under 110007.
     * Which screen receives the result depends only on the code.
     */
    @Override
    public void requestMoreHostList(int page) {
        HomeService.getInstance().getMoreRecommendedHosts(page).subscribe(new ListBeanObserver<HostBean>() {
            @Override
            protected void onResult(boolean success, List<HostBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(110007, list, msg));
            }
        });
    }

    /**
     * Same request as requestMoreHostList, posted under 110009 instead.
     */
    @Override
    public void requestRecommendHosts(int page) {
        HomeService.getInstance().getMoreRecommendedHosts(page).subscribe(new ListBeanObserver<HostBean>() {
            @Override
            protected void onResult(boolean success, List<HostBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(110009, list, msg));

            }
        });
    }

    /**
     * Same following-lives request as loadFavorites, posted under 110002.
     */
    @Override
    public void loadSettings() {
        HomeService.getInstance().getFollowingLives().subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(110002, list, msg));
            }
        });
    }

    /**
     * Calls getRecommendedHostList, which takes no page, and posts the hosts under 110001.
     */
    @Override
    public void loadProfileCover() {
        HomeService.getInstance().getRecommendedHostList().subscribe(new ListBeanObserver<HostBean>() {
            @Override
            protected void onResult(boolean success, List<HostBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(110001, list, msg));
            }
        });
    }

    /**
     * nextPage and pageSize go to getSquareItems. The feed items are posted under 120000.
     */
    @Override
    public void requestFeed(int nextPage, int pageSize) {
        HomeService.getInstance().getSquareItems(nextPage, pageSize).subscribe(new ListBeanObserver<SquareItemBean>() {
            @Override
            protected void onResult(boolean success, List<SquareItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(120000, list, msg));
            }
        });
    }

    /**
     * Fetches the square life items, takes no arguments, and posts the list under 120004.
     */
    @Override
    public void requestAdInfo() {
        HomeService.getInstance().getSquareLifeItems().subscribe(new ListBeanObserver<SquareLifeItemBean>() {
            @Override
            protected void onResult(boolean success, List<SquareLifeItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(120004, list, msg));
            }
        });
    }


    /**
     * One page of activity items is posted under 130000, the only code in that band.
     */
    @Override
    public void fetchActivityList(int page, int pageSize) {
        HomeService.getInstance().getActivityItems(page,pageSize).subscribe(new ListBeanObserver<ActivityItemBean>() {
            @Override
            protected void onResult(boolean success, List<ActivityItemBean> list, String msg) {
                EventBusHelper.postEvent(new EventMsg(130000, list, msg));
            }
        });
    }

    /**
     * Empty. No subscription is stored anywhere in this class, so there is nothing here to cancel
     * or clear.
     */
    @Override
    public void release() {

    }
}
