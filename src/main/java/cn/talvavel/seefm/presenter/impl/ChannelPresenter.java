package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

/**
 * 频道
 */
public class ChannelPresenter extends BaseClearScreenPresenter {

    public static final String NUMBER_KEY = "number";

    /**
     * 加入收藏
     */
    public void addToCollection(String source, int id) {
        // Collection changes go through the storage API with source and id passed unchanged;
        // removeFromCollection mirrors this.
        ModuleManager.getUserManager().follow(source, id);
    }

    /**
     * 将频道从收藏移除
     */
    public void removeFromCollection(String source, int id) {
        ModuleManager.getUserManager().unfollow(source, id);
    }

    /**
     * @param number channel number
     * @param page page number
     * @param size item number per page
     * @param sort list field, eg. time
     * @param order ascending or descending
     */
    public void loadItems(String number, int page, int size, String sort, String order) {
        ModuleManager.getContentApi().loadProgrammeLives(number, page, size, sort, order);
    }

    /**
     * Takes the same arguments as loadItems and only calls a different content API entry, so the
     * caller chooses the page.
     */
    public void loadMoreItems(String number, int page, int size, String sort, String order) {
        ModuleManager.getContentApi().loadProgrammeLives(number, page, size, sort, order);
    }
}
