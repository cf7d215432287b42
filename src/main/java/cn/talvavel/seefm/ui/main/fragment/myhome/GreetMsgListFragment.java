/*
 * Shows greeting messages in a pull-to-refresh list and opens the greeting editor from two
 * entries. onViewCreated sets up the title bar, the adapter, an empty-state view and the refresh
 * listener, then requests page 1 with 20 items from the user manager. Results come back later
 * through onReceiveEvent: code 5053 carries the list, and code 5056 carries the outcome of adding
 * a greeting, which reloads the list on success. After each list result, the visibility of the add
 * entry is set from the item count.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.GreetBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.GreetAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class GreetMsgListFragment extends BaseFragment{

    @BindView(R.id.greet_msg_title_view)
    ZGTitleBar greet_msg_title_view;
    @BindView(R.id.greet_msg_srl)
    SmartRefreshLayout greet_msg_srl;
    @BindView(R.id.greet_msg_rv)
    RecyclerView greet_msg_rv;
    private GreetAdapter greetAdapter;
    @BindView(R.id.add_greet_msg_tv)
    View add_greet_msg_tv;
    /**
     * Inflated once in initGreetListViews and handed to the adapter as its empty view when the
     * list has no items. Its create row opens the same editor as the add entry.
     */
    private View createGreetView;

    public static GreetMsgListFragment newInstance() {
        return new GreetMsgListFragment();
    }


    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_greet_msg_list, null, false);
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        return greet_msg_title_view;
    }

    @OnClick({R.id.add_greet_msg_tv})
    public void onClickView(View view) {
        if (view.getId() == R.id.add_greet_msg_tv) {
            // This is the same editor call that the create row in createGreetView makes.
            Navigator.openGreetMsgEdit("","");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGreetListViews();

    }

    private void initGreetListViews() {
        greet_msg_title_view.setTitle("欢迎语");
        greet_msg_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // The adapter starts with no data. Rows arrive only through setNewData in
        // handleListResult.
        greetAdapter=new GreetAdapter(R.layout.item_greet_msg,null);
        greet_msg_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        greetAdapter.bindToRecyclerView(greet_msg_rv);

        createGreetView = View.inflate(MainActivity.getInstance(), R.layout.layout_greet_msg_create, null);
        createGreetView.findViewById(R.id.create_vote_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openGreetMsgEdit("","");

            }
        });

        // Load-more stays off because requestGreetList only ever asks for the first page of 20.
        greet_msg_srl.setEnableLoadMore(false);
        greet_msg_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestGreetList();
            }
        });

        // This is the initial load. The reply reaches handleListResult asynchronously as event
        // 5053, not as a return value.
        requestGreetList();
    }

    private void requestGreetList() {
        // The arguments are fixed at page 1 with 20 items. Pull-to-refresh, the initial load and
        // the reload after a successful add all fetch the same first page.
        ModuleManager.getUserManager().requestGreetMsgList(1,20);
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // The base class sees each event first. Codes other than 5053 and 5056 are ignored here.
        switch (event.getCode()) {
            case 5053:
                handleListResult(event);
                break;
            case 5056:
                handleAddResult(event);
                break;
        }
    }

    private void handleAddResult(EventMsg event) {
        if (event==null)return;
        GreetBean status= (GreetBean) event.getData();
        // A null payload or a failed result shows the error from the event and leaves the list as
        // it is. Success reloads page 1 so the new greeting appears.
        if (status!=null&&status.isOk()){
            ModuleManager.getUserManager().requestGreetMsgList(1,20);
        }else {
            ToastUtils.showError(event);
        }
    }

    private void handleListResult(EventMsg event) {
        // The refresh is finished before the null check, so the spinner stops even when the event
        // is null.
        greet_msg_srl.finishRefresh();
        greet_msg_srl.finishRefresh();
        if (event==null)return;
        List<GreetBean> data= (List<GreetBean>) event.getData();
        // Null data keeps the previous rows and shows an error. The item count below then reflects
        // the old rows.
        if (data!=null){
            greetAdapter.setNewData(data);
        }else{
            ToastUtils.showError(event);
        }
        // Example: 0 items shows the create view and hides the add entry; exactly 5 items hides
        // it; 3 items shows it. INVISIBLE keeps the entry's space in the layout.
        int itemCount=greetAdapter.getData().size();
        if (itemCount==0){
            greetAdapter.setEmptyView(createGreetView);
            add_greet_msg_tv.setVisibility(View.INVISIBLE);
        }else if (itemCount==5){
            // the add entry is hidden once five greetings exist
            add_greet_msg_tv.setVisibility(View.INVISIBLE);
        }else{
            add_greet_msg_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // The list and the add results reach this fragment only through onReceiveEvent.
        return true;
    }

}
