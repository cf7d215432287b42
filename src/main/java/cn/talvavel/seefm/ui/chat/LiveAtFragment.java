/*
 * Lists the users that can be @-mentioned in the current live room, with paging, searching and
 * selection. Requests go out through the gift room manager, and results return as EventMsg codes
 * 3070, 3071 and 3072. onReceiveEvent routes each code to a handler that fills the adapter. The
 * page field is shared: the request side sets it, and each handler reads it when the result
 * arrives to choose between replacing and appending. Tapping a user row pops this fragment and
 * sends the mention through Navigator.
 */
package cn.talvavel.seefm.ui.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.entity.AtUserBeanListBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.adapter.AtUserAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveAtFragment extends BaseFragment {
    @BindView(R.id.rc_user_list)
    RecyclerView rcUserList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;

    AtUserAdapter adapter;
    /**
     * One-based page number. Refresh, text changes and Enter-search reset it to 1, and load-more
     * raises it before requesting. For example, after the first page a load-more sets it to 2, and
     * the handler then appends.
     */
    int page = 1;
    /**
     * An empty keyword selects the plain room list when paging; a non-empty one selects
     * searchAtUsers.
     */
    private String keyword = "";
    /**
     * Captured once in onViewCreated; while it is null, no request is ever sent.
     */
    LiveData liveData;

    /**
     * Always null, so createPresenter supplies no presenter.
     */
    protected LiveRoomPresenter newPresenter() {
        return null;
    }

    public static LiveAtFragment newInstance() {
        LiveAtFragment fragment = new LiveAtFragment();
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the base class places the view.
        return getLayoutInflater().inflate(R.layout.fragment_live_at_list, null, false);
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true; every list this fragment shows arrives as an event in onReceiveEvent.
        return true;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        liveData = ModuleManager.getGiftRoomManager().getLiveData();
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (liveData != null) {
                    // The page is raised before the request, so the result handler sees the new
                    // value and appends.
                    page++;
                    if (TextUtils.isEmpty(keyword)) {
                        // Page size is 12 in every request from this fragment.
                        ModuleManager.getGiftRoomManager().loadAtUsers(liveData.getNumber(), liveData.getPeriod(), page, 12);
                    } else {
                        ModuleManager.getGiftRoomManager().searchAtUsers(liveData.getNumber(), keyword, page, 12);
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (liveData != null) {
                    page = 1;
                    if (TextUtils.isEmpty(keyword)) {
                        ModuleManager.getGiftRoomManager().loadAtUsers(liveData.getNumber(), liveData.getPeriod(), page, 12);
                    } else {
                        ModuleManager.getGiftRoomManager().searchAtUsers(liveData.getNumber(), keyword, page, 12);
                    }
                }
            }
        });

        rcUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AtUserAdapter();
        adapter.bindToRecyclerView(rcUserList);
        if (liveData != null) {
            // Initial load of page 1, which the result handler treats as a replacement.
            ModuleManager.getGiftRoomManager().loadAtUsers(liveData.getNumber(), liveData.getPeriod(), page, 12);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only view types 2, 3, 8 and 4 react. The marker rows built in this class (5, 6,
                // 7 and 9) are not in that set, so taps on them do nothing.
                if (adapter.getItemViewType(position) == 2
                        || adapter.getItemViewType(position) == 3
                        || adapter.getItemViewType(position) == 8
                        || adapter.getItemViewType(position) == 4) {
                    // Indexes the fragment's adapter field; the click position matches its data
                    // list.
                    AtUserBean listBean = (AtUserBean) LiveAtFragment.this.adapter.getData().get(position);
                    if (listBean != null) {
                        // The fragment is popped before the mention is sent.
                        FragmentControl.getInstance().popFragment();
                        Navigator.sendAtUser(listBean.getNumber(), listBean.getNickname(), false);
                    }
                }
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typed text is stored untrimmed and sent to queryAtUsers after resetting page;
                // clearing the box returns to page 1 of the plain list.
                if (editable.length() > 0) {
                    keyword = editable.toString();
                    if (liveData != null) {
                        page = 1;
                        // Searching while typing uses queryAtUsers, which takes no page or size,
                        // unlike searchAtUsers.
                        ModuleManager.getGiftRoomManager().queryAtUsers(liveData.getNumber(), keyword);
                    }
                } else {
                    keyword = "";
                    if (liveData != null) {
                        page = 1;
                        // Clearing the box reloads page 1 of the plain room list.
                        ModuleManager.getGiftRoomManager().loadAtUsers(liveData.getNumber(), liveData.getPeriod(), page, 12);
                    }
                }
            }
        });

        editSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events count, so one Enter press does not run twice through its up
                // event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER: //虚拟键盘enter键
                            if (!ClickUtils.isFastClick(500)) {
                                ClickUtils.hideSoftInput(editSearch);
                                // Unlike typed text, the Enter path trims. An all-space entry
                                // becomes empty, shows the toast, and leaves keyword empty, so
                                // later paging uses the plain list.
                                keyword = editSearch.getText().toString().trim();
                                if (!TextUtils.isEmpty(keyword)) {
                                    if (liveData != null) {
                                        page = 1;
                                        ModuleManager.getGiftRoomManager().searchAtUsers(liveData.getNumber(), keyword, page, 12);
                                    }
                                } else {
                                    ToastUtils.showToast("请输入你想@的用户...");
                                }
                            }
                            // Enter is consumed even when throttled or empty; every other key
                            // returns false.
                            return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Handles code 3071. It first stops both indicators, whichever one started the load. Every row
     * is forced to view type 8. On page 1 the rows replace the list; on later pages they append.
     * An empty result on page 1 leaves a single type-9 row, and any empty result marks the list as
     * having no more data.
     */
    private void handleAtUserList(EventMsg event) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Unchecked cast; the event data must be a List of AtUserBean.
        List<AtUserBean> data = (List<AtUserBean>) event.getData();
        if (data != null && data.size() > 0) {
            for (AtUserBean itemBean : data) {
                itemBean.setViewType(8);
            }
            if (page == 1) {
                adapter.setNewData(data);
            } else {
                adapter.addData((Collection) data);
            }
        } else {
            if (page == 1) {
                adapter.setNewData(null);
                adapter.addData(new AtUserBean(9));
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Handles code 3072. It always replaces the list whatever the page is and never sets the
     * no-more-data state. Rows become type 8, and an empty result shows one type-9 row.
     */
    private void handleAtUserReplace(EventMsg event) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        List<AtUserBean> data = (List<AtUserBean>) event.getData();
        if (data != null && data.size() > 0) {
            for (AtUserBean itemBean : data) {
                itemBean.setViewType(8);
            }
            adapter.setNewData(data);
        } else {
            adapter.setNewData(null);
            adapter.addData(new AtUserBean(9));
        }
    }

    /**
     * Handles code 3070. Page 1 builds a sectioned list, and each section gets a marker row only
     * if it is non-empty. For example, 2 hosts, 0 active users and 3 other users give [5, h, h, 7,
     * a, a, a]. Later pages append only all_user. Empty results mark no more data, and on page 1
     * no type-9 row is added.
     */
    private void handleAtUserBeanList(EventMsg eventMsg) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        AtUserBeanListBean bean = (AtUserBeanListBean) eventMsg.getData();
        if (bean != null) {
            List<AtUserBean> hosts = bean.getHosts();
            List<AtUserBean> activeUser = bean.getActive_user();
            List<AtUserBean> allUser = bean.getAll_user();
            List<AtUserBean> atUserBeans = new ArrayList<>();
            if (page == 1) {
                if (hosts != null && hosts.size() > 0) {
                    atUserBeans.add(new AtUserBean(5));
                    atUserBeans.addAll(hosts);
                }
                if (activeUser != null && activeUser.size() > 0) {
                    atUserBeans.add(new AtUserBean(6));
                    atUserBeans.addAll(activeUser);
                }
                if (allUser != null && allUser.size() > 0) {
                    atUserBeans.add(new AtUserBean(7));
                    atUserBeans.addAll(allUser);
                }
                if (atUserBeans.size() > 0) {
                    adapter.setNewData(atUserBeans);
                } else {
                    adapter.setNewData(null);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                if (allUser != null && allUser.size() > 0) {
                    adapter.addData((Collection) allUser);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            if (page == 1) {
                adapter.setNewData(null);
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Any other code goes only to the base class.
        switch (event.getCode()) {
            case 3070:
                handleAtUserBeanList(event);
                break;
            case 3071:
                handleAtUserList(event);
                break;
            case 3072:
                handleAtUserReplace(event);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before super tears down the views; the null check covers a view
        // that is already unbound.
        if (editSearch != null) {
            ClickUtils.hideSoftInput(editSearch);
        }
        super.onDestroyView();
    }
}
