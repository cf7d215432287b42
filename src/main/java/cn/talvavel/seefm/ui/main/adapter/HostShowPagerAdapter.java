/*
 * Backs a two-page pager on the host's home screen. Page one summarises today's show, and page two
 * is a host-life page that is inflated but never filled. Both views are inflated once in the
 * constructor and reused for the adapter's lifetime.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.model.entity.ShowBean;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HostShowPagerAdapter extends PagerAdapter {

    /**
     * Holds the pages in order; a position indexes this list directly.
     */
    private List<View> views = new ArrayList<>();

    public HostShowPagerAdapter(ShowBean showInfo) {
        initViews(showInfo);
    }

    private void initViews(ShowBean showInfo) {
        // The view is inflated without a parent so the pager can attach it later.
        View hostShowView = View.inflate(MainActivity.getInstance(), R.layout.item_my_home_host_show, null);
        views.add(hostShowView);

        View hostLifeView = View.inflate(MainActivity.getInstance(), R.layout.item_my_home_host_life, null);
        views.add(hostLifeView);

        TextView nameTv = (TextView) hostShowView.findViewById(R.id.show_name_tv);
        TextView timeTv = (TextView) hostShowView.findViewById(R.id.show_time_tv);
        TextView dateTv = (TextView) hostShowView.findViewById(R.id.show_date_tv);

        // With a show, the name, time and date are filled, and a tap opens the host show list.
        // Without one, the time field carries the no-show message, the name keeps its layout
        // default, and no click listener is set.
        if (showInfo != null) {
            nameTv.setText(showInfo.getTitle());
            timeTv.setText(showInfo.getTime());
            // The text is month/day followed by a space, then the current weekday name appended.
            dateTv.setText(DateUtils.formatNow("MM/dd ").concat(DateUtils.getWeekdayName(new Date())));

            hostShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openHostShowList();
                }
            });
        } else {
            timeTv.setText("今天没有您的节目安排哦!");
            dateTv.setText(DateUtils.formatNow("MM/dd ").concat(DateUtils.getWeekdayName(new Date())));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The same instance is re-added each time. destroyItem must detach it first, because
        // adding a view that already has a parent throws IllegalStateException.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because the key returned by instantiateItem is the view
        // itself.
        return view == object;
    }
}
