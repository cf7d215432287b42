/*
 * Shows two attention pages in a ViewPager, with two radio buttons and two underline views acting
 * as tabs, and a login prompt overlay. The pages and the adapter are built in onLazyLoad. Tapping
 * a tab moves the pager, and swiping the pager moves the underline and checks the matching button,
 * so the two stay in step. The overlay is first set from the stored login state, then updated by
 * event bus codes 4002 and 5000, and tapping it opens login. refreshAttentionFragments lets
 * outside code refresh both pages once the adapter exists.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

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
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.SimplePresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConcernFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rb_host)
    RadioButton rb_host;
    @BindView(R.id.rb_show)
    RadioButton rb_show;
    @BindView(R.id.fl_no_login)
    FrameLayout flNoLogin;
    /**
     * Stays null until initAttentionPages runs, which is why refreshAttentionFragments checks it
     * before use.
     */
    FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.line_host)
    View line_host;
    @BindView(R.id.line_show)
    View line_show;

    /**
     * Delegates to newPresenter, which here always returns null.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so a subclass can supply a presenter through createPresenter.
     */
    protected SimplePresenter newPresenter() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated with no parent, so the base fragment decides where the view is attached.
        return getLayoutInflater().inflate(R.layout.fragment_concern, null, false);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        initAttentionPages();
    }

    private void initAttentionPages() {
        // The order of this list fixes the page positions: newInstance(1) is position 0 (the host
        // tab) and newInstance(2) is position 1 (the show tab). onPageSelected, onClick and
        // refreshAttentionFragments all rely on this order.
        List<BaseFragment> list = new ArrayList<>();
        list.add(AttentionContentFragment.newInstance(1));
        list.add(AttentionContentFragment.newInstance(2));
        pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), list);
        // With no bound pager the adapter is still created, so refreshAttentionFragments can reach it, but
        // nothing is displayed.
        if (viewpager != null) {
            viewpager.setAdapter(pagerAdapter);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only positions 0 and 1 exist. One underline turns white and the other
                    // transparent, and the matching radio button is checked.
                    switch (position) {
                        case 0:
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
        // Missing login data counts as logged out, so the overlay is shown.
        LoginData d = ModuleManager.getUserManager().getLoginData();
        if (d != null && d.isLogin()) {
            flNoLogin.setVisibility(View.GONE);
        } else {
            flNoLogin.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rb_host, R.id.rb_show, R.id.fl_no_login})
    public void onClick(View view) {
        // Choosing a tab only moves the pager. The underline changes when the pager then reports
        // the new page to onPageSelected.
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
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        // Code 4002 hides the overlay only when its LoginData reports isOk. Code 5000 shows it
        // again only when its EmptyBean is ok. Every other code is left to the superclass alone.
        switch (eventMsg.getCode()) {
            case 4002:
                LoginData d = (LoginData) eventMsg.getData();
                if (d != null && d.isOk()) {
                    flNoLogin.setVisibility(View.GONE);
                }
                break;
            case 5000:
                EmptyBean d1 = (EmptyBean) eventMsg.getData();
                if (d1 != null && d1.isOk()) {
                    flNoLogin.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Does nothing before onLazyLoad has built the adapter, and refreshes both pages only while
     * App.followsChanged is set.
     */
    public void refreshAttentionFragments() {
        if (pagerAdapter != null) {
            // Positions 0 and 1 match the order used in initAttentionPages. The followsChanged
            // flag is read here but not cleared.
            AttentionContentFragment fragment = (AttentionContentFragment) pagerAdapter.getItem(0);
            AttentionContentFragment fragment1 = (AttentionContentFragment) pagerAdapter.getItem(1);
            if (App.followsChanged) {
                fragment.autoRefreshList();
                fragment1.autoRefreshList();
            }
        }
    }
}
