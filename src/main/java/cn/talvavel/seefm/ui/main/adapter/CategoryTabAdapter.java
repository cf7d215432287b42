/*
 * Supplies the tab strip of a pager navigator: one text title per category and a single line
 * indicator under the selected title. getCount sizes the strip from the category list,
 * getTitleView builds each title with shared colors and a click that switches the ViewPager to
 * that index, and getIndicator draws the underline in the selected color. The list is held by
 * reference, and the two colors are read once from the App resources when the adapter is built.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.PagerIndicatorTitleView;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.CategoryItem;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CategoryTabAdapter extends CommonNavigatorAdapter {
    private List<CategoryItem> categories;
    private final ViewPager viewPager;
    /**
     * Used both for the selected title text and for the indicator line, so the underline always
     * matches the highlighted title.
     */
    private int selectedColor = App.getInstance().getResources().getColor(R.color.white);
    private int normalColor = App.getInstance().getResources().getColor(R.color.text_color_aaaaaa);

    public CategoryTabAdapter(ViewPager viewPager, List<CategoryItem> categories) {
        this.viewPager = viewPager;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list counts as zero titles, so getTitleView, which indexes the list directly, is
        // only valid for index values below this count.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView colorTransitionPagerTitleView = new PagerIndicatorTitleView(context);
        colorTransitionPagerTitleView.setText(categories.get(index).getName());
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDimensionPixels(R.dimen.sp_17));
        colorTransitionPagerTitleView.setNormalColor(normalColor);
        colorTransitionPagerTitleView.setSelectedColor(selectedColor);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // index is captured per title, so tapping the third title (index 2) moves the
                    // pager to page 2; with no ViewPager the tap does nothing.
                    viewPager.setCurrentItem(index);
                }
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line use the fixed width set below rather than the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(ScreenUtils.getDimensionPixels(R.dimen.dp_2));
        indicator.setLineWidth(ScreenUtils.getDimensionPixels(R.dimen.dp_29));
        indicator.setYOffset(ScreenUtils.getDimensionPixels(R.dimen.dp_0));
        indicator.setColors(selectedColor);
        return indicator;
    }
}
