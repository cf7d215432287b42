/*
 * Supplies one page of the home recommend banner: createView inflates the page layout and keeps
 * its image view in bannerImage, and bindView loads an item's image into that stored view, so
 * createView must come first on the same instance.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerViewHolder;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;

import com.facebook.drawee.view.SimpleDraweeView;

public class BannerPageViewHolderCreator implements BannerViewHolder<HomePageRecommendBean.Content> {
    private SimpleDraweeView bannerImage;

    @Override
    public View createView(Context context, HomePageRecommendBean.Content data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner_item_recommend, null);
        bannerImage = (SimpleDraweeView) view.findViewById(R.id.iv_banner_pic);
        return view;
    }

    @Override
    public void bindView(Context context, int position, HomePageRecommendBean.Content data) {
        // The data given to createView is not read; the image comes from the item passed here.
        FrescoImageLoader.loadImage(bannerImage, ServerConfig.imageUrl(data.getImage()));
    }
}
