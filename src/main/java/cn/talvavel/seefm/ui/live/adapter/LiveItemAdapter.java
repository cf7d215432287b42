/*
 * Binds live and replay entries into BaseQuickAdapter rows, each showing a cover image, a live or
 * replay badge, the topic and the title. A tap on a row is debounced and then handed to
 * Navigator.confirmLeaveOrClaim. Only the confirm callback passed there runs requestByCity.
 * requestByCity resolves the user's city and asks the gift-room manager to load live homes for
 * that city and the item's number.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LocationHelper;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.LocationBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LiveItemAdapter extends BaseQuickAdapter<LiveItemBean, BaseViewHolder> {

    private ZGDialog firstDialog;
    private ZGDialog secondDialog;

    public LiveItemAdapter(int layoutResId, @Nullable List<LiveItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveItemBean item) {
        // A null item returns before any view is touched, so a recycled row keeps whatever the
        // previous binding put into it.
        if (item == null) {
            return;
        }

        FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.live_pic_img), ServerConfig.imageUrl(item.getCover()), R.drawable.icon_app_def_bg);
        // is_live 1 picks the live badge and 0 the replay badge; any other value sets no image, so
        // the badge from the recycled view stays.
        if (item.getIs_live() == 1) {
            helper.setImageResource(R.id.live_flag_img, R.drawable.icon_live_type_live);
        } else if (item.getIs_live() == 0) {
            helper.setImageResource(R.id.live_flag_img, R.drawable.icon_live_type_vod);
        }
        helper.setText(R.id.live_title_tv, item.getTopic());
        helper.setText(R.id.live_content_tv, item.getTitle());

        helper.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick reports for an 800 interval are dropped before
                // any prompt is shown.
                if (ClickUtils.isFastClick(800)) {
                    return;
                }
                // The request is not made on the tap itself but only from the inner listener that
                // confirmLeaveOrClaim receives.
                Navigator.confirmLeaveOrClaim(true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestByCity(item);
                    }
                });
            }
        });
    }

    /**
     * Chooses the target from is_live: 1 enters the live room by number, 0 plays the replay by the
     * same number, and a null bean or any other value does nothing.
     */
    private void openLive(LiveItemBean bean) {
        if (bean != null) {
            int is_live = bean.getIs_live();
            if (is_live == 1) {
                Navigator.enterLiveRoom(bean.getNumber());
            } else if (is_live == 0) {
                Navigator.playVodById(bean.getNumber());
            }
        }
    }

    /**
     * 获取地址，跟随地址请求
     */
    private void requestByCity(LiveItemBean bean) {
        if (bean == null) {
            return;
        }
        // The city falls back to the nationwide value whenever the location is null or its city is
        // empty.
        LocationBean lb = LocationHelper.getLocation();
        String city = "全国";
        if (lb != null && StringUtils.isNotEmpty(lb.getCity())) {
            city = lb.getCity();
        }
        // The request is keyed by both the resolved city and the tapped item's number.
        ModuleManager.getGiftRoomManager().loadLiveHomesFor(city, bean.getNumber());
    }
}
