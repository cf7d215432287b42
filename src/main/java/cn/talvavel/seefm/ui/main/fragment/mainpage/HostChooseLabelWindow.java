/*
 * Shows a bottom popup in which the user picks up to three host labels for one channel and saves
 * them. showAtBottom clears the list and asks the home data source for labels; the list arrives
 * later through onResponse and fills the adapter. Clicking an item toggles its view type between 0
 * and 1, and saving sends the ids of the type-1 items. The window closes after a successful save
 * response, or right away if nothing is picked. Type-2 items count toward the limit of three but
 * are never toggled or saved.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HostLabelBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;
import cn.talvavel.seefm.ui.main.adapter.HostLabelAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主持人标签选择
 */
public class HostChooseLabelWindow extends BasePopupWindow {
    @BindView(R.id.label_rv)
    RecyclerView rv_impression;//标签列表
    private HostLabelAdapter adapter;
    /**
     * Channel whose labels are requested and saved; it is fixed for the life of the window.
     */
    private String channelId;

    public HostChooseLabelWindow(View parent, String channelId) {
        super(parent);
        this.channelId = channelId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_host_label_window;
    }

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    @Override
    protected void initViews() {
        // A flexbox with row direction and wrapping lays the labels out left to right and starts a
        // new line when a row is full, with items stretched to the row height.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager();
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_impression.setLayoutManager(layoutManager);
        adapter = new HostLabelAdapter(222);
        rv_impression.setAdapter(adapter);
        // A 360 ms change animation plays when a label is rebound after its view type changes.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setChangeDuration(360L);
        rv_impression.setItemAnimator(itemAnimator);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item ends the click with no change; the switch then acts only on view
                // types 0 and 1.
                if (HostChooseLabelWindow.this.adapter.getItem(position) != null) {
                    switch (HostChooseLabelWindow.this.adapter.getItem(position).getViewType()) {
                        case 0:
                            //最多选三个
                            if (countSelected(HostChooseLabelWindow.this.adapter.getData()) < 3) {
                                if (HostChooseLabelWindow.this.adapter.getItem(position) != null)
                                    HostChooseLabelWindow.this.adapter.getItem(position).setViewType(1);
                                // Refreshes the clicked item and every item after it: with 10
                                // labels and a click at position 3, positions 3 to 9 (7 items) are
                                // rebound.
                                HostChooseLabelWindow.this.adapter.notifyItemChanged(position);//刷新
                                HostChooseLabelWindow.this.adapter.notifyItemRangeChanged(position, HostChooseLabelWindow.this.adapter.getData().size() - position);
                            } else {
                                ToastUtils.showToast("最多选择三个");
                            }
                            break;
                        // Deselecting has no limit; it returns the item to type 0 and refreshes
                        // the same range.
                        case 1:
                            if (HostChooseLabelWindow.this.adapter.getItem(position) != null)
                                HostChooseLabelWindow.this.adapter.getItem(position).setViewType(0);
                            HostChooseLabelWindow.this.adapter.notifyItemChanged(position);//刷新
                            HostChooseLabelWindow.this.adapter.notifyItemRangeChanged(position, HostChooseLabelWindow.this.adapter.getData().size() - position);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 计数被选中的标签
     */
    private int countSelected(List<HostLabelBean> labels) {
        // Returns 0 for a null or empty list and skips null entries; types 1 and 2 are both
        // counted.
        int count = 0;
        if (labels != null && labels.size() > 0) {
            for (HostLabelBean hostLabelBean : labels) {
                if (hostLabelBean != null && (1 == hostLabelBean.getViewType()
                        || 2 == hostLabelBean.getViewType())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 提取被选中
     */
    private String[] getSelectedIds(List<HostLabelBean> labels) {
        // Only type-1 ids are collected, so type-2 labels never appear in the array; a null or
        // empty list gives an empty array, never null.
        List<String> hotLabelBeanList = new ArrayList<>();
        String[] labelArray = new String[]{};

        if (labels != null && labels.size() > 0) {
            for (HostLabelBean hostLabelBean : labels) {
                if (hostLabelBean != null && 1 == hostLabelBean.getViewType()) {
                    hotLabelBeanList.add(hostLabelBean.getId());
                }
            }
            labelArray = hotLabelBeanList.toArray(new String[hotLabelBeanList.size()]);
        }
        return labelArray;
    }

    @Override
    public void showAtBottom() {
        // Clearing the adapter before the request keeps labels from an earlier showing off screen
        // until the new list arrives.
        super.showAtBottom();
        adapter.setNewData(null);
        // Requests labels with the arguments 1, 10 and "new" for this channel; the result is
        // delivered later through onResponse, not returned here.
        ModuleManager.getHomeDataSource().requestHostLabels(1, 10, "new", channelId);
    }

    @OnClick({R.id.space_view, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // With nothing picked, save just closes the window and sends no request.
                if (getSelectedIds(adapter.getData()).length == 0) {
                    dismissIfShowing();
                    return;
                }
                // The window stays open here; it closes in handleSaveResult once the save answer
                // is a success.
                ModuleManager.getHomeDataSource().saveHostLabels(channelId, getSelectedIds(adapter.getData()));
                break;
            case R.id.space_view:
                dismissIfShowing();
                break;
            default:
                break;
        }
    }


    /**
     * event must not be null, since its code is read first; code 7012 is cast to a list of
     * HostLabelBean, 7013 is handled as a save result, and any other code is ignored.
     */
    public void onResponse(EventMsg event) {
        switch (event.getCode()) {
            case 7012:
                showLabels((List<HostLabelBean>) event.getData(), event);
                break;
            case 7013:
                handleSaveResult(event);
                break;
            default:
                break;
        }
    }

    /**
     * 处理保存结果
     */
    private void handleSaveResult(EventMsg event) {
        // A null event goes straight to the error toast.
        if (event == null) {
            ToastUtils.showError(event);
            return;
        }
        StatusBean statusBean = (StatusBean) event.getData();
        // Success needs a non-null StatusBean, isOk() true and a status of exactly "1"; on success
        // the "hot" labels are requested with 1 and 3 before the window closes, and anything else
        // shows the error.
        if (statusBean != null && statusBean.isOk()
                && StringUtils.isEqual("1", statusBean.getStatus())) {
            ToastUtils.showToast("保存成功");
            ModuleManager.getHomeDataSource().requestHostLabels(1, 3, "hot", channelId);
            dismissIfShowing();
        } else {
            ToastUtils.showError(event);
        }
    }

    /**
     * 展示印象标签
     */
    private void showLabels(List<HostLabelBean> hots, EventMsg event) {
        // A null or empty list leaves the adapter as showAtBottom cleared it and shows an error
        // instead.
        if (hots != null && hots.size() > 0) {
            adapter.setNewData(hots);
        } else {
            ToastUtils.showError(event);
        }
    }

}
