/*
 * Supplies one page of an ad banner. createView inflates a layout chosen by the type given to the
 * constructor and keeps that layout's image view in bannerImageView, and bindView then loads the
 * ad's image into that stored view through Fresco. Both calls share the field, so createView must
 * run before bindView on the same instance, and the field always refers to the page created last.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerViewHolder;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.AdInfoBean;

import com.facebook.drawee.view.SimpleDraweeView;

public class BannerImageViewHolder implements BannerViewHolder<AdInfoBean> {
    private SimpleDraweeView bannerImageView;
    //直播间广告
    public static final int TYPE_LIVE_ROOM = 1;
    //广场广告
    public static final int TYPE_SQUARE = 2;

    /**
     * Any value other than TYPE_LIVE_ROOM or TYPE_SQUARE, such as 0, takes the default branch in
     * createView and gets the live-room layout.
     */
    private int type = 0;

    public BannerImageViewHolder(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context, AdInfoBean data) {
        View view = null;
        // Both known types look up the same id, iv_banner_pic, so each layout must contain a
        // SimpleDraweeView with that id.
        switch (type) {
            case TYPE_LIVE_ROOM:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_room_ad_banner_item, null);
                bannerImageView = (SimpleDraweeView) view.findViewById(R.id.iv_banner_pic);
                break;
            case TYPE_SQUARE:
                view = LayoutInflater.from(context).inflate(R.layout.item_square_ad_banner_item, null);
                bannerImageView = (SimpleDraweeView) view.findViewById(R.id.iv_banner_pic);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_room_ad_banner_item, null);
                bannerImageView = (SimpleDraweeView) view.findViewById(R.id.iv_banner_pic);
                break;
        }


        return view;
    }

    @Override
    public void bindView(Context context, int position, AdInfoBean data) {
        // The ad's image path is turned into a full address by ServerConfig.imageUrl and loaded
        // into whichever view createView stored last.
        FrescoImageLoader.loadImage(bannerImageView, ServerConfig.imageUrl(data.getImage()));
    }
}
