/*
 * Holds a fragment pager adapter type that serves a fixed list of fragments by position.
 */
package cn.talvavel.seefm.presenter.impl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;

import java.util.List;

public class MainPagerPresenter extends BaseClearScreenPresenter {

    FragmentPagerAdapter pagerAdapter;

    class FragmentAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragments;

        FragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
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
         * Left empty so FragmentPagerAdapter's default handling does not detach a page that
         * scrolls out of range, and the page keeps its view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
