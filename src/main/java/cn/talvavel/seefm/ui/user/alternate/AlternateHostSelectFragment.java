/*
 * Lets the user pick one host to cover a chosen show and set of periods, then sends the
 * invitation. The show id and period array come from the fragment arguments. The candidate host
 * list is requested at startup and delivered by event 5103. The single selection lives in the
 * adapter, and the next button is enabled only while a host is selected. Pressing next sends the
 * invite; event 5106 reports the outcome, and on success every screen above
 * AlternateHostPagerFragment is closed.
 */
package cn.talvavel.seefm.ui.user.alternate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AlternateShowBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.HostSelectAdapter;

import java.util.List;

/**
 * 替班主持人的选择
 */

public class AlternateHostSelectFragment extends BaseFragment implements OnItemClickListener {


    @BindView(R.id.alternate_select_title_view)
    ZGTitleBar alternate_select_title_view;
    @BindView(R.id.host_rv)
    RecyclerView host_rv;
    @BindView(R.id.ll_no_network)
    View ll_no_network;
    @BindView(R.id.ll_no_wifi)
    LinearLayout ll_no_wifi;

    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;


    @BindView(R.id.next_btn)
    Button next_btn;

    /**
     * Holds both the host rows and the one selected host, which sendInviteToSelectedHost reads.
     */
    private HostSelectAdapter adapter;

    private com.bigkoo.pickerview.view.OptionsPickerView<AlternateShowBean> dataHolder;
    private int loadState;
    /**
     * Both stay null when the fragment has no arguments; sendInviteToSelectedHost checks them
     * before sending.
     */
    private String programId;//传入的节目ID
    private String[] periods;//传入的期数
    public static AlternateHostSelectFragment newInstance() {
        AlternateHostSelectFragment fragment = new AlternateHostSelectFragment();
        return fragment;
    }


    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_alternate_host_select, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initHostSelect();
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        int code = event.getCode();
        switch (code) {
            case 5103:
                showHostList(event);
                break;
            // AlternateHostMsgFragment also handles code 5106 and reloads its first page on
            // success.
            case 5106:
                handleInviteSent(event);
                break;
        }
    }

    /**
     * 初始化
     */
    private void initHostSelect(){
        tv_no_data_content.setText("暂未发现可替班主持⼈");
        alternate_select_title_view.setTitle("选择主持人");
        alternate_select_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // Read from the keys "pid" and "selectPeriods"; the periods are cast straight to String[].
        Bundle arguments = getArguments();
        if (arguments!=null){
            //获取传入的节目ID和档期
            programId=arguments.getString("pid");
            periods=(String[]) arguments.getCharSequenceArray("selectPeriods");
        }
        // Starts with no data; showHostList fills the rows once event 5103 arrives.
        adapter=new HostSelectAdapter(R.layout.item_alternate_show_host,null,this);
        host_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        host_rv.setAdapter(adapter);
        reloadHostList();
    }
    /**
     * Clears the items and the selection and disables next before asking again, so a host from an
     * older list cannot be sent with the new one.
     */
    private void reloadHostList(){
        //清除集合
        if (adapter!=null){
            adapter.clear();
            adapter.setSelectedHost((HostBean)null);
            next_btn.setEnabled(false);
        }
        ModuleManager.getUserManager().requestAlternateHosts(programId,periods);//按节目ID和档期查询可替班主持人
    }

    private void handleInviteSent(EventMsg event) {
        if (event == null) {
            return;
        }
        EmptyBean data = (EmptyBean) event.getData();
        if (data != null && data.isOk()) {
            ToastUtils.showToast("邀请已发送");
            // Returns to the pager screen by closing every fragment stacked above it.
            FragmentControl.getInstance().closeFragmentUpTo(AlternateHostPagerFragment.class.getName());
        } else {
            ToastUtils.showError(event);
        }
    }

    private void showHostList(EventMsg event){
        if (event == null){
            return;
        }
        List<HostBean> data = (List<HostBean>) event.getData();
        // Null or empty results both show the placeholder. This list has no paging, so each result
        // replaces the rows completely.
        if (data != null && data.size() > 0) {
            ll_no_network.setVisibility(View.GONE);
            ll_no_wifi.setVisibility(View.GONE);
            host_rv.setVisibility(View.VISIBLE);
            adapter.setData(data);
        } else {
            // Same rule as the invitation list: ll_no_network when connected, ll_no_wifi when
            // offline.
            if (NetworkUtils.isConnected()) {
                ll_no_network.setVisibility(View.VISIBLE);
                ll_no_wifi.setVisibility(View.GONE);
            } else {
                ll_no_network.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
            }
            host_rv.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.def_view,R.id.next_btn})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.def_view:
                // Tapping the def_view area leaves the screen the same way the back button does.
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.next_btn:
                // This 500 ms guard applies on top of the binder's debounced listener, so quick
                // repeat taps send at most one invite.
                if (ClickUtils.isFastClick(500)){
                    return;
                }
                sendInviteToSelectedHost();
                break;
        }
    }

    /**
     * 发送替班邀请
     */
    private void sendInviteToSelectedHost(){
        //获取，判断是否选择主持人
        HostBean selectedHost = adapter.getSelectedHost();
        if (selectedHost==null){
            ToastUtils.showToast("请选择主持人");
            return;
        }
        //节目ID和档期有效时才发出邀请
        if (StringUtils.isNotEmpty(programId)&&periods!=null&&periods.length>0){
            ModuleManager.getUserManager().sendAlternateInvite(programId,selectedHost.getNumber(),periods);

        }else {
            ToastUtils.showToast("请返回重新选择替班节目或档期");
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
    @Override
    public void onItemClick(View view, int pos) {

    }

    /**
     * Toggles a single selection, matching hosts by getNumber(). Example: with A selected, tapping
     * A clears the selection and disables next. Tapping B instead selects B, and A drops out
     * because the adapter holds only one host.
     */
    @Override
    public void onItemChildClick(View view, int pos) {
        int id = view.getId();
        switch (id){
            case R.id.host_select_img:
                if (adapter!=null){
                    //复选框的点击状态
                    HostBean hostBean = (HostBean) adapter.getItem(pos);
                    if (hostBean==null){
                        return;
                    }
                    HostBean selectedHost = adapter.getSelectedHost();
                    if (selectedHost!=null&&selectedHost.getNumber().equals(hostBean.getNumber())){
                        //点击自己，则取消选择
                        adapter.setSelectedHost((HostBean)null);
                        next_btn.setEnabled(false);
                    }else{
                        //点击新的，则选择，前一个自动取消
                        adapter.setSelectedHost(hostBean);
                        next_btn.setEnabled(true);
                    }
                    // Redraws every row, so the previous host's check mark clears along with the
                    // new one being drawn.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {

    }
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

}
