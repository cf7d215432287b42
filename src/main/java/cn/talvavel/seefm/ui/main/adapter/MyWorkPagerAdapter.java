/*
 * Splits a flat item list into pages of columns × rows entries and shows each page as a grid in a
 * ViewPager. getCount rounds the page count up. instantiateItem builds a fresh RecyclerView grid
 * with its own MyHomeAdapter for one page's slice. destroyItem removes that page view, which
 * isViewFromObject matches by identity.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.MyHomeItemBean;

import java.util.ArrayList;
import java.util.List;

public class MyWorkPagerAdapter extends PagerAdapter {
    private List<MyHomeItemBean> items;
    private Context context;
    private int rows = 2;
    private int columns = 4;

    public MyWorkPagerAdapter(List<MyHomeItemBean> items,Context context,int columns,int rows) {
        this.items = items;
        this.context = context;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() <= 0 || columns * rows == 0) {
            return 0;
        }
        // For 10 items in a 4 × 2 grid, 10 / 8 = 1.25, which rounds up to 2 pages; a zero-size
        // grid or empty list returns 0 above, avoiding division by zero.
        float pageSize = items.size() * 1.0f / (columns * rows);
        int pageCount = items.size() / (columns * rows);
       return  (int) Math.ceil(pageSize);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pageItem = LayoutInflater.from(context).inflate(R.layout.layout_my_work_page, null);
        RecyclerView rlWork = (RecyclerView) pageItem.findViewById(R.id.rl_my_home_work);
        rlWork.setLayoutManager(new GridLayoutManager(context,columns));
        MyHomeAdapter adapter = new MyHomeAdapter();
        rlWork.setAdapter(adapter);
        List<MyHomeItemBean> subItems = new ArrayList<>();
        // The slice for a page runs from columns × rows × position up to the next page's start;
        // for page 1 of the example above that is indices 8 to 15, and the loop stops at 10 when
        // items run out.
        for (int i = columns * position * rows; i < columns * rows * (position + 1); i++) {
            if (items != null && items.size() > i) {
                subItems.add(items.get(i));
            } else {
                break;
            }
        }
        adapter.setNewData(subItems);
        // The page view is added to the container and also returned as the key object, which
        // destroyItem and isViewFromObject depend on.
        container.addView(pageItem);
        return pageItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
