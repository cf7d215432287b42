/*
 * Binds square-life cards from one layout in two forms, chosen by source. Source 1 shows a live
 * card with topic, avatar, play icon, formatted spectator count, name, cover and a top-three rank
 * badge; any other source shows only a picture. Tapping a source-1 card opens its live room; for
 * other cards the action comes from the item's source type string.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.SquareLifeItemBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class SquareLifeAdapter extends BaseQuickAdapter<SquareLifeItemBean,BaseViewHolder> {
    public SquareLifeAdapter() {
        super(R.layout.item_square_life_live_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SquareLifeItemBean item) {
        if (item == null || helper == null) return;
        if (item.getSource()==1){
            helper.setVisible(R.id.rl_live,true);
            helper.setVisible(R.id.iv_pic,false);
            helper.setText(R.id.tv_topic,item.getTitle());
            // Marks the topic view as selected, because a TextView with marquee ellipsizing only
            // scrolls while it is selected.
            helper.getView(R.id.tv_topic).setSelected(true);
            helper.loadAvatar(R.id.iv_avatar, ServerConfig.avatarThumbUrl(item.getAvatar()),R.dimen.dp_22);
            helper.setPlayIcon(R.id.iv_count,item.getLiveSourceType());
            helper.setText(R.id.tv_count,ClickUtils.formatCount(item.getShow_spectators()));
            helper.setText(R.id.tv_name,item.getNickname());
            helper.loadImage(R.id.iv_live_pic,ServerConfig.imageUrl(item.getImage()),R.dimen.dp_143,R.dimen.dp_200);
            // Ranks 1 to 3 get their matching badge; any other rank hides the badge, which also
            // clears a badge left over on a recycled view.
            if(item.getRank()==1){
                helper.setVisible(R.id.iv_top_flag,true);
                helper.setImageResource(R.id.iv_top_flag,R.drawable.icon_square_life_no_1);
            }else if(item.getRank()==2){
                helper.setVisible(R.id.iv_top_flag,true);
                helper.setImageResource(R.id.iv_top_flag,R.drawable.icon_square_life_no_2);
            }else if(item.getRank()==3){
                helper.setVisible(R.id.iv_top_flag,true);
                helper.setImageResource(R.id.iv_top_flag,R.drawable.icon_square_life_no_3);
            }else helper.setVisible(R.id.iv_top_flag,false);

        }else {
            // Picture-only cards hide the live block and load the image at a taller size (dp_260
            // instead of dp_200).
            helper.setVisible(R.id.iv_pic,true);
            helper.setVisible(R.id.rl_live,false);
            helper.loadImage(R.id.iv_pic,ServerConfig.imageUrl(item.getImage()),R.dimen.dp_143,R.dimen.dp_260);
        }
        helper.getView(R.id.view_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getSource()==1){
                    Navigator.enterLiveRoom(item.getNumber());
                }
                else {
                    // Non-live cards dispatch on source_type to a live room, video playback, a
                    // host page, or a web page built with the item's share fields; "none" and
                    // unknown values do nothing.
                    switch (item.getSource_type()){
                        case "live":
                            Navigator.enterLiveRoom(item.getNumber());
                            break;
                        case "play":
                            Navigator.playVodById(item.getNumber());
                            break;
                        case "hostsid":
                            Navigator.openHostHomePageChecked(item.getNumber());
                            break;
                        case "h5":
                            Navigator.openWebPage(item.getSource_url(),0,item.getIs_share(),item.getShare_url(),item.getShare_title(),item.getShare_content(),item.getShare_img());
                            break;
                        case "none":
                            break;
                    }
                }
            }
        });
    }

}
