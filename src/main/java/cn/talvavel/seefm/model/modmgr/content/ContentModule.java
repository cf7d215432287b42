/*
 * Turns each content request into one network call and one bus event. A method gets an Observable
 * from the ServiceApi or HomeService singleton, subscribes an observer, and in onResult posts an
 * EventMsg carrying a fixed code, the received data and a message. List requests use
 * ListBeanObserver, which reports success, the list and an error message; single-item requests use
 * BaseBeanObserver, which reports an isEmpty flag, the bean and a message. The module keeps no
 * state, so several requests can be in flight at once, each posting its own event.
 */
package cn.talvavel.seefm.model.modmgr.content;

import cn.talvavel.seefm.base.api2.HomeService;
import cn.talvavel.seefm.base.api2.ServiceApi;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.callback.ListBeanObserver;
import cn.talvavel.seefm.model.entity.ChannelMainBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

import java.util.List;

/**
 * 请求内容数据，结果以事件形式发出
 */
public class ContentModule implements ContentApi {
    /**
     * Posted under 7001. The success flag itself is not put in the event, so subscribers tell
     * outcomes apart only from the list and the message.
     */
    @Override
    public void loadHosts(int page, int pageSize) {
        ServiceApi.getInstance().fetchFollowingHosts(page, pageSize).subscribe(new ListBeanObserver<HostBean>() {
            @Override
            protected void onResult(boolean success, List<HostBean> list, String errorMessage) {
                String msg = errorMessage;
                // A successful but empty page replaces the message by a fixed no-more-data text.
                // The list is still passed through as received.
                if (success && (list == null || list.isEmpty())) {
                    msg = "没有更多数据";
                }
                EventBusHelper.postEvent(new EventMsg(7001, list, msg));
            }
        });
    }

    /**
     * Same empty-page rule as loadHosts, posted under 7002. For example, a successful page 3 with
     * zero items posts the empty or null list together with the no-more-data text.
     */
    @Override
    public void loadPrograms(int page, int pageSize) {
        ServiceApi.getInstance().fetchFavoritePrograms(page, pageSize).subscribe(new ListBeanObserver<ProgramBean>() {
            @Override
            protected void onResult(boolean success, List<ProgramBean> list, String errorMessage) {
                String msg = errorMessage;
                if (success && (list == null || list.isEmpty())) {
                    msg = "没有更多数据";
                }
                EventBusHelper.postEvent(new EventMsg(7002, list, msg));
            }
        });
    }

    /**
     * Same pattern as loadHosts for a programme's live items, under code 7003; pid, showType and
     * order go to HomeService unchanged.
     */
    @Override
    public void loadProgrammeLives(String pid, int page, int pageSize, String showType, String order) {
        HomeService.getInstance().getProgrammeLives(pid, page, pageSize, showType, order).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String errorMessage) {
                String msg = errorMessage;
                if (success && (list == null || list.isEmpty())) {
                    msg = "没有更多数据";
                }
                EventBusHelper.postEvent(new EventMsg(7003, list, msg));
            }
        });
    }

    /**
     * isEmpty is not consulted: the bean, possibly null, and msg are posted as received under
     * 7004.
     */
    @Override
    public void loadProgram(String pid) {
        HomeService.getInstance().getProgram(pid).subscribe(new BaseBeanObserver<ProgramBean>() {
            @Override
            protected void onResult(final boolean isEmpty, ProgramBean programBean, final String msg) {
                EventBusHelper.postEvent(new EventMsg(7004, programBean, msg));
            }
        });
    }

    /**
     * Posts under 7006, the same code loadHostDetail uses, so a subscriber to 7006 can receive
     * either a ProgramBean or a HostBean.
     */
    @Override
    public void loadProgramDetail(String pid) {
        HomeService.getInstance().getProgramDetail(pid).subscribe(new BaseBeanObserver<ProgramBean>() {
            @Override
            protected void onResult(final boolean isEmpty, ProgramBean programBean, final String msg) {
                EventBusHelper.postEvent(new EventMsg(7006, programBean, msg));
            }
        });
    }

    @Override
    public void loadHostDetail(String hostNumber) {
        HomeService.getInstance().getHost(hostNumber).subscribe(new BaseBeanObserver<HostBean>() {
            @Override
            protected void onResult(final boolean isEmpty, HostBean hostBean, final String msg) {
                EventBusHelper.postEvent(new EventMsg(7006, hostBean, msg));
            }
        });
    }

    /**
     * Host programmes, and host life lives below, follow the same empty-page rule under 7007 and
     * 7008.
     */
    @Override
    public void loadHostProgrammes(String hostNumber, int page, int pageSize, String showType, String order) {
        HomeService.getInstance().getHostProgrammes(hostNumber, page, pageSize, showType, order).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String errorMessage) {
                String msg = errorMessage;
                if (success && (list == null || list.isEmpty())) {
                    msg = "没有更多数据";
                }
                EventBusHelper.postEvent(new EventMsg(7007, list, msg));
            }
        });
    }

    @Override
    public void loadHostLifeLives(String hostNumber, int page, int pageSize, String showType, String order) {
        HomeService.getInstance().getHostLifeLives(hostNumber, page, pageSize, showType, order).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String errorMessage) {
                String msg = errorMessage;
                if (success && (list == null || list.isEmpty())) {
                    msg = "没有更多数据";
                }
                EventBusHelper.postEvent(new EventMsg(7008, list, msg));
            }
        });
    }

    /**
     * weekType is final so the callback can capture it. It is stamped onto the returned bean so
     * the posted object records the week that was requested; a null bean is posted unchanged under
     * 7009.
     */
    @Override
    public void loadChannel(String channelId, final int weekType) {
        HomeService.getInstance().getChannelIndex(channelId, weekType).subscribe(new BaseBeanObserver<ChannelMainBean>() {
            @Override
            protected void onResult(final boolean isEmpty, ChannelMainBean channelMainBean, final String msg) {
                if (channelMainBean != null) {
                    channelMainBean.setWeekType(weekType);
                }
                EventBusHelper.postEvent(new EventMsg(7009, channelMainBean, msg));
            }
        });
    }

    /**
     * Same as loadChannel but for the channel page endpoint: it stamps the requested week and
     * posts under 7010.
     */
    @Override
    public void loadChannelPage(String channelId, final int week) {
        HomeService.getInstance().getChannelPage(channelId, week).subscribe(new BaseBeanObserver<ChannelMainBean>() {
            @Override
            protected void onResult(final boolean isEmpty, ChannelMainBean channelMainBean, final String msg) {
                if (channelMainBean != null) {
                    channelMainBean.setWeekType(week);
                }
                EventBusHelper.postEvent(new EventMsg(7010, channelMainBean, msg));
            }
        });
    }

    /**
     * Unlike the other list loads, this one posts errorMessage as received under 3034 and does not
     * substitute the no-more-data text for an empty successful page.
     */
    @Override
    public void loadProgrammePlayList(String pid, int page, int pageSize) {
        HomeService.getInstance().getProgrammePlayList(pid, page, pageSize).subscribe(new ListBeanObserver<LiveItemBean>() {
            @Override
            protected void onResult(boolean success, List<LiveItemBean> list, String errorMessage) {
                EventBusHelper.postEvent(new EventMsg(3034, list, errorMessage));
            }
        });
    }

    /**
     * Nothing to start or release: requests are fired on demand, and the return value of each
     * subscribe call is not kept.
     */
    @Override
    public void start() {

    }

    @Override
    public void release() {

    }
}
