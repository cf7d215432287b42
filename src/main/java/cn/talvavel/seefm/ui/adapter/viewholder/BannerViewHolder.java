/*
 * Turns a home-page recommendation entry into a carousel and forwards card clicks to the holder's
 * listener. Each non-null content's image becomes a BannerBean card on the ShareCardView. On a
 * click, the row position captured at bind time is stored as the clicked view's tag, and the card
 * index is passed as the listener's position argument.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.loopviewpager.ShareCardView;
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;

import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends BaseViewHolder {

    @BindView(R.id.loop_vp)
    ShareCardView loop_vp;

    public BannerViewHolder(View view, int type) {
        super(view, type);
    }

    @Override
    public void bind(Object data, final int position) {
        List<BannerBean> datas = new ArrayList<>();
        List<HomePageRecommendBean.Content> contents = ((HomePageRecommendBean) data).getContent();
        if (contents != null && contents.size() > 0) {
            for (int i = 0; i < contents.size(); i++) {
                HomePageRecommendBean.Content content = contents.get(i);
                // Null content entries are skipped, so card indices can differ from content
                // indices. For contents [a, null, b] there are two cards, and clicking the second
                // reports subPosition 1 even though it came from contents index 2.
                if (content != null) {
                    datas.add(new BannerBean(content.getImage()));
                }
            }
        }
        loop_vp.setCardData(datas);
        // A new listener is created on every bind, so each click reports the position of the most
        // recent bind rather than one captured earlier.
        loop_vp.setOnCallBack(new ShareCardView.OnCardClickListener() {
            @Override
            public void onCardClick(View v, int subPosition) {
                v.setTag(position);
                if (listener != null) {
                    listener.onItemClick(v, subPosition);
                }
            }
        });
    }

}
