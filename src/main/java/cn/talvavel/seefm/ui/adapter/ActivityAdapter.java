/*
 * Binds activity-centre entries to one card layout through BaseQuickAdapter. Every item reports
 * the view type fixed at construction, and only TYPE_ITEM has a registered layout and a binding. A
 * card shows a text line, a status badge picked from the item's time flag, and a remote picture.
 * Tapping the card opens the item's URL as a web page together with its share settings.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.ActivityItemBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ActivityAdapter extends BaseQuickAdapter<ActivityItemBean, BaseViewHolder> {

    /**
     * View type mapped to the activity card layout. A constructor argument other than this value
     * gives rows with no registered layout and no binding.
     */
    public final static int TYPE_ITEM = 1;

    private int viewType = -1;


    public ActivityAdapter(int viewType) {
        super(null);
        this.viewType = viewType;
        // The delegate ignores the item and returns the type given to the constructor, so every
        // row shares one type.
        setMultiTypeDelegate(new com.chad.library.adapter.base.util.MultiTypeDelegate<ActivityItemBean>() {
            @Override
            protected int getItemType(ActivityItemBean result) {
                return ActivityAdapter.this.viewType;
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_ITEM, R.layout.item_activity_center_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, ActivityItemBean item) {

        // Rows of any type other than TYPE_ITEM are left unbound.
        switch (helper.getItemViewType()) {
            case TYPE_ITEM://活动
                bindActivityItem(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindActivityItem(BaseViewHolder helper, final ActivityItemBean bean) {
        helper.setText(R.id.tv_time, bean.getStrContent());
        // 时间标记  1：未开始 2：进行中 3：已结束
        if (bean.getTimeFlag() == 1) {
            helper.setVisible(R.id.iv_is_end_flag, false);
            helper.setImageResource(R.id.iv_flag, R.drawable.icon_activity_no_start);
        } else if (bean.getTimeFlag() == 2) {
            helper.setVisible(R.id.iv_is_end_flag, false);
            helper.setImageResource(R.id.iv_flag, R.drawable.icon_activity_underway);
        } else if (bean.getTimeFlag() == 3) {
            helper.setVisible(R.id.iv_is_end_flag, true);
            helper.setImageResource(R.id.iv_flag, R.drawable.icon_activity_finished);
        }

        // The full image URL is built by ServerConfig from the item's image path and loaded at the
        // dp_370 by dp_130 size.
        helper.loadImage(R.id.iv_pic, ServerConfig.imageUrl(bean.getImg()), R.dimen.dp_370, R.dimen.dp_130);

        // The listener is set again on every bind, so a recycled card opens the URL of the item it
        // now shows. The share fields are passed through unchanged.
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openWebPage(bean.getUrl(), 10, bean.getIs_share(), bean.getShare_url(), bean.getShare_title(), bean.getShare_content(), bean.getShare_img());
            }
        });
    }
}
