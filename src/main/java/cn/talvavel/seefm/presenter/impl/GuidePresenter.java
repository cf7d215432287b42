/*
 * Builds the first-launch guide. setupGuide() creates one full-screen image page per guide
 * drawable and one indicator dot per page in the given LinearLayout. It then attaches a pager
 * adapter over the images and keeps the highlighted dot and the finish view in step with the
 * selected page. finishGuide() records through the session API that the guide is done.
 */
package cn.talvavel.seefm.presenter.impl;

import android.app.ActionBar;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

import java.util.ArrayList;
import java.util.List;

public class GuidePresenter extends BaseClearScreenPresenter {

    /**
     * Index of the dot that is currently highlighted; it starts at 0 to match the dot checked
     * before the listener is added.
     */
    int currentPage = 0;

    /**
     * Pages are a fixed list of ImageViews built up front. instantiateItem attaches the view at
     * the position and destroyItem detaches it, so each view is reused, not rebuilt.
     */
    class GuidePagerAdapter extends PagerAdapter {

        List<ImageView> pages;

        public GuidePagerAdapter(List<ImageView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = pages.get(position);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }
    }

    /**
     * Dots are looked up by child index, so vg should hold no other children before this runs; dot
     * i belongs to page i.
     */
    public void setupGuide(final LinearLayout vg, ViewPager pager, final View finishTxt) {
        final List<ImageView> imgs = new ArrayList<>();
        int dotSize = ScreenUtils.getDimensionPixels(R.dimen.dp_13);
        int dotPadding = ScreenUtils.getDimensionPixels(R.dimen.dp_11_5);

        for (int i : new int[]{R.drawable.launch_guide_1080_1, R.drawable.launch_guide_1080_2,
                R.drawable.launch_guide_1080_3, R.drawable.launch_guide_1080_4}) {
            ImageView imageView = new ImageView(App.getInstance());
            imageView.setImageResource(i);
            // -1 by -1 means MATCH_PARENT for both width and height.
            imageView.setLayoutParams(new ActionBar.LayoutParams(-1, -1));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgs.add(imageView);
        }

        for (int i = 0; i < imgs.size(); i++) {
            ImageView view_point = new ImageView(App.getInstance());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotPadding, 0, dotPadding, 0);
            view_point.setBackgroundResource(R.drawable.icon_launch_point_uncheck);
            view_point.setLayoutParams(params);
            view_point.setScaleType(ImageView.ScaleType.FIT_XY);
            vg.addView(view_point);
        }

        GuidePagerAdapter adapter = new GuidePagerAdapter(imgs);
        // The first dot is highlighted here because the listener added below only reacts to later
        // page selections.
        vg.getChildAt(0).setBackgroundResource(R.drawable.icon_launch_point_check);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the new dot, then unchecks the old one recorded in currentPage, then
                // updates currentPage; going from page 2 to page 3 checks dot 3 and clears dot 2.
                vg.getChildAt(position).setBackgroundResource(R.drawable.icon_launch_point_check);
                vg.getChildAt(currentPage).setBackgroundResource(R.drawable.icon_launch_point_uncheck);
                currentPage = position;

                // 最后一页显示完成按钮
                if (position == imgs.size() - 1) {
                    finishTxt.setVisibility(View.VISIBLE);
                } else {
                    finishTxt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * 引导页处理完毕, 保存进入标志
     */
    public void finishGuide() {
        ModuleManager.getSessionApi().setGuideFinished();
    }
}
