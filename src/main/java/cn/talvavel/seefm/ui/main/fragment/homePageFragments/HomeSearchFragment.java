/*
 * Runs the search screen: a keyword box, a suggestion list that holds search history and hot
 * keywords, an associate-keyword list, and a four-tab pager of result pages. Typing drives
 * associate lookups and the region link through afterTextChanged. Enter, a hot label or a history
 * item all end in performSearch, which builds the result pages on the first search and resets them
 * on later ones. Hot, associate and region data arrive as event-bus messages, which onReceiveEvent
 * dispatches because isEventBusEnabled returns true. searchKeyword is shared by all these paths,
 * so the latest edit or selection decides what the pager, associate list and region link use.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.HotSearchBean;
import cn.talvavel.seefm.model.entity.SearchRegionListBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.ui.adapter.SearchRegionAdapter;
import cn.talvavel.seefm.ui.adapter.HotSearchAdapter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.base.utils.DataCacheUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.SearchHistory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 搜索整体界面
 */
public class HomeSearchFragment extends BaseFragment implements HotSearchAdapter.OnLabelClickListener, SearchResultFragment.SearchResultListener {
    @BindView(R.id.view_pager_search)
    ViewPager viewPagerSearch;

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;

    private CommonNavigator commonNavigator;
    /**
     * Tab order matches the type index each result page gets in performSearch (0 to 3), and
     * getCount takes the tab count from this array's length.
     */
    private String[] tabTitles = {"全部", "节目", "主持人", "频率"};

    @BindView(R.id.ll_result)
    LinearLayout ll_result;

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

    /**
     * Created together on the first search and reused afterwards; they stay null until then, so
     * the reset branch of performSearch depends on the first branch having run.
     */
    private SearchResultFragment allResultFragment, programResultFragment, hostResultFragment, frequencyResultFragment;

    /**
     * Written by typing (raw text), by Enter (trimmed text) and by label or history selection;
     * read by the page-change listener, the associate adapter and the region link.
     */
    private String searchKeyword = "";

    private HotSearchAdapter tagAdapter;

    private SearchRegionAdapter historyAdapter, associateAdapter;

    /**
     * The history list lives inside a separately inflated header that is added to the hot-search
     * adapter, so history and hot keywords scroll as one list.
     */
    private RecyclerView historyRecycler;

