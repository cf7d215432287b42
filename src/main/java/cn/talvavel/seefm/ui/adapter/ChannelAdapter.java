/*
 * Lists channels in one square-frequency row layout, using a delegate that returns the
 * constructor's view type for every item. Only TYPE_ITEM rows are bound. Each row shows the
 * channel name and, while the channel is live, a "now live" line with its title. A tap goes to the
 * live room or to the channel's main page, based on the same live flag.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ChannelAdapter extends BaseQuickAdapter<ChannelInfoBean, BaseViewHolder> {

    public final static int TYPE_ITEM = 1;
    private int viewType = -1;


    public ChannelAdapter(int viewType) {
        super(null);
        this.viewType = viewType;
        // The item is ignored and the constructor's type is returned, so all rows use the single
        // registered layout.
        setMultiTypeDelegate(new com.chad.library.adapter.base.util.MultiTypeDelegate<ChannelInfoBean>() {
            @Override
            protected int getItemType(ChannelInfoBean result) {
                return ChannelAdapter.this.viewType;
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_ITEM, R.layout.item_square_frequency_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ChannelInfoBean channel) {
        // A null channel or holder leaves the row unbound.
        if (channel != null && helper != null) {
            switch (helper.getItemViewType()) {

                case TYPE_ITEM://频道
                    helper.setText(R.id.tv_title, channel.getName());

                    // Only is_live equal to 1 counts as live. Any other value hides the live line,
                    // so a recycled row cannot show a stale title.
                    if (channel.getIs_live() == 1) {
                        helper.setText(R.id.tv_living_content, "正在直播：" + channel.getTitle());
                        helper.setVisible(R.id.tv_living_content,true);
                    } else {
                        helper.setVisible(R.id.tv_living_content,false);

                    }


                    helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is read at tap time from the captured channel. Live
                            // channels open by their live number, others by their channel number.
                            if (channel.getIs_live() == 1) {
                                Navigator.enterLiveRoom(channel.getLiveNumber());
                            } else {
                                Navigator.openChannelMain(channel.getNumber());
                            }
                        }
                    });

                    break;
                default:
                    break;

            }

        }
    }
}
