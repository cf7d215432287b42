/*
 * Builds the tab titles, and optionally a shared underline, for a MagicIndicator CommonNavigator
 * bound to a ViewPager. Each title inflates a text view plus a small indicator image. Tapping a
 * title jumps the pager to that index, and the selection callbacks recolor it. hideIndicator
 * chooses between per-title indicator images with deselectedColor text and one shared line
 * indicator.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabTitleAdapter extends CommonNavigatorAdapter {
    private String[] titles;
    private ViewPager viewPager;
    /**
     * This field is boxed, so a null passed to the three-argument constructor throws a
     * NullPointerException when the listener or getIndicator unboxes it.
     */
    private Boolean hideIndicator = false;
    private int selectedColor = App.getInstance().getResources().getColor(R.color.comm_cl_white);
    /**
     * normalColor reads the same resource as selectedColor, so when hideIndicator is false a tab's
     * text color does not change on selection.
     */
    private int normalColor = App.getInstance().getResources().getColor(R.color.comm_cl_white);
    private int deselectedColor = App.getInstance().getResources().getColor(R.color.rgbaaaaaa);
    private int transparentColor = App.getInstance().getResources().getColor(R.color.comm_cl_transparent);

    public TabTitleAdapter(String[] titles, ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;
    }

    public TabTitleAdapter(String[] titles, ViewPager viewPager, Boolean hideIndicator) {
        this.titles = titles;
        this.viewPager = viewPager;
        this.hideIndicator = hideIndicator;
    }

    @Override
    public int getCount() {
        // There is one tab per title, and a null titles array throws here.
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
        final TextView titleText = (TextView) contentView.findViewById(R.id.title_text);
        final ImageView indicatorView = (ImageView) contentView.findViewById(R.id.iv_indicator);
        titleText.setText(titles[index]);

        titleView.setContentView(contentView);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // With hideIndicator, the title's own indicator image serves as its underline. It
                // is filled with selectedColor here and made transparent on deselect rather than
                // hidden, so its space stays reserved.
                if (hideIndicator) {
                    indicatorView.setBackgroundColor(selectedColor);
                    indicatorView.setVisibility(View.VISIBLE);
                }
                titleText.setTextColor(selectedColor);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                if (hideIndicator) {
                    indicatorView.setBackgroundColor(transparentColor);
                    indicatorView.setVisibility(View.VISIBLE);
                    titleText.setTextColor(deselectedColor);
                } else {
                    titleText.setTextColor(normalColor);
                }
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured adapter index rather than the callback's parameter; false
                // switches pages without the smooth-scroll animation.
                viewPager.setCurrentItem(index, false);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Without hideIndicator, one rounded line indicator slides under the selected title, sized
        // from the dp_4 and dp_19 dimension resources. Returning null otherwise leaves the
        // navigator with no shared indicator.
        if (!hideIndicator) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(2);
            indicator.setLineHeight(ScreenUtils.getDimensionPixels(R.dimen.dp_4));
            indicator.setLineWidth(ScreenUtils.getDimensionPixels(R.dimen.dp_19));
            indicator.setRoundRadius(ScreenUtils.getDimensionPixels(R.dimen.dp_4));
            indicator.offsetTopAndBottom(ScreenUtils.getDimensionPixels(R.dimen.dp_4));
            indicator.setTop(10);
            indicator.setColors(selectedColor);
            return indicator;
        } else {
            return null;
        }
    }
}
