/*
 * Pages over a caller-supplied list of views, attaching and detaching the same instances as the
 * pager scrolls. The list is held by reference, so a change takes effect once notifyDataSetChanged
 * is called. It must not be null, because getCount reads its size directly.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Each view may be attached to only one parent, so destroyItem must detach it before it
        // can be added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to PagerAdapter's own implementation.
        super.notifyDataSetChanged();
    }

}
