/*
 * Splits a gift list into pages for a ViewPager. Each page is a GridView that holds up to
 * `columns` gifts and is driven by its own GiftGridViewAdapter. setGifts and setColumns build all
 * page views at once through buildPages, so instantiateItem only attaches a prebuilt view and
 * destroyItem only detaches it. A tap on any grid goes through one shared listener, which records
 * the chosen gift, forwards the click and refreshes every page; grid adapters read the choice back
 * through isSelected.
 */
package cn.talvavel.seefm.ui.chat.gift;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private ArrayList<View> pages = new ArrayList<>();
    private List<GiftBean> gifts;
    /**
     * Gifts per page; buildPages also uses it to pick a layout, with 7 selecting the landscape
     * grid and 8 the default one.
     */
    private int columns = 8;

    //当前选中的礼物
    private GiftBean selectedGift;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Adapter of the first page, set by buildPages; it is the only adapter that setProgress
     * updates.
     */
    private GiftGridViewAdapter currentAdapter;

    public void setGifts(List<GiftBean> data) {
        gifts = data;
        buildPages();
        notifyDataSetChanged();
    }

    public ArrayList<View> getPages() {
        return pages;
    }

    public void setColumns(int c) {

        // Pages are rebuilt only on a real change, and only once gifts exist; otherwise the value
        // is kept for the next setGifts.
        if (columns != c) {
            columns = c;
            if (gifts != null) {
                buildPages();
                notifyDataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Ceiling of size / columns, e.g. 17 gifts at 8 columns give 2 full pages plus 1 = 3; it
        // is 0 when the list is null or empty.
        return (gifts != null && gifts.size() > 0) ? (gifts.size() % columns != 0 ? gifts.size() / columns + 1 : gifts.size() / columns) : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages are built ahead of time, so the position indexes straight into pages.
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    private void buildPages() {
        if (gifts != null && gifts.size() > 0) {
            pages.clear();
            int pageCount = gifts.size() / columns;
            if (gifts.size() % columns != 0) {
                pageCount += 1;
            }
            for (int index = 0; index < pageCount; index++) {
                View view = null;
                // Only column counts 7 and 8 have a layout; for any other value view stays null
                // and that page is not added.
                if (columns == 7) {
                    view = View.inflate(MainActivity.getInstance(), R.layout.layout_live_gift_grid_view_land, null);
                } else if (columns == 8) {
                    view = View.inflate(MainActivity.getInstance(), R.layout.layout_live_gift_grid_view, null);
                }

                if (view != null) {
                    GridView gridView = (GridView) view.findViewById(R.id.gift_gv);
                    GiftGridViewAdapter adapter = new GiftGridViewAdapter(this, columns);
                    // Page i takes items columns*i up to min(columns*(i+1), size), e.g. with 17
                    // gifts and 8 columns, page 2 holds only item 16.
                    int end = columns * (index + 1);
                    if (end > gifts.size()) {
                        end = gifts.size();
                    }
                    // subList shares storage with gifts rather than copying it.
                    adapter.setGifts(gifts.subList(columns * index, end));
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(gridItemClickListener);
                    pages.add(view);
                    if (index == 0) {
                        currentAdapter = adapter;
                    }
                }

            }
        }
    }

    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked grid's own adapter maps the position to a gift, so the position is local
            // to that page.
            GiftGridViewAdapter adapter = (GiftGridViewAdapter) parent.getAdapter();
            GiftBean bean = adapter.getGift(position);
            if (bean == null) {
                return;
            }
            // The selection is shared by all pages. Every page's grid is told to redraw
            // here.
            selectedGift = bean;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }

            // Every page has its own adapter, so all of them are refreshed to move the highlight
            // off a gift on another page.
            for (View page : pages) {
                GridView gridView = (GridView) page.findViewById(R.id.gift_gv);
                ((GiftGridViewAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    };

    boolean isSelected(String id) {
        // Matching is by id string; a null or empty id never counts as selected.
        if (selectedGift != null && StringUtils.isNotEmpty(id)) {
            return id.equals(selectedGift.getId());
        }
        return false;
    }


    public void setProgress(int value) {
        if (currentAdapter != null) {
            currentAdapter.setProgress(value);
        }
    }
}
