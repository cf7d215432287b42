/*
 * Drives a search screen made of a text box, a hot-search list whose header row lists recent
 * searches, a suggestion list that refills as the user types, and a four-tab result pager. Loads
 * and suggestion fetches go through the home data source, and their replies arrive later as
 * EventBus messages that onReceiveEvent routes by code to the matching updater. Pressing the key
 * with code 66 or tapping a label calls showResults, which builds the pager on first use and
 * afterwards pushes the new keyword into the existing pages. Giving the box focus swaps the result
 * pager back for the hot-search panel. The keyword field is shared: the text watcher, the key
 * listener and label clicks write it, and page selection, suggestion replies and the region link
 * read it.
 */
package cn.talvavel.seefm.ui.main.fragment.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DataCacheUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.SearchHistory;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.HotSearchBean;
import cn.talvavel.seefm.model.entity.SearchRegionListBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.MainPagerPresenter;
import cn.talvavel.seefm.ui.adapter.HotSearchAdapter;
import cn.talvavel.seefm.ui.adapter.SearchRegionAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Also acts as the label-click listener for hot-search items and as the retry callback of the
 * first result page, whose "more" clicks switch tabs.
 */
public class HomeSearchFragment extends BaseFragment implements HotSearchAdapter.OnLabelClickListener, SearchResultFragment.OnMoreClickListener {

