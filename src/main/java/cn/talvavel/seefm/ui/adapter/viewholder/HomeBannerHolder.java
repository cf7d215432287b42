/*
 * Supplies one page of the home banner from a BannerBean: createView inflates the banner layout
 * and keeps its image view in bannerImage, and bindView loads the bean's image, made into a full
 * address by ServerConfig.imageUrl, into that view. Because they share the field, createView must
 * run before bindView on the same instance.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerViewHolder;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.BannerBean;

import com.facebook.drawee.view.SimpleDraweeView;

public class HomeBannerHolder implements BannerViewHolder<BannerBean> {
    private SimpleDraweeView bannerImage;

    @Override
    public View createView(Context context, BannerBean data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner_item, null);
        bannerImage = (SimpleDraweeView) view.findViewById(R.id.iv_banner_pic);
        return view;
    }

    @Override
    public void bindView(Context context, int position, BannerBean data) {
        FrescoImageLoader.loadImage(bannerImage, ServerConfig.imageUrl(data.getImage()));
    }
}
