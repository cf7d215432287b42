/*
 * Keeps a list of recent search terms as JSON in DataCacheUtils under one fixed key, newest first
 * and capped at ten entries. Each method reads the whole list from the cache, changes it and
 * writes the whole list back.
 */
package cn.talvavel.seefm.base.utils;

import cn.talvavel.seefm.model.entity.SearchRegionListBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    private String cacheKey;
    private static SearchHistory INSTANCE = new SearchHistory();

    private SearchHistory() {
        cacheKey = DataCacheUtils.SEARCH_HISTORY_DATA_KEY + "262";
    }

    public static SearchHistory getInstance() {
        return INSTANCE;
    }

    public void exportFile() {
        String cacheFileName = cacheKey + ".dat";
        FileUtils.exportFile(StorageUtils.getDirectory(4) + cacheFileName);
    }

    /**
     * An index at or past the end leaves the list unchanged, but the list is still written back.
     */
    public void removeItem(int index) {
        ArrayList<SearchRegionListBean> histories = getHistory();
        if (histories != null && histories.size() > index) {
            histories.remove(index);
        }

        DataCacheUtils.writeData(cacheKey, JsonUtils.toJson(histories));
    }

    public void addSearch(String key) {
        ArrayList<SearchRegionListBean> histories = getHistory();
        SearchRegionListBean item = new SearchRegionListBean(key, 2);

        // At ten or more entries, only the last (oldest) entry is dropped and no duplicate check
        // runs. Below ten, entries with the same title are removed first. The new term is then
        // placed at the front.
        if (histories != null) {
            if (histories.size() >= 10) {
                histories.remove(histories.size() - 1);
            } else {
                for (int i = 0; i < histories.size(); i++) {
                    if (StringUtils.isEqual(key, histories.get(i).getTitle())) {
                        histories.remove(i);
                    }
                }
            }
            histories.add(0, item);
            DataCacheUtils.writeData(cacheKey, JsonUtils.toJson(histories));
        }
    }

    /**
     * Returns an empty list when nothing is cached, so callers can add to it directly.
     */
    public ArrayList<SearchRegionListBean> getHistory() {
        ArrayList<SearchRegionListBean> bans = new ArrayList<>(10);
        String histories = DataCacheUtils.readData(cacheKey);
        if (StringUtils.isNotEmpty(histories)) {
            bans = new Gson().fromJson(histories, new TypeToken<List<SearchRegionListBean>>() {
            }.getType());
        }
        return bans;
    }

}
