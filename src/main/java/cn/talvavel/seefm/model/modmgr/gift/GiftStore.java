/*
 * Holds the gift list, an id-to-gift index built from it, and the current live data in one eagerly
 * created instance. setGiftList rebuilds the index. The lookups return null for an empty id,
 * before any list has been set, or for an unknown id. setLiveData marks the data before storing
 * it.
 */
package cn.talvavel.seefm.model.modmgr.gift;

import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import java.util.HashMap;
import java.util.List;

/**
 * 礼物缓存
 */
class GiftStore {
    private List<GiftBean> giftList;
    private HashMap<String, GiftBean> giftMap;
    private LiveData liveData;
    private static GiftStore instance = new GiftStore();

    public static GiftStore getInstance() {
        return instance;
    }

    public List<GiftBean> getGiftList() {
        return this.giftList;
    }

    public void setGiftList(List<GiftBean> giftList) {
        this.giftList = giftList;
        // A null list leaves the previous index in place, so lookups keep answering from the old
        // gifts; when two gifts share an id, the later one wins.
        if (giftList != null) {
            this.giftMap = new HashMap<>();
            for (GiftBean giftBean : giftList) {
                this.giftMap.put(giftBean.getId(), giftBean);
            }
        }
    }

    public LiveData getLiveData() {
        return this.liveData;
    }

    public void setLiveData(LiveData liveData) {
        // Marking runs before the assignment, so getLiveData does not return this data unmarked.
        markStarHost(liveData);
        this.liveData = liveData;
    }

    // marks the live data when the logged-in star user is one of its hosts
    private void markStarHost(LiveData data) {
        if (data == null) {
            return;
        }
        // All of these must hold: live_type 1, is_live 1, the logged-in user's star 1, and a host
        // whose non-empty number equals the user's number. The first match sets star to 2 and
        // stops the loop.
        if (data.getLive_type() == 1 && data.getIs_live() == 1) {
            LoginData loginData = ModuleManager.getUserManager().getLoginData();
            if (loginData != null && loginData.getStar() == 1) {
                List<HostBean> hosts = data.getProgramme_hosts();
                if (hosts != null) {
                    int count = hosts.size();
                    for (int i = 0; i < count; i++) {
                        HostBean host = hosts.get(i);
                        if (host != null && StringUtils.isNotEmpty(host.getNumber()) && host.getNumber().equals(loginData.getNumber())) {
                            data.setStar(2);
                            return;
                        }
                    }
                }
            }
        }
    }

    public GiftBean getGift(String gid) {
        if (StringUtils.isNotEmpty(gid) && this.giftMap != null) {
            return this.giftMap.get(gid);
        }
        return null;
    }

    public String getGiftName(String gid) {
        if (StringUtils.isNotEmpty(gid) && this.giftMap != null) {
            GiftBean giftBean = this.giftMap.get(gid);
            if (giftBean != null) {
                return giftBean.getName();
            }
        }
        return null;
    }

    public String getGiftPic(String gid) {
        if (StringUtils.isNotEmpty(gid) && this.giftMap != null) {
            GiftBean giftBean = this.giftMap.get(gid);
            if (giftBean != null) {
                return giftBean.getPic();
            }
        }
        return null;
    }
}
