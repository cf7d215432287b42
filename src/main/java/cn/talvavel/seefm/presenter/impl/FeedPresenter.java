/*
 * Starts each load behind a host or programme page, keyed by number: host detail, hot and new
 * label lists, the programme header and introduction, a time-sorted content list and a channel
 * page picked by filter. Each method only forwards to the content API or the home data source and
 * returns nothing, so results reach the page by some other path.
 */
package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

public class FeedPresenter extends BaseClearScreenPresenter {

    public void loadHostDetail(String number) {
        ModuleManager.getContentApi().loadHostDetail(number);
    }

    public void loadHot(String number) {
        // Same request as loadNew except for the second argument (3 here, 10 there) and the "hot"
        // key.
        ModuleManager.getHomeDataSource().requestHostLabels(1, 3, "hot", number);
    }

    public void loadNew(String number) {
        ModuleManager.getHomeDataSource().requestHostLabels(1, 10, "new", number);
    }

    /**
     * Loads the programme page header (7004); the programme page calls it when it opens.
     */
    public void loadProgram(String number) {
        ModuleManager.getContentApi().loadProgram(number);
    }

    /**
     * Loads the programme introduction (7006); the introduction tab calls it.
     */
    public void loadProgramDetail(String number) {
        ModuleManager.getContentApi().loadProgramDetail(number);
    }

    /**
     * 按时间查询内容列表
     */
    public void loadByTime(String number, int page) {
        // Page size is fixed at 12, sorted by "time" with "desc", so the newest items come first.
        ModuleManager.getContentApi().loadProgrammeLives(number, page, 12, "time", "desc");
    }

    /**
     * 按时间条件过滤列表
     *
     * @param filter 0、1、2 分别对应查询参数 1、2、3
     */
    public void setFilter(String number, int filter) {
        // Filter 0, 1 and 2 load channel page argument 1, 2 and 3, so the argument is always
        // filter + 1; any other filter value sends no request.
        switch (filter) {
            case 0:
                ModuleManager.getContentApi().loadChannelPage(number, 1);
                break;
            case 1:
                ModuleManager.getContentApi().loadChannelPage(number, 2);
                break;
            case 2:
                ModuleManager.getContentApi().loadChannelPage(number, 3);
                break;
            default:
                break;
        }
    }

}
