/*
 * Shows one host's profile details, namely slogan, radio name, channel name, a horizontal
 * programme list and a flow of impression labels, for the host number passed through newInstance.
 * onCreate reads that number and decides whether it is the signed-in user; onLazyLoad builds the
 * lists and fires two requests whose replies arrive later as event-bus messages rather than return
 * values. onReceiveEvent sends code 7006 to showHostInfo and code 7011 to showLabels; code 4002
 * re-checks self and reloads labels. After its own handling it hands every event to the
 * label-choosing window if that window is showing.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FlowLayoutManager;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.HostLabelBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.ProgramAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.HostLabelAdapter;
import cn.talvavel.seefm.ui.main.fragment.mainpage.HostChooseLabelWindow;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.Navigator;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class HostInfoFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the host number and onCreate reads it back.
     */
    private static String KEY_NUMBER = "number";

    @BindView(R.id.tv_slogan)
    TextView tv_slogan;
    @BindView(R.id.tv_radio_name)
    TextView tv_radio_name;
    @BindView(R.id.tv_channel_name)
    TextView tv_channel_name;
    @BindView(R.id.rv_programme)
    RecyclerView rv_programme;
    @BindView(R.id.rv_impression)
    RecyclerView rv_impression;

    ProgramAdapter programmeAdapter;//节目
    HostLabelAdapter impressionAdapter;//印象


    HostChooseLabelWindow chooseLabelWindow;//选择印象标签窗口

    /**
     * Stays empty when the fragment was created without arguments; it is then passed as-is to both
     * requests.
     */
    private String hostNumber = "";


    private HostBean hostBean;
    /**
     * Set to true only by showHostInfo on a non-null host, which stops the retries in
     * onVisibilityChanged.
     */
    public boolean infoLoaded = false;
    /**
     * Decides whether showLabels appends the trailing add entry; true means this is the signed-in
     * user's own page.
     */
    private boolean isSelf=false;

    public static HostInfoFragment newInstance(String number) {
        HostInfoFragment fragment = new HostInfoFragment();
        Bundle args = new Bundle(2);
        args.putString(KEY_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hostNumber = getArguments().getString(KEY_NUMBER);
        }
        // Compared against the stored uid here and again on event 4002, so a sign-in change after
        // creation is picked up only through that event.
        isSelf = StringUtils.isEqual(AppPrefs.getString("uid"),hostNumber);
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_host_info, null, false);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        initViews();
        // Both requests go out on first show. onVisibilityChanged repeats them on every
        // becoming-visible until showHostInfo sets infoLoaded.
        loadHostData();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // Only reloads while no host detail has arrived, so after the first successful 7006 reply,
        // becoming visible sends no more requests.
        if (!infoLoaded && visible) {
            loadHostData();
        }
    }


    /**
     * Sends both the host detail request and the label request every time, so a retry for missing
     * detail also refreshes the labels.
     */
    public void loadHostData() {

        ModuleManager.getContentApi().loadHostDetail(hostNumber);
        ModuleManager.getHomeDataSource().requestHostLabels(1,3,"hot",hostNumber);
    }


    private void initViews() {
        // 节目列表
        rv_programme.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Adapters are created here and not in onCreate, so showHostInfo and showLabels depend on
        // onLazyLoad having run first.
        programmeAdapter = new ProgramAdapter(ProgramAdapter.TYPE_HOST_MAIN_PAGE_PROGRAM);
        rv_programme.setAdapter(programmeAdapter);

        // 印象列表
        rv_impression.setLayoutManager(new FlowLayoutManager(MainActivity.getInstance(), false));
        impressionAdapter = new HostLabelAdapter(111);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // A one-second move duration makes label reordering visibly slow when setNewData changes
        // positions.
        animator.setMoveDuration(1000L);
        rv_impression.setItemAnimator(animator);
        rv_impression.setAdapter(impressionAdapter);

        // showLabels sets every server label to view type 2, so clicks on them fall through; only
        // other entries, such as the trailing add item, open the window.
        impressionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (impressionAdapter.getItem(position) != null) {
                    // 末尾的添加项，点击弹出选择印象标签窗口
                    if (((HostLabelBean) impressionAdapter.getItem(position)).getViewType() == 3) {
                        if(ClickUtils.canClick()){
                            // The window is built once with the current host number and reused, so
                            // later clicks show the same instance.
                            if (chooseLabelWindow == null)
                                chooseLabelWindow = new HostChooseLabelWindow(getRootView(), hostNumber);
                            chooseLabelWindow.showAtBottom();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 7006:
                showHostInfo(event);
                break;

            case 7011:
                showLabels(event);
                break;

            case 4002:
                // 重新判断是否为本人，并刷新印象标签
                isSelf = StringUtils.isEqual(AppPrefs.getString("uid"),hostNumber);
                ModuleManager.getHomeDataSource().requestHostLabels(1,3,"hot",hostNumber);
                break;
        }

        // Runs for every event code, including ones handled above, so the window sees label
        // replies too while it is open.
        if (chooseLabelWindow != null && chooseLabelWindow.isShowing()) {
            chooseLabelWindow.onResponse(event);
        }
    }

    @OnClick({R.id.tv_channel_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_channel_name:
                // hostBean is assigned only by showHostInfo; the channel page opens only when the
                // host has a channel id.
                if (hostBean.getChannel_id() != null) {
                    Navigator.openChannelMain(hostBean.getChannel_id());
                }
                break;
        }
    }

    /**
     * Null data leaves the current labels untouched; otherwise the received list itself is changed
     * in place and handed to the adapter.
     */
    private void showLabels(EventMsg event) {
        if (event.getData() == null) {
            return;
        }
        List<HostLabelBean> labelList = (List<HostLabelBean>) event.getData();
        if (labelList == null) {
            labelList = new ArrayList<>();
        }

        if(labelList.size()>0){
            for (HostLabelBean labelBean : labelList) {
                labelBean.setViewType(2);
            }
        }

        // For another host's page with three labels the adapter gets four entries, the last being
        // the add item; on one's own page it gets just the three, and an empty reply shows only
        // the add item for other hosts.
        if(!isSelf){
            labelList.add(new HostLabelBean(3));
        }

        impressionAdapter.setNewData(labelList);

    }

    /**
     * Null data shows an error toast and leaves infoLoaded false, so the next time the fragment
     * becomes visible it asks again.
     */
    private void showHostInfo(EventMsg event) {
        if (event.getData() != null) {

            hostBean = (HostBean) event.getData();

            if (hostBean != null) {
                infoLoaded = true;

                // 签名语
                if (StringUtils.isNotEmpty(hostBean.getSlogan())) {
                    tv_slogan.setText(hostBean.getSlogan());
                } else {
                    // Empty slogans get this fixed default text so the line is never blank.
                    tv_slogan.setText("收听我的节目，围观我的生活");
                }
                // 电台名
                if (StringUtils.isNotEmpty(hostBean.getRadio_name())) {
                    tv_radio_name.setText(hostBean.getRadio_name());
                }
                // 频道名
                if (StringUtils.isNotEmpty(hostBean.getChannel_name())) {
                    tv_channel_name.setText(hostBean.getChannel_name());
                    tv_channel_name.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row's space in the layout when the host
                    // has no channel.
                    tv_channel_name.setVisibility(View.INVISIBLE);
                }

                //Programme
                if (hostBean.getProgramme() != null && hostBean.getProgramme().size() > 0) {
                    programmeAdapter.setNewData(hostBean.getProgramme());
                }

            }
        } else {
            ToastUtils.showError(event);
        }
    }

}
