/*
 * Supplies a caller's list of BaseFragments to a ViewPager as its pages, in list order. The list
 * is held by reference, and getCount reads its current size.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.talvavel.seefm.ui.base.BaseFragment;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    List<BaseFragment> fragments;

    public MainFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike getFragment, a position outside the list throws from List.get; a null list yields
        // null.
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * 取第 position 页的 fragment；列表为空或越界时返回 null
     */
    public BaseFragment getFragment(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        }

        return 0;
    }

    /**
     * Leaving this empty skips the base class's detach, so a page's fragment stays attached once
     * created, even after the user swipes away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }
}