    private View historyHeaderView;
    /**
     * Holds the four result pages in tab order once the first search has run; while it is empty,
     * performSearch takes its first-time branch.
     */
    private List<BaseFragment> pageFragments = new ArrayList<>();
    /**
     * History shown in the header, cut by refreshHistory to four entries plus one added item when
     * there are more than four.
     */
    private List<SearchRegionListBean> regions;
    /**
     * Replaced whenever event 6022 brings a non-null bean; hasSearchRegion guards against it being
     * null or empty.
     */
    private List<String> searchRegionKeywords = new ArrayList<>();

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_home_search, null, false);
    }

    /**
     * 创建历史记录布局
     *
     * @param view               view
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because refreshHistory feeds historyAdapter, which initViews
        // creates.
        initViews();

        refreshHistory();
    }

    private void initViews() {

        // Inflated with no parent, because the adapter attaches it as a header further down.
        historyHeaderView = getLayoutInflater().inflate(R.layout.layout_search_header, null, false);
        historyRecycler = historyHeaderView.findViewById(R.id.recyclerView_history);

        historyRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        historyAdapter = new SearchRegionAdapter();
        historyRecycler.setAdapter(historyAdapter);

        historyAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
                List data = adapter.getData();
                // Only items whose data type is 2 start a search; the size and null checks make a
                // click on a stale position do nothing, and other data types are ignored.
                if (data.size() > i) {
                    if (data.get(i) != null)
                        if (((SearchRegionListBean) data.get(i)).getDataType() == 2) {
                            HomeSearchFragment.this.onSearchKeywordSelected(((SearchRegionListBean) data.get(i)).getTitle());
                        }
                }
            }
        });

        tagAdapter = new HotSearchAdapter(this);

        //加载热词数据为空时显示空数据布局
        recyclerView_tag.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // setEmptyView with a layout id inflates against the bound RecyclerView, so the adapter is
        // bound first. The empty view then starts hidden and is shown only when the connection is
        // lost or hot data arrives offline.
        tagAdapter.bindToRecyclerView(recyclerView_tag);
        tagAdapter.setEmptyView(R.layout.layout_no_data_layout);
        setNoDataView(tagAdapter, "暂无任何搜索痕迹呦～", R.drawable.icon_no_search_data_icon);
        tagAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        recyclerView_associate.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        associateAdapter = new SearchRegionAdapter(1);
        recyclerView_associate.setAdapter(associateAdapter);

        // Added as a header and not as data, so the history block stays above the hot-keyword
        // items.
        tagAdapter.addHeaderView(historyHeaderView);

        viewPagerSearch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pushes the current keyword into the page being selected, so a tab reached after
                // editing the box uses the latest text. Before the first search no adapter is set
                // and no page is selected.
                if (pageFragments.size() > position) {
                    SearchResultFragment fragment = (SearchResultFragment) pageFragments.get(position);
                    if (fragment != null) {
                        fragment.setKeyword(searchKeyword);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });




        //edit Text keyword done action
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts once per Enter press, on key down only. It returns true whether or not
                // the box was empty, so the edit box never receives the Enter key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                    // Trimmed here, unlike afterTextChanged, so "  news " searches and saves as
                    // "news".
                    searchKeyword = edit_search.getText().toString().trim();

                    if (!TextUtils.isEmpty(searchKeyword)) {
                        // This exact keyword opens the debug panel and then still goes on to a
                        // normal search.
                        if ("*#cbct#".equals(searchKeyword)) {
                            MainActivity.getInstance().showDebugPanel();
                        }

                        ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);

                        // On builds where DeviceInfo.isOnlineBuild is false, this keyword posts
                        // event 5000 with an EmptyBean that lists four environment names. It
                        // returns before any search, stat event or history entry.
                        if ("007".equals(searchKeyword) && !DeviceInfo.isOnlineBuild()) {
                            String[] environments = new String[]{"dev", "test", "rc", "pro",};
                            EmptyBean bean = new EmptyBean();
                            bean.setOk(true);
                            bean.setC(200);
                            bean.setChange(environments);
                            EventBusHelper.postEvent(new EventMsg(5000, bean));
                            return true;
                        }
                        // The keyword is saved only after the search starts; it appears in the
                        // header the next time refreshHistory runs, for example when the box
                        // regains focus.
                        StatisticsUtils.onEvent("Data_Serch");
                        performSearch(searchKeyword);
                        SearchHistory.getInstance().addSearch(searchKeyword);
                    } else {
                        ToastUtils.showToast("请输入要搜索的内容...");
                    }

                    return true;
                }
                return false;
            }
        });


        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus loss does nothing here; performSearch clears focus, so the next tap on the
                // box swaps the results back for suggestions.
                if (hasFocus) {
                    // show hot search
                    showSearchSuggestions();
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
                // Example: typing a keyword that hasSearchRegion matches shows the link with that
                // keyword and fetches associates. Clearing the box to length 0 resets
                // searchKeyword, hides the link and the associate list, and makes no fetch.
                if (s.length() > 0) {
                    searchKeyword = s.toString();
                    if (hasSearchRegion(searchKeyword)) {
                        tv_go_2_city.setVisibility(View.VISIBLE);
                        tv_go_2_city.setText("与“" + searchKeyword + "”相关的内容");
                    } else {
                        tv_go_2_city.setVisibility(View.GONE);
                        tv_go_2_city.setText("");
                    }

                    // load associate keywords
                    ModuleManager.getHomeDataSource().fetchAssociate(searchKeyword);
                } else {
                    searchKeyword = "";
                    tv_go_2_city.setVisibility(View.GONE);
                    tv_go_2_city.setText("");
                    recyclerView_associate.setVisibility(View.GONE);
                }
            }
        });


        // load hot search keywords （init data or net reconnect）
        ModuleManager.getHomeDataSource().loadHotSearch();
        // The same pair of loads runs again in onNetworkStatusChanged when the connection returns.
        // Their results come back through onReceiveEvent, not as return values.
        ModuleManager.getHomeDataSource().loadSearchHistory();

    }


    /**
     * Called only from the first-time branch of performSearch. Each title click moves the pager,
     * and the ViewPagerHelper.bind call there makes the strip follow swipes.
     */
    private void initMagicIndicator() {
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // A color-transition title fades between the normal and selected colors as the
                // pager scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                simplePagerTitleView.setSelectedColor(App.getInstance().getResources().getColor(R.color.white));
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPagerSearch.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(App.getInstance().getResources().getColor(R.color.colorFCCC64));

                return linePagerIndicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
    }


    /**
     * Both branches end by clearing focus, hiding the suggestion list and region link, and showing
     * the results.
     */
    private void performSearch(String keyword) {
        // commonNavigator is set only inside this branch, so it runs on the first search and the
        // else branch handles every later one.
        if (commonNavigator == null || pageFragments.size() == 0) {
            initMagicIndicator();
            allResultFragment = SearchResultFragment.newInstance(keyword, 0);
            programResultFragment = SearchResultFragment.newInstance(keyword, 1);
            hostResultFragment = SearchResultFragment.newInstance(keyword, 2);
            frequencyResultFragment = SearchResultFragment.newInstance(keyword, 3);

            // Only the All page reports a type choice back through onTypeSelected; the other three
            // pages get no listener.
            allResultFragment.setOnTypeSelectedListener(this);
            pageFragments.add(allResultFragment);
            pageFragments.add(programResultFragment);
            pageFragments.add(hostResultFragment);
            pageFragments.add(frequencyResultFragment);

            MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getChildFragmentManager(), pageFragments);
            // A limit equal to the page count keeps all four pages alive while swiping, so
            // resetSearch reaches each of them.
            viewPagerSearch.setOffscreenPageLimit(pageFragments.size());
            viewPagerSearch.setAdapter(adapter);

            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magic_indicator, viewPagerSearch);
        } else {
            if (viewPagerSearch != null) {

                allResultFragment.resetSearch(keyword);
                programResultFragment.resetSearch(keyword);
                hostResultFragment.resetSearch(keyword);
                frequencyResultFragment.resetSearch(keyword);

                // After this jump the current item is 0, so the lookup below picks the All page
                // and asks it to load type 0.
                viewPagerSearch.setCurrentItem(0, false);

                if (pageFragments.size() > viewPagerSearch.getCurrentItem()) {
                    SearchResultFragment fragment = (SearchResultFragment) pageFragments.get(viewPagerSearch.getCurrentItem());
                    if (fragment != null) {
                        fragment.loadType(viewPagerSearch.getCurrentItem());
                    }
                }
            }

        }


        // Clearing focus lets the next tap on the box fire the focus listener again, which brings
        // the suggestions back.
        edit_search.clearFocus();
        recyclerView_tag.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
        tv_go_2_city.setVisibility(View.GONE);
    }


    /**
     * Undoes the visibility changes of performSearch. It reloads history, and restores the region
     * link only if its text was not cleared.
     */
    private void showSearchSuggestions() {
        recyclerView_tag.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.GONE);
        refreshHistory();
        if (!TextUtils.isEmpty(tv_go_2_city.getText().toString())) {
            tv_go_2_city.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: with seven saved entries the header shows the first four plus one
     * SearchRegionListBean built from an empty title and 4, five items in all. With four or fewer,
     * the list is shown as returned.
     */
    private void refreshHistory() {
        regions = SearchHistory.getInstance().getHistory();
        if (regions.size() > 4) {
            regions = regions.subList(0, 4);
            regions.add(new SearchRegionListBean("", 4));
        }
        historyAdapter.setNewData(regions);
    }

    @Override
    protected View getTitleBar() {
        return top_view;
    }

    @Override
    public void onReceiveEvent(final EventMsg message) {
        // The base class sees every message first; the codes below are handled here as well.
        super.onReceiveEvent(message);
        switch (message.getCode()) {
            case 1001:
                // The cast unboxes, so the 1001 payload must be a non-null Boolean.
                onNetworkStatusChanged((Boolean) message.getData());
                break;
            case 6003:
                onHotSearchReceived(message);
                break;
            case 6023:
                onAssociateResult(message);
                break;
            case 6022:
                onSearchRegionReceived(message);
            default:

                break;
        }
    }

    /**
     * Reconnecting reloads hot keywords and history; losing the connection empties the hot list
     * and shows the no-data view.
     */
    private void onNetworkStatusChanged(boolean connected) {
        if (connected) {
            ModuleManager.getHomeDataSource().loadHotSearch();
            ModuleManager.getHomeDataSource().loadSearchHistory();
        } else {
            tagAdapter.setNewData(null);
            tagAdapter.getEmptyView().setVisibility(View.VISIBLE);

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void onAssociateResult(EventMsg message) {
        // Hidden first, so the list ends up visible only when results are non-empty and the box
        // still has text. An answer that arrives after the box was cleared stays hidden by the
        // check below.
        recyclerView_associate.setVisibility(View.GONE);

        if (message == null) {
            return;
        }
        List data = (List) message.getData();
        if (data != null && data.size() > 0) {
            associateAdapter.setKeyword(searchKeyword);
            associateAdapter.setNewData(data);

            recyclerView_associate.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isNotEmpty(searchKeyword)) {
            recyclerView_associate.setVisibility(View.GONE);
        }

        // Set again on each result. Touching the list hides the keyboard and clears focus, and
        // returning false lets the touch continue to the items.
        recyclerView_associate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);

                edit_search.clearFocus();
                return false;
            }
        });
    }

    private void onSearchRegionReceived(EventMsg message) {
        if (message == null) {
            return;
        }
        // The 6022 payload must be a SearchRegionListBean. The new keyword list takes effect on
        // the next text change.
        SearchRegionListBean data = (SearchRegionListBean) message.getData();
        if (data == null) {
            return;
        }
        searchRegionKeywords = data.getSearchRegionKeyword();
    }

    /**
     * Linear scan that returns true on the first entry for which StringUtils.matches(value,
     * keyword) holds, and false for a null or empty list.
     */
    private boolean hasSearchRegion(String keyword) {
        if (searchRegionKeywords != null && searchRegionKeywords.size() > 0) {
            for (String value : searchRegionKeywords) {
                if (StringUtils.matches(value, keyword)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Builds at most one section, titled 听见热点 with type 1, from the payload's hot list and caches
     * it as JSON. When the payload is null or has no hot items, the cached list is read back
     * instead. Offline, the adapter keeps its old data and only the no-data view is shown, even if
     * the cache held data.
     */
    private void onHotSearchReceived(EventMsg message) {
        List hots = new ArrayList<>();
        if (message.getData() != null) {
            HotSearchBean hotSearchBean = (HotSearchBean) message.getData();
            if (hotSearchBean != null) {
                List<HotSearchBean.HotContent> ins = hotSearchBean.getHot();
                if (ins != null && ins.size() > 0) {
                    HotSearchBean hotSearchBeanNew = new HotSearchBean();
                    hotSearchBeanNew.setHot(ins);
                    hotSearchBeanNew.setTitle("听见热点");
                    hotSearchBeanNew.setType(1);
                    hots.add(hotSearchBeanNew);
                }
                // The hint is updated even when the hot list is empty, before the code falls back
                // to the cache.
                edit_search.setHint(hotSearchBean.getIntroducer());
            }
            if (hots.size() > 0) {
                DataCacheUtils.writeData(DataCacheUtils.HOT_SEARCH_DATA_KEY, JsonUtils.toJson(hots));
            } else {
                String cache = DataCacheUtils.readData(DataCacheUtils.HOT_SEARCH_DATA_KEY);
                if (StringUtils.isNotEmpty(cache)) {
                    // The TypeToken lets Gson rebuild a List of HotSearchBean instead of untyped
                    // maps.
                    hots = new Gson().fromJson(cache, new TypeToken<List<HotSearchBean>>() {
                    }.getType());
                }
            }
        } else {
            String cache = DataCacheUtils.readData(DataCacheUtils.HOT_SEARCH_DATA_KEY);
            if (StringUtils.isNotEmpty(cache)) {
                hots = new Gson().fromJson(cache, new TypeToken<List<HotSearchBean>>() {
                }.getType());
            }
        }

        if (tagAdapter != null) {
            if (NetworkUtils.isConnected()) {
                tagAdapter.setNewData(hots);
            } else {
                tagAdapter.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.tv_go_2_city, R.id.tv_cancel})
    public void click(View view) {
        // Both buttons hide the keyboard first. The region link opens the related-area page for
        // the current keyword, and cancel pops this fragment.
        switch (view.getId()) {
            case R.id.tv_go_2_city:
                ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
                Navigator.openAreasRelated(searchKeyword);
                break;
            case R.id.tv_cancel:
                ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
                FragmentControl.getInstance().popFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // edit_search is null once the binding's unbind has run, hence the check.
        if (edit_search != null) {
            edit_search.clearFocus();
        }
    }

    public static HomeSearchFragment newInstance() {
        return new HomeSearchFragment();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onTypeSelected(int type) {
        // Switches tab without animation only when type is below the pager's child view count,
        // which counts created page views, not adapter pages.
        if (viewPagerSearch != null && viewPagerSearch.getChildCount() > type) {
            viewPagerSearch.setCurrentItem(type, false);
        }
    }

    @Override
    public void onLabelClick(String value) {
        onSearchKeywordSelected(value);
    }

    /**
     * Shared end point for hot labels and history items. Unlike Enter it does not add to search
     * history, and it logs the stat event even for an empty keyword.
     */
    public void onSearchKeywordSelected(String keyword) {
        searchKeyword = keyword;
        StatisticsUtils.onEventValue("Serch_Keyword", searchKeyword);
        if (!TextUtils.isEmpty(searchKeyword)) {

            // setText fires afterTextChanged, which stores the same keyword again and starts an
            // associate fetch.
            edit_search.setText(searchKeyword);
            // Puts the cursor after the last character of the filled-in keyword.
            edit_search.setSelection(searchKeyword.length());

            ClickUtils.hideKeyboard(MainActivity.getInstance(), edit_search);
            performSearch(searchKeyword);
        } else {
            ToastUtils.showToast("请输入要搜索的内容...");
        }
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