    @BindView(R.id.view_pager_search)
    ViewPager viewPagerSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.ll_result)
    LinearLayout ll_result;

    /**
     * Its length sets the tab count, and its order matches the type indexes 0 to 3 passed to
     * SearchResultFragment.newInstance in showResults.
     */
    private String[] tabTitles = new String[]{"全部", "节目", "主持人", "频率"};
    @BindView(R.id.top_view)
    View top_view;
    @BindView(R.id.tv_go_2_city)
    TextView tv_go_2_city;
    @BindView(R.id.recyclerView_tag)
    RecyclerView recyclerView_tag;
    @BindView(R.id.recyclerView_associate)
    RecyclerView recyclerView_associate;
    @BindView(R.id.edit_search)
    ClearEditText edit_search;
    private HotSearchAdapter tagAdapter;
    private SearchRegionAdapter associateAdapter;
    private SearchResultFragment allResultFragment, songResultFragment, hostResultFragment, frequencyResultFragment;
    private CommonNavigator commonNavigator;
    /**
     * Holds the latest search text and is never null. The key listener trims it, but the text
     * watcher stores it untrimmed.
     */
    private String keyword = "";
    /**
     * Stays empty until the first showResults, and that emptiness is what makes showResults build
     * the pager. Every entry is later cast to SearchResultFragment.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private RecyclerView historyRecycler;
    private List<SearchRegionListBean> historyItems;

    /**
     * Replaced as a whole by updateRegionKeywords, so it can become null. matchesRegionKeyword
     * guards against that.
     */
    private List<String> regionKeywords = new ArrayList<>();
    private SearchRegionAdapter historyAdapter;
    /**
     * Inflated on its own and added as the header of tagAdapter, so the history rows scroll
     * together with the hot-search items in recyclerView_tag.
     */
    private View headerView;

    @Override
    protected Bundle getInitialArgs() {
        // No initial arguments are needed. The fragment is set up entirely in onViewCreated.
        return null;
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        // Delegates to newPresenter, which builds a fresh MainPagerPresenter on every call.
        return newPresenter();
    }

    public MainPagerPresenter newPresenter() {
        return new MainPagerPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_home_search, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before updateSearchHistory, because historyAdapter is created inside
        // initSearchViews and would still be null otherwise.
        initSearchViews();
        updateSearchHistory();
    }

    private void initSearchViews() {

        headerView = getLayoutInflater().inflate(R.layout.layout_search_header, null, false);
        historyRecycler = (RecyclerView) headerView.findViewById(R.id.recyclerView_history);
        historyRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        historyAdapter = new SearchRegionAdapter();
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List dataList = adapter.getData();
                // Guards against a stale position after the list has been replaced between layout
                // and tap.
                if (dataList.size() > position && dataList.get(position) != null) {
                    SearchRegionListBean bean = (SearchRegionListBean) dataList.get(position);
                    // Only rows with data type 2 start a search. Tapping any other row does
                    // nothing.
                    if (bean.getDataType() == 2) {
                        HomeSearchFragment.this.onLabelClick(bean.getTitle());
                    }
                }
            }
        });
        tagAdapter = new HotSearchAdapter(this);
        recyclerView_tag.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        tagAdapter.bindToRecyclerView(recyclerView_tag);
        // The empty view is created and filled with its text and icon here, then hidden. It
        // becomes visible only through refreshData(false) or an offline hot-search update.
        tagAdapter.setEmptyView(R.layout.layout_no_data_layout);
        setNoDataView(tagAdapter, "暂无任何搜索痕迹呦～", R.drawable.icon_no_search_data_icon);
        tagAdapter.getEmptyView().setVisibility(View.INVISIBLE);

        recyclerView_associate.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        associateAdapter = new SearchRegionAdapter(1);
        recyclerView_associate.setAdapter(associateAdapter);
        // Added after bindToRecyclerView, so the history header sits above the hot-search rows in
        // the same list.
        tagAdapter.addHeaderView(headerView);
        viewPagerSearch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Pushes the current keyword into the page being shown, so switching tabs after a
                // new search uses the latest text. The size check protects the period before
                // showResults has filled the list.
                if (fragments.size() > position) {
                    SearchResultFragment fg = (SearchResultFragment) fragments.get(position);
                    if (null != fg) {
                        fg.setKeyword(HomeSearchFragment.this.keyword);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        edit_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts only to the key-down event, so one press triggers a single search rather
                // than one for down and one for up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 66) {

                    // Trimmed here, so a query typed as "  abc " is searched and stored as "abc".
                    keyword = edit_search.getText().toString().trim();

                    if (!TextUtils.isEmpty(keyword)) {

                        // hidden command that opens the log view
                        if ("*#devlog#".equals(keyword)) {
                            // This branch does not return, so the command text then goes on to be
                            // searched and saved to history like any other query.
                            MainActivity.getInstance().getLogView();
                        }
                        // Hidden before the environment check so the keyboard closes on both
                        // paths.
                        ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
                        // hidden command that offers the server environments to switch to
                        if ("007".equals(keyword) && DeviceInfo.isOnlineBuild()) {
                            String[] change = {"dev", "test", "rc", "pro"};
                            EmptyBean bean = new EmptyBean();
                            bean.setOk(true);
                            bean.setC(200);
                            bean.setChange(change);
                            EventBusHelper.postEvent(new EventMsg(5000, bean));
                            // Returning here skips the statistics event, the search and the
                            // history entry for this command.
                            return true;
                        }
                        StatisticsUtils.onEvent("Data_Serch");
                        showResults(keyword);
                        // Added to history after the results are shown, so the next
                        // updateSearchHistory call includes it.
                        SearchHistory.getInstance().addSearch(keyword);

                    } else {
                        ToastUtils.showToast("请输入要搜索的内容...");
                    }
                    // The key event is consumed even when the box is empty and only a toast is
                    // shown. Other keys fall through to return false.
                    return true;
                }
                return false;
            }
        });

        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Only gaining focus matters here. showResults clears focus, so tapping the
                    // box again brings the hot-search panel back.
                    showHotSearchPanel();
                }
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    keyword = s.toString();
                    // Compares the untrimmed text with each stored region keyword through
                    // StringUtils.contains. A match shows the link that opens region-related
                    // content.
                    if (matchesRegionKeyword(keyword)) {
                        tv_go_2_city.setVisibility(View.VISIBLE);
                        tv_go_2_city.setText("与“" + keyword + "”相关的内容");
                    } else {
                        tv_go_2_city.setVisibility(View.GONE);
                        tv_go_2_city.setText("");
                    }
                    // Every non-empty edit issues a fetch. The reply is handled by updateAssociate
                    // through event code 6023.
                    ModuleManager.getHomeDataSource().fetchAssociate(keyword);
                } else {
                    keyword = "";
                    tv_go_2_city.setVisibility(View.GONE);
                    tv_go_2_city.setText("");
                    // Clearing the box hides suggestions at once without a fetch. A late reply is
                    // hidden again by the keyword check in updateAssociate.
                    recyclerView_associate.setVisibility(View.GONE);
                }
            }
        });
        // Both loads answer asynchronously through onReceiveEvent.
        ModuleManager.getHomeDataSource().loadHotSearch();
        ModuleManager.getHomeDataSource().loadSearchHistory();
    }

    private void initResultIndicator() {

        commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the four titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {

                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);

                // Normal and selected colours are the same, so only the indicator line marks the
                // current tab.
                simplePagerTitleView.setNormalColor(App.getInstance().getResources().getColor(R.color.white));
                simplePagerTitleView.setSelectedColor(App.getInstance().getResources().getColor(R.color.white));
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(15f);
                // The click listener captures the final index to jump straight to that page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        viewPagerSearch.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The line width comes from a fixed dimension resource rather than from the title
                // width.
                indicator.setLineWidth(ScreenUtils.getDimensionPixels(R.dimen.dp_79));
                indicator.setRoundRadius(ScreenUtils.getDimensionPixels(R.dimen.dp_3));
                indicator.setYOffset(ScreenUtils.getDimensionPixels(R.dimen.dp_0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(Color.parseColor("#FFC316"));

                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
    }

    /**
     * On the first call it builds the indicator, the four pages and the adapter. On later calls it
     * updates each page's keyword, jumps to the first tab and refreshes only that page. Either way
     * it ends with the result pager shown and the hot-search panel hidden.
     */
    private void showResults(String keyword) {
        if (commonNavigator == null || fragments.size() == 0) {
            initResultIndicator();

            allResultFragment = SearchResultFragment.newInstance(keyword, 0);
            songResultFragment = SearchResultFragment.newInstance(keyword, 1);
            hostResultFragment = SearchResultFragment.newInstance(keyword, 2);
            frequencyResultFragment = SearchResultFragment.newInstance(keyword, 3);
            // Only the all-results page gets this fragment as its callback, so only that page can
            // trigger onMoreClick.
            allResultFragment.setRetryCallback(this);
            fragments.add(allResultFragment);
            fragments.add(songResultFragment);
            fragments.add(hostResultFragment);
            fragments.add(frequencyResultFragment);

            MainFragmentPagerAdapter homeFragmentPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
            // A limit of 4 keeps all pages alive, so the updateKeyword calls below always reach
            // created fragments.
            viewPagerSearch.setOffscreenPageLimit(fragments.size());
            viewPagerSearch.setAdapter(homeFragmentPagerAdapter);
            // Bound after the adapter is set, so the indicator follows page changes from both
            // swipes and title clicks.
            ViewPagerHelper.bind(magic_indicator, viewPagerSearch);
        } else if (viewPagerSearch != null) {

            allResultFragment.updateKeyword(keyword);
            songResultFragment.updateKeyword(keyword);
            hostResultFragment.updateKeyword(keyword);
            frequencyResultFragment.updateKeyword(keyword);
            // Switches without animation to tab 0. Only that page is refreshed with its own type
            // index, and the other pages pick up the keyword through updateKeyword or
            // onPageSelected.
            viewPagerSearch.setCurrentItem(0, false);
            if (fragments.size() > viewPagerSearch.getCurrentItem()) {
                SearchResultFragment fg = (SearchResultFragment) fragments.get(viewPagerSearch.getCurrentItem());
                if (null != fg) {
                    fg.refreshByType(viewPagerSearch.getCurrentItem());
                }
            }
        }
        edit_search.clearFocus();
        recyclerView_tag.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
        // Only visibility changes here. The link text stays, so showHotSearchPanel can show it
        // again.
        tv_go_2_city.setVisibility(View.GONE);
    }

    /**
     * Shows the hot-search list, hides the results and reloads history. It restores the region
     * link only if afterTextChanged left text in it.
     */
    private void showHotSearchPanel() {


        recyclerView_tag.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.GONE);

        updateSearchHistory();

        if (!TextUtils.isEmpty(tv_go_2_city.getText().toString())) {
            tv_go_2_city.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows at most four history entries plus one extra row. For example, six stored searches
     * leave the first four, and a bean built from an empty string and 4 is appended, giving five
     * rows. Four or fewer entries are shown unchanged.
     */
    private void updateSearchHistory() {
        historyItems = SearchHistory.getInstance().getHistory();
        if (historyItems.size() > 4) {
            historyItems = historyItems.subList(0, 4);
            historyItems.add(new SearchRegionListBean("", 4));
        }
        historyAdapter.setNewData(historyItems);
    }

    @Override
    protected View getTitleBar() {
        return top_view;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Turns on EventBus delivery, without which onReceiveEvent gets none of the replies
        // handled below.
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {

        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 6003:
                updateHotSearch(msg);
                break;
            case 6023:
                updateAssociate(msg);
                break;
            case 6022:
                updateRegionKeywords(msg);
                break;
            case 1001:
                // This code's payload must be a Boolean, because it is unboxed straight into
                // refreshData.
                refreshData((boolean) msg.getData());
                break;
        }
    }

    /**
     * True reloads hot searches and history from the data source. False clears the hot list and
     * shows the empty view.
     */
    private void refreshData(boolean b) {
        if (b) {
            ModuleManager.getHomeDataSource().loadHotSearch();
            ModuleManager.getHomeDataSource().loadSearchHistory();
        } else {
            tagAdapter.setNewData(null);
            tagAdapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateAssociate(EventMsg msg) {

        // Hidden first, so an empty or null reply also removes any older suggestions.
        recyclerView_associate.setVisibility(View.GONE);
        if (msg == null) {
            return;
        }
        List<SearchRegionListBean> associates = (List) msg.getData();
        if (associates != null && associates.size() > 0) {
            associateAdapter.setKeyword(keyword);
            associateAdapter.setNewData(associates);
            recyclerView_associate.setVisibility(View.VISIBLE);
        }
        // Covers a reply that arrives after the box was cleared: the list stays hidden even though
        // it was just filled.
        if (!StringUtils.isNotEmpty(keyword)) {
            recyclerView_associate.setVisibility(View.GONE);
        }
        // Re-installed on each reply and replaces the earlier listener. It returns false, so
        // scrolling and item clicks still reach the list while the keyboard closes.
        recyclerView_associate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
                edit_search.clearFocus();
                return false;
            }
        });
    }

    private void updateRegionKeywords(EventMsg msg) {
        if (msg == null) {
            return;
        }
        SearchRegionListBean bean = (SearchRegionListBean) msg.getData();
        if (bean == null) {
            return;
        }

        // The replaced list is what afterTextChanged checks for the region link on the next edit.
        regionKeywords = bean.getSearchRegionKeyword();
    }

    /**
     * Returns true at the first match, and false when the list is null or empty.
     */
    private boolean matchesRegionKeyword(String keyword) {
        if (regionKeywords != null && regionKeywords.size() > 0) {
            for (String word : regionKeywords) {
                if (StringUtils.contains(word, keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the hot-search list from the event, or from the cache when the event carries no hot
     * items. For example, a reply with three hot entries becomes one wrapper bean of type 1
     * holding all three, and that list is cached as JSON.
     */
    private void updateHotSearch(EventMsg msg) {


        List datas = new ArrayList<>();
        if (msg.getData() != null) {
            HotSearchBean hotBean = (HotSearchBean) msg.getData();
            if (hotBean != null) {
                List<HotSearchBean.HotContent> hots = hotBean.getHot();
                if (hots != null && hots.size() > 0) {
                    HotSearchBean hot = new HotSearchBean();
                    hot.setHot(hots);
                    hot.setTitle("听见热点");
                    hot.setType(1);
                    datas.add(hot);
                }
                // The hint is updated even when the hot list is empty and the cache is used
                // instead.
                edit_search.setHint(hotBean.getIntroducer());
            }
            // A non-empty result overwrites the cache. An empty one falls back to the last cached
            // JSON, and the list stays empty if nothing was cached.
            if (datas.size() > 0) {
                DataCacheUtils.writeData(DataCacheUtils.HOT_SEARCH_DATA_KEY, JsonUtils.toJson(datas));
            } else {
                String json = DataCacheUtils.readData(DataCacheUtils.HOT_SEARCH_DATA_KEY);
                if (StringUtils.isNotEmpty(json)) {
                    datas = new Gson().fromJson(json, new TypeToken<List<HotSearchBean>>() {
                    }.getType());
                }
            }
        } else {
            String json = DataCacheUtils.readData(DataCacheUtils.HOT_SEARCH_DATA_KEY);
            if (StringUtils.isNotEmpty(json)) {
                datas = new Gson().fromJson(json, new TypeToken<List<HotSearchBean>>() {
                }.getType());
            }
        }

        if (tagAdapter != null) {
            // When offline, the data, even if read from cache, is not set, and the empty view is
            // shown instead.
            if (NetworkUtils.isConnected()) {
                tagAdapter.setNewData(datas);
            } else {
                tagAdapter.getEmptyView().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Wired by the view binding through debouncing click listeners for both views.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_go_2_city})
    public void click(View v) {

        switch (v.getId()) {
            case R.id.tv_go_2_city:
                ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
                // Uses the untrimmed keyword from the text watcher, which matched a region keyword
                // when the link was shown.
                Navigator.openAreasRelated(keyword);
                break;
            case R.id.tv_cancel:
                ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
                // Hides the keyboard before popping, so it does not outlive this screen.
                FragmentControl.getInstance().popFragment();
                break;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // The null check covers onHide being called after the views have been unbound.
        if (edit_search != null) {
            ClickUtils.hideKeyboard(edit_search);
            edit_search.clearFocus();
        }
    }

    public static HomeSearchFragment newInstance() {
        return new HomeSearchFragment();
    }

    @Override
    public void onMoreClick(int moreIndex) {
        // Compares the requested index with the pager's current child view count before switching
        // tabs.
        if (viewPagerSearch != null && viewPagerSearch.getChildCount() > moreIndex) {
            viewPagerSearch.setCurrentItem(moreIndex);
        }
    }

    @Override
    public void onLabelClick(String keyword) {
        // Stored before the emptiness check, so an empty label still replaces the previous
        // keyword.
        this.keyword = keyword;
        StatisticsUtils.onEvent("Serch_Keyword", this.keyword);
        if (!TextUtils.isEmpty(this.keyword)) {
            // setText fires afterTextChanged, which fetches suggestions and may show the region
            // link. showResults then hides that link again.
            edit_search.setText(this.keyword);
            edit_search.setSelection(this.keyword.length());
            ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
            showResults(this.keyword);
            SearchHistory.getInstance().addSearch(this.keyword);
        } else {
            ToastUtils.showToast("请输入要搜索的内容...");
        }
    }
}
