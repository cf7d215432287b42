/*
 * Lets the user pick up to three impression labels for a channel from custom label views placed in
 * a wrapping container, then save them. showAtBottom requests labels; when the list arrives
 * through onResponse, showLabels stores it in labels and adds one LabelRelativeLayout per label.
 * Each label's click checks the limit of three and then calls setAnimation. Saving sends the ids
 * of type-1 labels, and the window closes only after a successful save response. Type-2 labels
 * count toward the limit but are never sent.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.CustomWrapLayout;
import cn.talvavel.seefm.base.customview.LabelRelativeLayout;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HostLabelBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择印象标签
 */
public class HostChooseLabelWindowAnim extends BasePopupWindow {
    @BindView(R.id.wly_lyt_warp)
    CustomWrapLayout wly_lyt_warp;//容器
    /**
     * Last label list received; it starts empty, so save and countSelected work before any
     * response, and the click handlers in showLabels count from the same list.
     */
    private List<HostLabelBean> labels = new ArrayList<>();
    private String channelId;

    public HostChooseLabelWindowAnim(View parent, String channelId) {
        super(parent);
        this.channelId = channelId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_host_label_window_anim;
    }

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    @Override
    protected void initViews() {

    }

    /**
     * 计数被选中的标签
     */
    private int countSelected(List<HostLabelBean> labels) {
        // Counts type-1 and type-2 entries and skips null ones; a null or empty list gives 0.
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
        // Only type-1 ids go into the array; the result is empty, never null, when nothing
        // qualifies.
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
        // Old label views are not removed here; they stay on screen until showLabels clears the
        // container.
        super.showAtBottom();
        ModuleManager.getHomeDataSource().requestHostLabels(1, 10, "new", channelId);
    }

    @OnClick({R.id.space_view, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // When no label is type 1, the message depends on the count: three type-2 labels
                // give the "already chose three" toast and any other count gives the "choose at
                // least one" toast; either way nothing is sent.
                if (getSelectedIds(labels).length == 0) {
                    if (countSelected(labels) == 3) {
                        ToastUtils.showToast("已经选择过了三个印象");
                    } else {
                        ToastUtils.showToast("至少选择一个印象");
                    }
                    return;
                }
                // The window stays open until handleSaveResult sees a successful answer.
                ModuleManager.getHomeDataSource().saveHostLabels(channelId, getSelectedIds(labels));
                break;
            case R.id.space_view:
                dismissIfShowing();
                break;
            default:
                break;
        }
    }


    /**
     * event must be non-null; code 7012 carries the label list, 7013 the save status, and other
     * codes are ignored.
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
        if (event == null) {
            ToastUtils.showError(event);
            return;
        }
        // Success needs a non-null StatusBean with isOk() true and status "1"; then the hot labels
        // are requested with 1 and 3 and the window closes, otherwise the error toast shows.
        StatusBean statusBean = (StatusBean) event.getData();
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
        if (hots != null && hots.size() > 0) {
            // The stored list is the same object the click handlers pass to countSelected, so save
            // and the limit check read the same beans.
            labels = hots;
            // Clears the earlier label views so that a repeated response does not add duplicates.
            wly_lyt_warp.removeAllViews();
            for (HostLabelBean labelBean : hots) {
                // Each label view is built with the activity returned by
                // MainActivity.getInstance() as its context.
                LabelRelativeLayout labelRelativeLayout = new LabelRelativeLayout(MainActivity.getInstance());
                labelRelativeLayout.setHostLabelBean(labelBean);
                labelRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An unpicked label is refused once three labels of type 1 or 2 exist; for
                        // example, with one type-2 and two type-1 labels, tapping a type-0 label
                        // only shows the toast.
                        if (labelBean.getViewType() == 0 && countSelected(hots) >= 3) {
                            ToastUtils.showToast("最多选三个");
                            return;
                        }
                        // Type-2 labels are left alone; for types 0 and 1, setAnimation receives
                        // true when the label is currently type 1.
                        if (labelBean.getViewType() == 0 || labelBean.getViewType() == 1) {
                            labelRelativeLayout.setAnimation(labelBean.getViewType() == 1);
                        }
                    }
                });
                wly_lyt_warp.addView(labelRelativeLayout);
            }

        } else {
            ToastUtils.showError(event);
        }
    }

}
