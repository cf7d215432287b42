/*
 * Tab title that adds a weight change on top of the base class's colour switching. Super runs
 * first to apply the selected or normal colour, and then a bold or regular typeface is set.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选项卡标题：选中时粗体并用选中色，未选中时常规字体并用普通色。
 */
public class PagerIndicatorTitleView extends SimplePagerTitleView {

    public PagerIndicatorTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
