/*
 * Renders host labels with one of four layouts, chosen by the view type that each bean reports
 * about itself. The mode passed to the constructor only affects checkable labels, deciding whether
 * their count is shown. Data starts as null, so items must be supplied later through the base
 * adapter.
 */
package cn.talvavel.seefm.ui.main.adapter;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.HostLabelBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class HostLabelAdapter extends BaseQuickAdapter<HostLabelBean, BaseViewHolder> {
    /**
     * These values must match what HostLabelBean.getViewType returns. CHECKED and CHECKABLE share
     * the same check layout and differ only in the text that convert writes.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CHECKED = 1;
    public static final int TYPE_CHECKABLE = 2;
    public static final int TYPE_ADD = 3;

    /**
     * Any labelMode other than MODE_WITH_COUNT, including the default 0, shows the plain name.
     */
    public static final int MODE_WITH_COUNT = 111;
    public static final int MODE_PLAIN = 222;

    private int labelMode = 0;

    public HostLabelAdapter(int mode) {
        super(null);

        this.labelMode = mode;

        // 多类型
        this.setMultiTypeDelegate(new MultiTypeDelegate<HostLabelBean>() {
            @Override
            protected int getItemType(HostLabelBean hostLabelBean) {
                // Unlike convert, this does not check for a null bean.
                return hostLabelBean.getViewType();
            }
        });

        // 绑定各种类型布局
        getMultiTypeDelegate()
                .registerItemType(TYPE_NORMAL, R.layout.item_host_home_page_label_nomal)
                .registerItemType(TYPE_CHECKED, R.layout.item_host_home_page_label_check)
                .registerItemType(TYPE_CHECKABLE, R.layout.item_host_home_page_label_check)
                .registerItemType(TYPE_ADD, R.layout.item_host_home_page_label_add);
    }

    @Override
    protected void convert(BaseViewHolder holder, HostLabelBean item) {
        if (item == null) {
            return;
        }

        switch (holder.getItemViewType()) {
            case TYPE_NORMAL:
            case TYPE_CHECKED:
                holder.setText(R.id.tv_label, item.getName());
                break;
            case TYPE_CHECKABLE:
                if (labelMode == MODE_WITH_COUNT) {
                    // Example: name "Music" with num 12 shows "Music(12)".
                    holder.setText(R.id.tv_label, item.getName() + "(" + item.getNum() + ")");
                } else {
                    holder.setText(R.id.tv_label, item.getName());
                }
                break;
            // TYPE_ADD rows get no text and are shown as inflated.
            default:
                break;
        }
    }

}
