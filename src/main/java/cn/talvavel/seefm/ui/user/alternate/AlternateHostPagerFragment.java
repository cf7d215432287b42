/*
 * Hosts the substitute-hosting screen: a title bar, a two-tab indicator, and a pager holding the
 * sent-invitation and received-invitation lists. The title's right button asks the user manager
 * for selectable shows. When event 5100 returns that list, Navigator opens the show-selection
 * step. A one-time explanatory dialog is tied to a preference flag. A background view is hidden or
 * shown as this fragment is shown or hidden.
 */
package cn.talvavel.seefm.ui.user.alternate;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.adapter.TabTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class AlternateHostPagerFragment extends BaseFragment {

    @BindView(R.id.alternate_title_view)
    ZGTitleBar alternate_title_view;
    @BindView(R.id.alternate_indicator)
    MagicIndicator alternate_indicator;
    @BindView(R.id.alternate_vp)
    NoScrollViewPager alternate_vp;
    @BindView(R.id.dialog_bg_view)
    View dialog_bg_view;

    /**
     * Takes no arguments, and getInitialArgs also returns null, so nothing is passed in from
     * outside.
     */
    public static AlternateHostPagerFragment newInstance() {
        AlternateHostPagerFragment fragment = new AlternateHostPagerFragment();
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_pager_alternate_host, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initTitleAndPager();
    }

    /**
     * 初始化加载
     */
    private void initTitleAndPager(){

        alternate_title_view.setTitle("替班");
        alternate_title_view.setRightText("选择");
        alternate_title_view.setRightTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbaaaaaa));
        alternate_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // A 500 ms fast-click guard keeps repeated taps from sending duplicate requests. The reply
        // comes back as event 5100.
        alternate_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (!ClickUtils.isFastClick(500)) {
                    ModuleManager.getUserManager().requestAlternateShows();
                }
            }
        });

        // Tab order must match the fragment list below: index 0 is the sent list (requestType 1)
        // and index 1 is the received list (requestType 2).
        String[] indexs={"我的邀请","我被邀请"};
        CommonNavigator commonNavigator = new CommonNavigator(MainActivity.getInstance());
        commonNavigator.setAdjustMode(true);
        TabTitleAdapter titleAdapter = new TabTitleAdapter(indexs, alternate_vp,true);
        commonNavigator.setAdapter(titleAdapter);
        alternate_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(alternate_indicator,alternate_vp);
        List<BaseFragment> fragments = new ArrayList<>();
        AlternateHostMsgFragment inviteFragment = new AlternateHostMsgFragment();
        // requestType is set before the pages are handed to the adapter, because each page reads
        // it when its view is created to build its adapter and tag suffix.
        inviteFragment.requestType = 1;
        AlternateHostMsgFragment invitedFragment = new AlternateHostMsgFragment();
        invitedFragment.requestType = 2;
        fragments.add(inviteFragment);
        fragments.add(invitedFragment);
        alternate_vp.setScanScroll(true);
        alternate_vp.setAdapter(new MainFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // A limit of 2 keeps both pages attached, so switching tabs does not destroy and recreate
        // either list.
        alternate_vp.setOffscreenPageLimit(2);

        //弹出第一次进入的提示窗
        boolean prefsBoolean = AppPrefs.getBoolean("alternate_isFirst", true);
        // The flag is written false before the dialog is shown, so it appears only on the first
        // visit, however that dialog is later closed.
        if (prefsBoolean) {
            AppPrefs.putBoolean("alternate_isFirst", false);
            showFirstEntryDialog();
        }

    }
    /**
     * Uses the MainActivity instance as its context, and a touch outside the dialog dismisses it.
     */
    private void showFirstEntryDialog(){
        //首次进入的说明弹窗
        Dialog alternateDialog = new Dialog(MainActivity.getInstance(), R.style.DialogStyle);
        alternateDialog.setContentView(R.layout.layout_alternate_dialog);
        alternateDialog.setCanceledOnTouchOutside(true);
        TextView message= (TextView) alternateDialog.findViewById(R.id.message);
        message.setText(R.string.str_alternate_host);
        alternateDialog.show();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Null checks let this run before the views are bound or after they are cleared.
        if (dialog_bg_view!=null){
            dialog_bg_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (dialog_bg_view!=null){
            dialog_bg_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        if (event.getCode()==5100){
            //show host alternate select
            handleInvitations(event);
        }
    }

    /**
     * A null list counts as a failed request and shows the error from the event; any non-null
     * list, even an empty one, is passed to the selection screen.
     */
    private void handleInvitations(EventMsg event) {
        if (event==null){
            return;
        }
        List data= (List) event.getData();
        if (data!=null){
            Navigator.openAlternateShowSelect(data);
        }else{
            ToastUtils.showError(event);
        }
    }
    @Override
    protected View getTitleBar() {
        return alternate_title_view;
    }
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


}
