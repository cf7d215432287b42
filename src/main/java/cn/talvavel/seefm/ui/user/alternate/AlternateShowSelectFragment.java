/*
 * Lets the user pick one show from the list passed in the arguments, check up to 10 of its
 * periods, and then go on to the host-selection screen with the show id and the checked period
 * names. initShowSelect preselects the first show and calls loadPeriods, which sends the request.
 * The period list comes back as event 5101 and fills the adapter in onPeriodsLoaded. Checkbox taps
 * arrive in onItemChildClick, which keeps selectedPeriods and the next button in step. Choosing
 * another show in the picker clears the checks and reloads the periods. goToHostSelect sets
 * selectedShow and periodNames, and onSubmitResult reads both when event 5102 arrives.
 */
package cn.talvavel.seefm.ui.user.alternate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AlternatePeriodBean;
import cn.talvavel.seefm.model.entity.AlternateShowBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.PeriodAdapter;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AlternateShowSelectFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.alternate_select_title_view)
    ZGTitleBar alternate_select_title_view;
    @BindView(R.id.schedule_rv)
    RecyclerView schedule_rv;
    @BindView(R.id.alternate_show_tv)
    TextView alternate_show_tv;
    @BindView(R.id.next_btn)
    Button next_btn;
    @BindView(R.id.ll_no_network)
    View ll_no_network;

    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;


    /**
     * Built the first time the show text is tapped and reused after that; the show list is bound
     * to it only at that point.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView<AlternateShowBean> pickerView;
    private PeriodAdapter adapter;

    /**
     * Read from the "showList" argument; stays null when there are no arguments.
     */
    private ArrayList<AlternateShowBean> showList;
    /**
     * Assigned only in goToHostSelect from the tag on alternate_show_tv, and read again by
     * onSubmitResult.
     */
    private AlternateShowBean selectedShow;

    /**
     * Checked periods in click order. Emptied whenever periods for another show are requested, and
     * capped at 10 by onItemChildClick.
     */
    private ArrayList<AlternatePeriodBean> selectedPeriods = new ArrayList<>();

    /**
     * Filled by goToHostSelect in the same order as selectedPeriods, that is, click order;
     * loadPeriods sets it back to null once the adapter exists.
     */
    private String[] periodNames;        //选中的期数

    public static AlternateShowSelectFragment newInstance() {
        return new AlternateShowSelectFragment();
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.fragment_alternate_show_select, null, false);
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initShowSelect();
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // 5101 carries the period list requested by loadPeriods; for 5102 only whether the data is
        // a non-null List matters.
        switch (event.getCode()) {
            case 5101:      //获取节目期数
                onPeriodsLoaded(event);
                break;
            case 5102:
                onSubmitResult(event);
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Description: 初始化视图
     */
    private void initShowSelect() {
        tv_no_data_content.setText("暂无数据");
        alternate_select_title_view.setTitle("选择节目期数");
        alternate_select_title_view.setRightIcon(R.drawable.icon_play_end_close);
        alternate_select_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        // With no arguments, neither the show text nor the no-data view is changed.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showList = bundle.getParcelableArrayList("showList");
            // For example, with three shows the first is displayed and its periods are requested;
            // the picker index field starts at 0, which matches this preselection.
            if (showList != null && showList.size() > 0) {
                AlternateShowBean bean = showList.get(0);
                if (bean != null) {
                    alternate_show_tv.setText(bean.getTitle());
                    // The tag, not the text, is what goToHostSelect reads as the chosen show.
                    alternate_show_tv.setTag(bean);
                    // This runs before the adapter exists, so loadPeriods skips its reset and only
                    // sends the request.
                    loadPeriods(bean.getId());
                }
            } else {
                ll_no_network.setVisibility(View.VISIBLE);
                schedule_rv.setVisibility(View.GONE);
            }
        }
        // Starts with no data; periods arrive through event 5101, and checkbox clicks come back to
        // onItemChildClick.
        adapter = new PeriodAdapter(R.layout.item_alternate_show_period, null, this);
        schedule_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        schedule_rv.setAdapter(adapter);
    }

    /**
     * Description:获取节目期数
     */
    private void loadPeriods(String id) {
        // The adapter is null on the first call from initShowSelect, so only later show changes
        // reach this reset. Old checks belong to the other show's periods, so they are dropped and
        // the next button is disabled until a new box is checked.
        if (adapter != null) {
            adapter.clear();
            selectedPeriods.clear();
            periodNames = null;
            next_btn.setEnabled(false);
        }
        // The answer arrives asynchronously as event 5101 and is handled by onPeriodsLoaded.
        ModuleManager.getUserManager().requestAlternatePeriods(id);
    }

    /**
     * Description: 提交结果
     */
    private void onSubmitResult(EventMsg event) {
        if (event == null) {
            return;
        }
        // The contents of the list are not used; a null list counts as failure and shows the error
        // from the event.
        List resultList = (List) event.getData();
        if (resultList != null) {
            // Depends on selectedShow and periodNames having been set by goToHostSelect.
            Navigator.openAlternateHostSelect(selectedShow.getId(),periodNames);
        } else {
            ToastUtils.showError(event);
        }
    }

    /**
     * Description: 获取节目期数的结果
     */
    private void onPeriodsLoaded(EventMsg event) {
        if (event == null) {
            return;
        }
        // The event data has to be a list of AlternatePeriodBean; the cast is unchecked.
        List<AlternatePeriodBean> periodList = (List<AlternatePeriodBean>) event.getData();
        // A null list and an empty list both hide the list and show the no-data view.
        if (periodList != null && periodList.size() > 0) {
            ll_no_network.setVisibility(View.GONE);
            schedule_rv.setVisibility(View.VISIBLE);
            // Each bean's isSelect flag holds its checked state, which onItemChildClick flips.
            adapter.setData(periodList);
        } else {
            ll_no_network.setVisibility(View.VISIBLE);
            schedule_rv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.def_view, R.id.alternate_show_tv, R.id.next_btn})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.def_view:         //关闭
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.alternate_show_tv:    //选择节目
                showShowPicker();
                break;
            case R.id.next_btn:             //下一步
                goToHostSelect();
                break;
        }
    }

    /**
     * Description: 下一步
     */
    private void goToHostSelect() {
        // Reads the tag, so the show set by initShowSelect or by the picker is the one used.
        selectedShow = (AlternateShowBean) alternate_show_tv.getTag();
        if (selectedShow == null) {
            ToastUtils.showToast("请选择节目");
            return;
        }
        // An empty selection shows a toast and does not navigate.
        if (selectedPeriods != null && selectedPeriods.size() > 0) {
            int periodCount = selectedPeriods.size();
            periodNames = new String[periodCount];
            AlternatePeriodBean bean;
            // For example, if period B is checked before period A, periodNames becomes [B, A]. A
            // null bean leaves a null slot.
            for (int i = 0; i < periodCount; i++) {
                bean = selectedPeriods.get(i);
                if (bean != null) {
                    periodNames[i] = bean.getPeriod();
                }
            }
            Navigator.openAlternateHostSelect(selectedShow.getId(), periodNames);
        } else {
            ToastUtils.showToast("请选择档期");
        }
    }

    /**
     * Description: 弹出节目列表选择器
     */
    private void showShowPicker() {
        // With no shows, a toast appears and no picker is built.
        if (showList != null && showList.size() > 0) {
            if (pickerView == null) {
                pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(MainActivity.getInstance(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Picking the current index does nothing, so existing checks survive. For
                        // example, going from index 0 to 2 updates the text and tag to show 2 and
                        // reloads its periods, which clears the checks. An index outside showList
                        // or a null bean is ignored.
                        if (selectedShowIndex != options1) {
                            if (showList != null && showList.size() > options1) {
                                AlternateShowBean channelBean = showList.get(options1);
                                if (channelBean != null) {
                                    selectedShowIndex = options1;
                                    alternate_show_tv.setText(channelBean.getTitle());
                                    alternate_show_tv.setTag(channelBean);
                                    loadPeriods(channelBean.getId());
                                }
                            }
                        }
                    }
                }).setTitleBgColor(MainActivity.getInstance().getResources().getColor(R.color.white))
                        .setSubmitColor(Color.parseColor("#1A1839"))
                        .setCancelColor(Color.parseColor("#1A1839"))
                        .setTextColorCenter(Color.parseColor("#1A1839")).build();
                pickerView.setPicker(showList);
            }
            pickerView.show();
        } else {
            ToastUtils.showToast("暂无数据");
        }
    }

    /**
     * Defaults to 0, matching the show preselected in initShowSelect.
     */
    private int selectedShowIndex;

    /**
     * Row clicks and long clicks are ignored; periods are selected only through the checkbox in
     * onItemChildClick.
     */
    @Override
    public void onItemClick(View v, int pos) {

    }

    @Override
    public void onItemLongClick(View v, int pos) {

    }

    /**
     * 期数列表中复选框的选择
     */
    @Override
    public void onItemChildClick(View v, int pos) {
        // Only the checkbox view inside a row changes the selection.
        if (v.getId() == R.id.period_select_img) {
            AlternatePeriodBean periodBean;
            if (adapter != null) {
                periodBean = adapter.getItem(pos);
                if (periodBean != null) {
                    //只限制新增选择，已选中的仍可取消
                    if (!periodBean.isSelect() && selectedPeriods != null && selectedPeriods.size() >= 10) {
                        ToastUtils.showToast("最多选择10期节目");
                        return;
                    }
                    // The state is flipped on the bean itself, so the adapter draws it on the next
                    // refresh.
                    periodBean.setSelect(!periodBean.isSelect());
                    if (periodBean.isSelect()) {
                        selectedPeriods.add(periodBean);
                    } else {
                        // Removes the same bean instance that was added when it was checked.
                        selectedPeriods.remove(periodBean);
                    }
                    // The next button is enabled only while at least one period is checked.
                    next_btn.setEnabled(selectedPeriods.size() > 0);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
