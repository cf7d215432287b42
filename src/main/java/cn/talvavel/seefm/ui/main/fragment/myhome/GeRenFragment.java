/*
 * Shows a personal-space screen with a collapsing toolbar and three tabbed pages, each a
 * PersonalSpaceListFragment. When the view is created, the bound toolbar becomes MainActivity's
 * action bar and the title bar gets a white back icon and title. Three list fragments are then
 * built with the same host number and page types 0, 1 and 2, and added to the nested
 * TabPagerAdapter. The ViewPager takes that adapter, and the TabLayout takes its tabs and labels
 * from the pager.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: GeRenFragment
 * @Description: 个人空间
 */
public class GeRenFragment extends BaseFragment {

    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.top_view)
    CoordinatorLayout top_view;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout collapse_toolbar;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    public static GeRenFragment newInstance() {
        return new GeRenFragment();
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_* attributes on the layout's root are not
        // applied here and the base fragment decides where the view is attached.
        return getLayoutInflater().inflate(R.layout.fragment_ge_ren, null, false);
    }

    @Override
    protected View getTitleBar() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar field must already be bound when this runs, because it is handed straight to
        // the activity as its support action bar.
        setupToolbar(MainActivity.getInstance());

        title_view.setBackIcon(R.drawable.icon_return_white);
        title_view.setMainTitleColor(R.color.white); //设置标题内容颜色
        title_view.setMainTitle("个人空间"); //设置主标题内容

        List<Fragment> fragments = new ArrayList<>();
        PersonalSpaceListFragment fragment1 = PersonalSpaceListFragment.newInstance("6049193", 0);
        PersonalSpaceListFragment fragment2 = PersonalSpaceListFragment.newInstance("6049193", 1);
        PersonalSpaceListFragment fragment3 = PersonalSpaceListFragment.newInstance("6049193", 2);

        // The child fragment manager is used so the pages belong to this fragment and go away with
        // it rather than with the activity.
        TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addTab(fragment1,"Tab 1");
        viewPagerAdapter.addTab(fragment2,"Tab 2");
        viewPagerAdapter.addTab(fragment3,"Tab 3");

        viewpager.setAdapter(viewPagerAdapter);
        // This comes after setAdapter so the TabLayout can build one tab per adapter page, using
        // the titles getPageTitle returns.
        tabLayout.setupWithViewPager(viewpager);
    }

    private void setupToolbar(final AppCompatActivity compatActivity) {
        compatActivity.setSupportActionBar(toolbar);
    }


    /**
     * Keeps fragments and titles in two parallel lists where index i of one matches index i of the
     * other; addTab is the only writer and appends to both, so the lists always have the same
     * length.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * No notifyDataSetChanged is issued here, so tabs are added before the adapter is given to
         * the ViewPager, as onViewCreated does.
         */
        public void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
