/*
 * Shows one channel's program list for one day (yesterday, today or tomorrow) as a page in a view
 * pager. newInstance stores the channel id and day type as arguments, onCreate reads them back,
 * and onViewCreated builds the list only for the three known types. When the page first becomes
 * visible, loadChannelPrograms requests that day from the content API. The answer arrives as an
 * event with code 7010, which other listeners also receive, so the page filters it by visibility
 * and day. It then either fills the list or shows an empty state.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.model.entity.ChannelMainBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.ProgramAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;

import java.util.List;

public class ChannelCommonListFragment extends BaseViewPagerFragment{

    /**
     * These values serve as the stored argument, the day sent to loadChannelPage, and the value
     * compared with ChannelMainBean.getWeekType.
     */
    public static final int TYPE_YESTERDAY = 1;
    public static final int TYPE_TODAY = 2;
    public static final int TYPE_TOMORROW = 3;
    private static String ARG_TYPE = "type";
    private static String ARG_CHANNEL_ID = "channelId";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_fragment)
    FrameLayout fl_fragment;
    @BindView(R.id.tv_no_network_content)
    TextView tv_no_data_content;
    @BindView(R.id.iv_no_network)
    ImageView iv_no_data;
    @BindView(R.id.ll_no_wifi)
    View ll_no_network;
    /**
     * Stays -1 when there are no arguments; that matches no type, so nothing is built or loaded.
     */
    private int weekType = -1;
    private String channelId = "";
    private ProgramAdapter adapter;

    @Override
    protected void onFragmentVisible() {
        // hasLoaded is inherited and is set only once data for this day arrives, so each visible
        // callback repeats the request until then.
        if (!hasLoaded && getUserVisibleHint()) {
            loadChannelPrograms();
        }
    }

    /**
     * Loading is started from onFragmentVisible instead.
     */
    @Override
    protected void onFragmentInvisible() {
        //做个啥都不干的空实现
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public static ChannelCommonListFragment newInstance(String channelId,int type) {
        ChannelCommonListFragment fragment = new ChannelCommonListFragment();
        Bundle args = new Bundle(2);
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_CHANNEL_ID,channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weekType = getArguments().getInt(ARG_TYPE);
            channelId = getArguments().getString(ARG_CHANNEL_ID);
        }
    }


    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_common_list_no_refresh_new, null, false);
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 初始化列表
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgramList();
    }

    /**
     * For any other type, adapter stays null.
     */
    private void initProgramList() {
        switch (weekType) {
            case TYPE_TOMORROW:
            case TYPE_TODAY:
            case TYPE_YESTERDAY:
                // 垂直布局
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new ProgramAdapter(ProgramAdapter.TYPE_CHANNEL_PROGRAM);
                recyclerView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }


    /**
     * Nothing is filled here; the list is only updated from onReceiveEvent.
     */
    public void loadChannelPrograms() {
        switch (weekType){
            case TYPE_YESTERDAY:
                ModuleManager.getContentApi().loadChannelPage(channelId,TYPE_YESTERDAY);
                break;
            case TYPE_TODAY:
                ModuleManager.getContentApi().loadChannelPage(channelId,TYPE_TODAY);
                break;
            case TYPE_TOMORROW:
                ModuleManager.getContentApi().loadChannelPage(channelId,TYPE_TOMORROW);
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg message) {
        super.onReceiveEvent(message);
        switch (message.getCode()){
            case 7010:
                // All three day pages stay alive in the pager and get the same event, so only the
                // page the user sees handles it.
                if (getUserVisibleHint()) {
                    onChannelDataReceived(message);
                }
                break;
        }
    }

    /**
     * Data for another day is ignored. Every other path sets hasLoaded. It either fills the list
     * or shows the empty state, which also clears the adapter.
     */
    public void onChannelDataReceived(EventMsg message){
        // Example: the today page (weekType 2) returns here for a bean with week type 1, leaving
        // hasLoaded false.
        if (message.getData() instanceof ChannelMainBean
                && ((ChannelMainBean) message.getData()).getWeekType() != weekType) {
            return;
        }
        hasLoaded = true;
        if (message.getData() == null) {
            showNoProgramState();
            return;
        }
        ChannelMainBean channelMainBean = (ChannelMainBean) message.getData();
        if (channelMainBean == null||channelMainBean.getWeekType() != weekType) {
            showNoProgramState();
            return;
        }
        List<ProgramBean> list = channelMainBean.getData();
        // A non-empty list hides the empty view and replaces the adapter contents. An empty or
        // null list falls through to the empty state.
        if (list != null && list.size() > 0) {
            //添加数据
            ll_no_network.setVisibility(View.GONE);
            adapter.setNewData(list);
        } else {
            showNoProgramState();
        }
    }

    /**
     * The text and icon depend on connectivity at display time: connected means the day simply has
     * no programs, otherwise a network problem is shown. Clearing the adapter removes rows from an
     * earlier load, so adapter must exist, which holds only for a known day type.
     */
    private void showNoProgramState(){
        if (NetworkUtils.isConnected()) {
            tv_no_data_content.setText("主持⼈休息中，可以试试看点别的");
            iv_no_data.setImageResource(R.drawable.icon_nodata);
        }else{
            tv_no_data_content.setText("呀，⽹络出了问题");
            iv_no_data.setImageResource(R.drawable.icon_no_wifi_icon);
        }
        ll_no_network.setVisibility(View.VISIBLE);
        adapter.setNewData(null);
    }


}
