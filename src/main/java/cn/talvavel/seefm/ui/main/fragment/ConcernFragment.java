/*
 * Hosts two AttentionContentFragment pages in a ViewPager, with two radio tabs, two underline
 * views and an overlay for users who are not logged in. The pager and overlay are set up in
 * onLazyLoad rather than on view creation. Tab taps move the pager, and page changes move the
 * checked tab and the white underline. Login state is read from the user manager at setup, and
 * EventMsg events later show or hide the overlay. refreshAttentionFragments reloads both pages
 * when App.needRefresh is set.
 */
package cn.talvavel.seefm.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ConcernPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.fragment.attention.AttentionContentFragment;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的页面
 */
public class ConcernFragment extends BaseFragment {


    @BindView(R.id.line_host)
    View line_host;
    @BindView(R.id.line_show)
    View line_show;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.rb_host)
    RadioButton rb_host;

    @BindView(R.id.rb_show)
    RadioButton rb_show;

    @BindView(R.id.fl_no_login)
    FrameLayout flNoLogin;


    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    protected ConcernPresenter newPresenter() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    /**
     * This stays null until the first lazy load builds it. refreshAttentionFragments checks for
     * that.
     */
    FragmentPagerAdapter pagerAdapter;

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_concern, null, false);
    }

    /**
     * With lazy loading, initViews runs from onLazyLoad rather than on view creation.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        initViews();
    }


    private void initViews() {
        // The order of fms sets the pager positions: argument 1 is position 0 (host tab) and
        // argument 2 is position 1 (show tab). onPageSelected, onClick and
        // refreshAttentionFragments all depend on this order.
        List<BaseFragment> fms = new ArrayList<>();
        fms.add(AttentionContentFragment.newInstance(1));
        fms.add(AttentionContentFragment.newInstance(2));
        pagerAdapter = new MainFragmentPagerAdapter(
                getChildFragmentManager(),
                fms
        );

        // Without a pager, no adapter or listener is attached, but the login overlay below is
        // still set.
        if (viewpager != null) {
            viewpager.setAdapter(pagerAdapter);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Setting the checked tab here keeps the tabs in step when the user swipes
                    // instead of tapping. With two pages, no position other than 0 or 1 arises,
                    // and any other position would change nothing.
                    switch (position) {
                        case 0:
                            // The white underline marks the selected tab, and transparent hides
                            // the other one.
                            line_host.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                            line_show.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                            rb_host.setChecked(true);
                            break;
                        case 1:
                            line_host.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                            line_show.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                            rb_show.setChecked(true);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        // The overlay is hidden only when login data exists and isLogin is true. Null login data
        // shows it.
        if (loginData != null && loginData.isLogin()) {
            flNoLogin.setVisibility(View.GONE);
        } else {
            flNoLogin.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(value = {R.id.rb_host, R.id.rb_show, R.id.fl_no_login})
    public void onClick(View view) {
        // Tapping a tab calls setCurrentItem, which fires onPageSelected when the page actually
        // changes, and that redraws the underlines. Tapping the overlay opens login instead.
        switch (view.getId()) {
            case R.id.rb_host:
                viewpager.setCurrentItem(0);
                break;
            case R.id.rb_show:
                viewpager.setCurrentItem(1);
                break;

            case R.id.fl_no_login:
                Navigator.openLogin();
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Only the two codes below are handled, and every other code does nothing. Each cast
        // assumes the event carries that type, and any other type raises ClassCastException.
        switch (event.getCode()) {
            // 登录
            case 4002:
                LoginData loginData = (LoginData) event.getData();
                // The overlay is hidden only when the login data reports isOk, so a failed login
                // leaves it as it was. Only the logout branch shows it again.
                if (loginData != null && loginData.isOk()) {
                    flNoLogin.setVisibility(View.GONE);
                }
                break;
            // 退出登录
            case 5000:
                EmptyBean emptyBean = (EmptyBean) event.getData();
                // The overlay is shown only when the logout result reports isOk. A null or failed
                // result leaves its visibility unchanged.
                if (emptyBean != null && emptyBean.isOk()) {
                    flNoLogin.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    public void refreshAttentionFragments() {
        // This returns early when called before the first lazy load has created the adapter.
        if (pagerAdapter == null) {return;}
        // The casts rely on both positions holding AttentionContentFragment instances, as built in
        // initViews.
        AttentionContentFragment aHost = (AttentionContentFragment) pagerAdapter.getItem(0);
        AttentionContentFragment aShow = (AttentionContentFragment) pagerAdapter.getItem(1);

        // When App.needRefresh is false, neither page refreshes.
        if (App.needRefresh) {
            aHost.autoRefreshList();
            aShow.autoRefreshList();
        }
    }
}
