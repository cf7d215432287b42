/*
 * Shows two swipeable pages, followed hosts and followed users, under a title bar whose back
 * button pops this fragment through FragmentControl. The work starts in onViewCreated, which calls
 * initAttentionPager after super.onViewCreated. initAttentionPager reads the bound views, so
 * binding must have happened by then. The pager and the two header rows stay in step both ways.
 * Tapping a header calls setCurrentItem. The page-change listener then recolours both header texts
 * and their underlines for the page that is now selected.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.attention;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的关注 新版
 */
public class MyAttentionFragmentV2 extends BaseFragment {

    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.layout_vp)
    ViewPager mViewPager;
    @BindView(R.id.tv_play_bean)
    TextView tv_play_bean;
    @BindView(R.id.tv_earnings)
    TextView tv_earnings;
    @BindView(R.id.v_play_bean_line)
    View v_play_bean_line;
    @BindView(R.id.v_earnings_line)
    View v_earnings_line;

    /**
     * No arguments are taken; getInitialArgs returns null, so the fragment carries no Bundle.
     */
    public static MyAttentionFragmentV2 newInstance() {
        MyAttentionFragmentV2 fragment = new MyAttentionFragmentV2();
        return fragment;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View createContentView(Bundle initialArgs) {
        // Inflated with a null parent and attachToRoot false, so the view comes back unattached.
        View view = getLayoutInflater().inflate(R.layout.fragment_my_attention_v2, null, false);
        return view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // No presenter. This page loads no data itself; each child page sends its own follow-list
        // request.
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAttentionPager();
    }

    private void initAttentionPager() {
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // The order here fixes the index mapping that updateTabColors and onClickView depend on:
        // index 0 is MyAttentionHostFragment and index 1 is MyAttentionUserFragment.
        List<BaseFragment> frageList = new ArrayList<>();
        frageList.add(MyAttentionHostFragment.newInstance());//主播
        frageList.add(MyAttentionUserFragment.newInstance());//用户
        // getChildFragmentManager makes both pages children of this fragment rather than of the
        // activity.
        MainFragmentPagerAdapter mTypePagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), frageList);
        mViewPager.setAdapter(mTypePagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Header colours follow the selected page, whether it was reached by swiping or by
                // onClickView calling setCurrentItem.
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    /**
     * Highlights the header for position. For 0, tv_play_bean and its underline turn white,
     * tv_earnings turns text_color_aaaaaa and its underline goes transparent; 1 is the mirror
     * image. Any other position leaves the colours unchanged.
     */
    private void updateTabColors(int position) {
        switch (position) {
            case 0:
                tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                v_play_bean_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                v_earnings_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
            case 1:
                tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                v_earnings_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                v_play_bean_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
        }
    }

    /**
     * Taps on either header row are routed here by the binding class. The null checks matter
     * because unbind sets mViewPager to null.
     */
    @OnClick({R.id.ll_play_bean, R.id.ll_earnings})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_play_bean://主播
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.ll_earnings://用户
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
                break;
        }
    }
}
