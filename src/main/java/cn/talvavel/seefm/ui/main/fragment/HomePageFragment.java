/*
 * Builds the home screen: a tabbed pager whose pages come from the category list carried by a
 * home-data event with code 6000. handleHomeEvent uses either the fresh categories, which it
 * caches as JSON, or the last cached list, and passes the chosen list to setupPages. setupPages
 * creates one child fragment per category, connects the pager to the MagicIndicator tab strip, and
 * lets the recommend page jump to another tab by category id. The same event also triggers one of
 * two update dialogs, depending on the DeviceInfo version checks. The first time the fragment
 * becomes visible to the user, the home data source cache is cleared.
 */
package cn.talvavel.seefm.ui.main.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.DialogBuilder;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.CategoryItem;
import cn.talvavel.seefm.model.entity.HomePageStructureData;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.adapter.CategoryTabAdapter;
import cn.talvavel.seefm.ui.main.fragment.homePageFragments.HomePageContentFragment;
import cn.talvavel.seefm.ui.main.fragment.homePageFragments.HomePageHostFragment;
import cn.talvavel.seefm.ui.main.fragment.homePageFragments.HomePageHotFragment;
import cn.talvavel.seefm.ui.main.fragment.homePageFragments.HomePageRecommendFragment;
import cn.talvavel.seefm.base.utils.DataCacheUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.Navigator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class HomePageFragment extends BaseFragment {

    /**
     * Set on the first visible call to setUserVisibleHint, so the home data source cache is
     * cleared once per fragment instance rather than on every later visibility change.
     */
    boolean hasLoadedHomeData = false;

    @BindView(R.id.homepage_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Created anew in each setupPages call and attached to magicIndicator; it holds the
     * CategoryTabAdapter that draws the tabs.
     */
    CommonNavigator commonNavigator;

    @BindView(R.id.ll_top_view)
    LinearLayout ll_top_view;

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        View view1 = getLayoutInflater().inflate(R.layout.fragment_home_page, null, false);

        return view1;
    }

    @Override
    protected View getTitleBar() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mViewPager != null) {
            mViewPager.setScanScroll(true);
        }
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    /**
     * Only clears the cached data in the home data source; setUserVisibleHint calls it once.
     */
    private void loadHomeData() {
        ModuleManager.getHomeDataSource().clearCache();
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Pages are built from the event before either update dialog is considered, and a device
        // matching isBelowMinVersion gets the non-cancelable dialog without reaching the range
        // check.
        if (event.getCode() == 6000) {
            handleHomeEvent(event);
            if (DeviceInfo.isBelowMinVersion()) {
                showUpdateDialog();
            } else if (DeviceInfo.isInVersionRange()) {
                showForceUpdateDialog();
            }
        }
    }

    /**
     * Shows an update prompt that neither the back key nor an outside touch can close, because
     * setCancelable and setCanceledOnTouchOutside are both false; btn_set opens Navigator.rateApp
     * and does not dismiss the dialog.
     */
    private void showUpdateDialog() {
        LogUtils.debug("showUpdateDialog", "-----showUpdateDialog-->");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_update_dialog_constraint, null);

        new DialogBuilder(getActivity())
                .setView(view)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();

        // The listener is attached after show(), which works because view is the same inflated
        // instance the dialog displays.
        view.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.rateApp(MainActivity.getInstance());
            }
        });
    }

    /**
     * Builds a closable update dialog: iv_close dismisses it, btn_update opens Navigator.rateApp,
     * and the recycler lists DeviceInfo.updateTips under the latest version name. Back-key
     * cancellation keeps the Dialog default; only outside touches are disabled.
     */
    private void showForceUpdateDialog() {
        final Dialog dialog = new Dialog(MainActivity.getInstance(), R.style.DialogStyle);
        dialog.setContentView(R.layout.layout_update_dialog_need);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        TextView tv_version_name = (TextView) dialog.findViewById(R.id.tv_version_name);
        tv_version_name.setText(DeviceInfo.latestVersionName);

        dialog.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.rateApp(MainActivity.getInstance());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<String>(R.layout.item_update_content_item, DeviceInfo.updateTips, null) {
            @Override
            public void convert(CommonViewHolder helper, int position) {
                helper.setText2(R.id.tv_content, data.get(position));
                // Bullet colours alternate by row parity: rows 0, 2 and 4 get the blue dot, and
                // rows 1 and 3 the pink one.
                if (position % 2 == 0) {
                    helper.setBackgroundResource2(R.id.v_point, R.drawable.bg_round_5_point_blue);
                } else {
                    helper.setBackgroundResource2(R.id.v_point, R.drawable.bg_round_5_point_pink);
                }
            }
        };

        recyclerView.setAdapter(adapter);

        dialog.show();
    }

    /**
     * Chooses which category list to show. When data is present, isOk is true and the category
     * list is non-empty, that list is cached and shown. In every other case the cached JSON is
     * parsed and shown if it yields a non-empty list. An error toast appears only when the cache
     * is empty and the data was missing or not ok; an ok response with no categories and no cache
     * shows nothing and no toast.
     */
    private void handleHomeEvent(EventMsg event) {
        if (event.getData() != null) {
            HomePageStructureData structureData = (HomePageStructureData) event.getData();
            if (structureData != null) {
                if (structureData.isOk()) {
                    final List<CategoryItem> categories = structureData.getCategory();

                    if (categories != null && categories.size() > 0) {
                        // The cache is written only with a non-empty list, so an empty successful
                        // response never erases the last good categories.
                        DataCacheUtils.writeData(DataCacheUtils.INDEX_DATA_KEY, JsonUtils.toJson(categories));
                    }

                    if (categories != null && categories.size() > 0) {
                        setupPages(categories);
                    } else {
                        String lastJsonString = DataCacheUtils.readData(DataCacheUtils.INDEX_DATA_KEY);
                        if (StringUtils.isNotEmpty(lastJsonString)) {
                            Gson gson = new Gson();
                            // TypeToken captures the generic List<CategoryItem> type, so Gson
                            // builds CategoryItem elements instead of generic maps.
                            Type type = new TypeToken<List<CategoryItem>>() {
                            }.getType();
                            final List<CategoryItem> lastCategories = gson.fromJson(lastJsonString, type);
                            if (lastCategories != null && lastCategories.size() > 0) {
                                setupPages(lastCategories);
                            }
                        }
                    }

                } else {
                    String lastJsonString = DataCacheUtils.readData(DataCacheUtils.INDEX_DATA_KEY);
                    if (StringUtils.isNotEmpty(lastJsonString)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<CategoryItem>>() {
                        }.getType();
                        final List<CategoryItem> lastCategories = gson.fromJson(lastJsonString, type);
                        if (lastCategories != null && lastCategories.size() > 0) {
                            setupPages(lastCategories);
                        }
                    } else {
                        ToastUtils.showError(event);
                        LogUtils.debug("HomePageFragment", "-------111----->");
                    }

                }
            }
        } else {
            String lastJsonString = DataCacheUtils.readData(DataCacheUtils.INDEX_DATA_KEY);
            LogUtils.debug("HomePageFragment", "-------3333----->" + lastJsonString);
            if (StringUtils.isNotEmpty(lastJsonString)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CategoryItem>>() {
                }.getType();
                final List<CategoryItem> lastCategories = gson.fromJson(lastJsonString, type);
                if (lastCategories != null && lastCategories.size() > 0) {
                    setupPages(lastCategories);
                }
            } else {
                ToastUtils.showError(event);
                LogUtils.debug("HomePageFragment", "-------22222----->");
            }

        }
    }

    @OnClick(R.id.iv_search)
    public void search() {
        StatisticsUtils.onEvent("Home_Serch");
        Navigator.openHomeSearch();
    }

    /**
     * Page i of the pager holds the fragment for categories.get(i). Index 0 gets a recommend page
     * that takes no category, 1 the hot page, 2 the host page, and each later index a content
     * page. The list therefore needs at least three entries, and the tab adapter and pager share
     * the same ordering.
     */
    private void setupPages(final List<CategoryItem> categories) {
        CategoryTabAdapter indicatorAdapter = new CategoryTabAdapter(mViewPager, categories);
        List<BaseFragment> fragments = new ArrayList<>();
        HomePageRecommendFragment recommendFragment = new HomePageRecommendFragment();
        fragments.add(recommendFragment);
        fragments.add(HomePageHotFragment.newInstance(categories.get(1)));
        fragments.add(HomePageHostFragment.newInstance(categories.get(2)));
        for (int i = 3; i < categories.size(); i++) {
            fragments.add(HomePageContentFragment.newInstance(categories.get(i)));
        }
        // Maps a category id back to its tab position; for example, ids [10, 20, 30] with
        // onLoadMore(30) select page 2. The loop does not stop at the first match, so with
        // duplicate ids the last matching index wins, and an unknown id changes nothing.
        recommendFragment.setLoadMoreListener(new HomePageRecommendFragment.LoadMoreListener() {
            @Override
            public void onLoadMore(int categoryId) {
                if (mViewPager != null) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (categoryId == categories.get(i).getId()) {
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        });

        MainFragmentPagerAdapter pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // The adapter and tab strip are wired only while both bound views exist; otherwise the
        // fragments built above are never attached.
        if (mViewPager != null && magicIndicator != null) {
            mViewPager.setAdapter(pagerAdapter);
            commonNavigator = new CommonNavigator(MainActivity.getInstance().getApplicationContext());
            // The offscreen limit equals the page count, so every page stays alive once created
            // instead of being destroyed when the user scrolls away from it.
            mViewPager.setOffscreenPageLimit(fragments.size());

            commonNavigator.setAdapter(indicatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
            // Pager events are forwarded to the MagicIndicator by hand, so the tab highlight
            // follows both swipes and setCurrentItem calls.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                    categories.get(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                    LogUtils.debug("addOnPageChangeListener", "---onPageScrollStateChanged--3->");
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint reads back the value super just stored, so the cache clear runs the
        // first time the fragment is shown to the user and never again.
        if (!hasLoadedHomeData && getUserVisibleHint()) {
            loadHomeData();
            hasLoadedHomeData = true;
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
}
