/*
 * Shrinks and fades ViewPager pages in proportion to their distance from the centre position, up
 * to one page away.
 */
package cn.talvavel.seefm.base.customview.loopviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片式翻页效果：当前页原大，两侧页面缩小并变淡。
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        // Example: position 0.5 gives scale 0.925 and alpha 0.8; at ±1 or further, 0.85 and 0.6.
        float offset = Math.min(1f, Math.abs(position));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1f - MIN_ALPHA) * (1f - offset));
    }
}
