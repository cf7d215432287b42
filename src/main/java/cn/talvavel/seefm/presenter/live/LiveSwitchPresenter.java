/*
 * Drives a swipe-to-switch layout over a list of LiveHomeBean items. It keeps the current index
 * and the previous and next beans, and loads their covers into the top and bottom views. When the
 * layout reports a drag past an edge, the matching neighbour becomes current, the covers move
 * along, and events 3044 and then 3043 (carrying that bean) are posted. New lists arrive through
 * onListLoaded or updateBeanList. Reaching the last item asks for more city rooms with type 3.
 * After release the list is null, so later list updates are ignored.
 */
package cn.talvavel.seefm.presenter.live;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LocationHelper;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.LiveHomeList;
import cn.talvavel.seefm.model.entity.LocationBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.commview.LiveSwitchLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LiveSwitchPresenter {

    /**
     * Set only in updateAdjacentCovers. Each one is tagged with its list index through setIndex so
     * that a drag can restore currentIndex from it.
     */
    private LiveHomeBean prevBean, nextBean;

    private int currentIndex;

    /**
     * Set to 1 when loadCurrentBean starts loading a bean.
     */
    private int loadState = 0;


    private SimpleDraweeView topCover;
    private SimpleDraweeView bottomCover;
    private List<LiveHomeBean> beanList = new ArrayList<>();
    private final LiveSwitchLayout layout;

    public LiveSwitchPresenter(LiveSwitchLayout layout) {
        // bottomCover gets its fallback background only if topCover was found.
        bindViews(layout);
        this.layout = layout;
        this.layout.setOnViewDragStateChangedListener(new LiveSwitchLayout.DragStateListener() {
            @Override
            public void onDragEdgeReached(int state) {
                onDragStateChanged(state);
            }
        });
    }

    private void bindViews(LiveSwitchLayout layout) {
        if (layout != null) {
            topCover = (SimpleDraweeView) layout.findViewById(R.id.live_switch_top);
            bottomCover = (SimpleDraweeView) layout.findViewById(R.id.live_switch_bottom);
            if (null != topCover) {
                topCover.setBackgroundResource(R.drawable.live_bg_failed);
                bottomCover.setBackgroundResource(R.drawable.live_bg_failed);
            }
        }
    }


    /**
     * Removes the drag listener and nulls the list; onListLoaded and updateBeanList then return at
     * once.
     */
    public void release() {
        if (layout != null) {
            layout.setOnViewDragStateChangedListener(null);
        }
        if (beanList != null) {
            beanList.clear();
            beanList = null;
        }
        prevBean = null;
        nextBean = null;
    }

    /**
     * A null or empty list is ignored, keeping the old list and index. Otherwise the given list
     * object itself becomes beanList and the index goes back to 0.
     */
    private void replaceList(List<LiveHomeBean> list) {
        if (list != null && list.size() > 0) {
            currentIndex = 0;
            if (beanList != null) {
                beanList.clear();
            }
            beanList = list;
        }
    }

    /**
     * 拖拽状态
     *
     * @param status
     */
    private void onDragStateChanged(int status) {
        // DRAG_IDLE, or a missing neighbour, restores the layout and shows a toast. Otherwise the
        // neighbour's stored index becomes current before the covers are refreshed and the events
        // are posted.
        LiveHomeBean bean = null;
        if (status == DragState.DRAG_PREV) {
            bean = prevBean;
        } else if (status == DragState.DRAG_NEXT) {
            bean = nextBean;
        }
        if (bean == null) {
            showNoData();
            ToastUtils.showToast("暂无数据,请稍后重试");
        } else {
            currentIndex = bean.getIndex();
            updateAdjacentCovers();
            EventBusHelper.postEvent(new EventMsg(3044));
            EventBusHelper.postEvent(new EventMsg(3043, bean));
            showContent();
        }
    }

    /**
     * A bean whose is_live is 0 makes the gift room check the live state.
     */
    private void handleOfflineBean(LiveHomeBean bean) {
        if (bean != null && bean.getIs_live() == 0) {
            ModuleManager.getGiftRoomManager().checkLive();
        }
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        if (layout != null) {
            layout.setEnableGesture(gestureEnabled);
        }
    }


    public void setVolumeEnabled(boolean enableVolume) {
        if (layout != null) {
            layout.setEnableVolume(enableVolume);
        }
    }

    private void setLeftNoData(boolean noData) {
        if (layout != null) {
            layout.setLeftNoData(noData);
        }
    }

    private void setRightNoData(boolean noData) {
        if (layout != null) {
            layout.setRightNoData(noData);
        }
    }

    /**
     * The layout reset is posted through DelayUtils instead of running inside the drag callback.
     */
    private void showContent() {
        DelayUtils.post(new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.resetLayout();
                }
            }
        });
    }

    /**
     * Like showContent, the restore is posted rather than run inside the drag callback.
     */
    private void showNoData() {
        DelayUtils.post(new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.restoreLayout();
                }
            }
        });
    }

    /**
     * 更新切屏封面，前、后一个
     */
    private void updateAdjacentCovers() {
        // Needs currentIndex inside the list. With 5 items and index 0, the left side shows no
        // data and item 1 becomes next. At index 4 the right side shows no data and more rooms are
        // requested.
        if (beanList != null && beanList.size() > currentIndex) {
            int prevIndex = currentIndex - 1;
            if (prevIndex >= 0) {
                prevBean = beanList.get(prevIndex);
                prevBean.setIndex(prevIndex);
                //加载前面的
                FrescoImageLoader.loadImage(topCover, ServerConfig.imageUrl(prevBean.getCover()),
                        R.drawable.live_bg_failed, 5, 8);
                setLeftNoData(false);
            } else {
                setLeftNoData(true);
                FrescoImageLoader.loadResImage(topCover, R.drawable.live_bg_failed);
            }
            int nextIndex = currentIndex + 1;
            if (nextIndex < beanList.size()) {
                nextBean = beanList.get(nextIndex);
                nextBean.setIndex(nextIndex);
                FrescoImageLoader.loadImage(bottomCover, ServerConfig.imageUrl(nextBean.getCover()),
                        R.drawable.live_bg_failed, 5, 8);
                setRightNoData(false);
            } else {
                setRightNoData(true);
                FrescoImageLoader.loadResImage(bottomCover, R.drawable.live_bg_failed);
                //最后一条
                requestCityLiveList(3);
            }
        }
    }

    /**
     * Throttled by ClickUtils.canRequest. The city falls back to "全国" when no location or city
     * name is known.
     */
    private void requestCityLiveList(int type) {
        if (ClickUtils.canRequest()) {
            LocationBean locationBean = LocationHelper.getLocation();
            String city = locationBean != null && StringUtils.isNotEmpty(locationBean.getCity()) ? locationBean.getCity() : "全国";
            ModuleManager.getGiftRoomManager().loadCityLiveList(city, type);
        }
    }

    /**
     * 更新点播数据后的回调
     *
     * @param homeList
     */
    public void onListLoaded(LiveHomeList homeList) {
        // From 100 items on, the list is replaced outright. Otherwise noDataType decides: 1
        // replaces the list and reloads item 0; 2 keeps the list; 3 keeps a clone of the current
        // bean at the head of the new list. For example, watching item 7 of 20 and getting 10 new
        // items gives [clone, new0…new9] at index 0. If the new list is empty, replaceList ignores
        // it and the old list stays. The covers are then refreshed.
        if (beanList == null) {
            return;
        }
        if (homeList != null && homeList.isOk()) {
            List<LiveHomeBean> beans = homeList.getList();
            if (beans == null) {
                return;
            }
            // Once the list has 100 or more items, any result replaces it outright, with no
            // noDataType handling; the covers are then updated.
            if (beanList.size() >= 100) {
                replaceList(beans);
                updateAdjacentCovers();
            } else {
                int noDataType = homeList.getNoDataType();
                if (noDataType == 1) {
                    replaceList(beans);
                    //刷新后重新加载当前点播
                    loadCurrentBean();
                } else if (noDataType == 2) {
                } else if (noDataType == 3) {
                    LiveHomeBean currentBean = beanList.get(currentIndex);
                    LiveHomeBean homeBean = currentBean.clone();
                    replaceList(beans);
                    if (null != homeBean && beans.size() > 0) {
                        beanList.add(0, homeBean);
                    }
                }
                updateAdjacentCovers();
            }
        }
    }

    /**
     * An empty datas list is ignored by replaceList, so the current item of the old list is
     * reloaded instead.
     */
    public void updateBeanList(List<LiveHomeBean> datas) {
        if (beanList == null || datas == null) {
            return;
        }
        replaceList(datas);
        loadCurrentBean();
        updateAdjacentCovers();
    }

    //load当前点播
    private void loadCurrentBean() {
        // Posts the same 3043 event as a drag switch, marking the bean as loading first. A null
        // entry at the index only shows a toast.
        if (beanList != null && beanList.size() > currentIndex) {
            LiveHomeBean bean = beanList.get(currentIndex);
            if (bean != null) {
                loadState = 1;
                bean.setLoad(true);
                EventBusHelper.postEvent(new EventMsg(3043, bean));
                handleOfflineBean(bean);
            } else {
                ToastUtils.showToast("服务器连接失败，请稍后重试");
            }
        }
    }

    /**
     * Compared with the state passed to onDragEdgeReached: 2 means the previous item and 3 the
     * next.
     */
    public interface DragState {

        int DRAG_IDLE = 1;

        int DRAG_PREV = 2;

        int DRAG_NEXT = 3;

    }
}
