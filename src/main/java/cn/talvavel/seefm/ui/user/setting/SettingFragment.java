/*
 * Shows the user settings screen: a cache-size label, three switches, and rows for setting or
 * changing the password, opening the blacklist and logging out. onViewCreated fills the title, the
 * cache and password labels and the switches, reading two booleans from AppPrefs and writing them
 * back on each toggle. Clearing the cache, logging out or saving a password is started through
 * DataCacheUtils or the user manager, and each outcome arrives later as an EventMsg code that
 * onReceiveEvent routes to a handler that refreshes the same views. The cacheSize field is shared
 * by the cache label setup, the clear-cache click and the clear-complete handler.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DataCacheUtils;
import cn.talvavel.seefm.base.utils.FileUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.setting_title_view)
    ZGTitleBar setting_title_view;
    @BindView(R.id.pwd_def_tv)
    TextView pwd_def_tv;
    @BindView(R.id.cache_size_tv)
    TextView cache_size_tv;
    @BindView(R.id.switch_network_remind)
    Switch switch_network_remind;
    @BindView(R.id.switch_minimize)
    Switch switch_minimize;
    @BindView(R.id.switch_start_live)
    Switch switch_start_live;
    @BindView(R.id.set_password_rl)
    View set_password_rl;
    @BindView(R.id.blacklist_rl)
    View blacklist_rl;
    @BindView(R.id.logout_rl)
    View logout_rl;

    /**
     * Size last read from DataCacheUtils in initTitleAndCache, and reset to 0 when event 1003
     * arrives. The clear-cache click tests it, so after a clear a second tap shows the no-cache
     * toast and does not call clearCache again.
     */
    private long cacheSize;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View createContentView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.fragment_setting, null, false );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        initTitleAndCache();
        initSwitches();
    }

    private void initSwitches() {
        updateLoginRows();
        // The switch is set before its listener is attached below, so this initial setChecked does
        // not write the preference back.
        if(AppPrefs.getBoolean("network_to_remind",true)) {//默认值为true
            switch_network_remind.setChecked(true);
        }else{
            switch_network_remind.setChecked(false);
        }
        switch_network_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state under the same key read above, so the choice is restored
                // the next time the screen opens.
                if(isChecked) {
                    AppPrefs.putBoolean("network_to_remind",true);
                }else{
                    AppPrefs.putBoolean("network_to_remind",false);
                }
            }
        });
        switch_start_live.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    ToastUtils.showToast("开");
                }else{
                    ToastUtils.showToast("关");
                }
            }
        });
        // As with the network switch, the state is set before the listener exists, so opening the
        // screen never rewrites minimize_switch.
        if(AppPrefs.getBoolean("minimize_switch",true)) {//默认值为true
            switch_minimize.setChecked(true);
        }else{
            switch_minimize.setChecked(false);
        }
        switch_minimize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    AppPrefs.putBoolean("minimize_switch",true);
                }else{
                    AppPrefs.putBoolean("minimize_switch",false);
                }
            }
        });
    }

    /**
     * The password, logout and blacklist rows are visible only when getUserManager() returns true.
     * This runs again after a successful login event.
     */
    private void updateLoginRows() {
        boolean isLogin = ModuleManager.getUserManager().isLoggedIn();
        if(isLogin){
            set_password_rl.setVisibility(View.VISIBLE);
            logout_rl.setVisibility(View.VISIBLE);
            blacklist_rl.setVisibility(View.VISIBLE);
        }else{
            set_password_rl.setVisibility(View.GONE);
            logout_rl.setVisibility(View.GONE);
            blacklist_rl.setVisibility(View.GONE);
        }
    }

    private void initTitleAndCache() {
        updatePwdLabel();
        setting_title_view.setTitle("设置");
        setting_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        cacheSize = DataCacheUtils.getCacheSize();
        // A size of 0 or less skips formatting and shows the fixed zero label. A positive size is
        // formatted by FileUtils, and if that yields an empty string the label keeps the text the
        // layout gave it.
        if (cacheSize > 0) {
            String sizeStr = FileUtils.formatFileSize(cacheSize);
            if (StringUtils.isNotEmpty(sizeStr))
                cache_size_tv.setText(sizeStr);
        }else{
            cache_size_tv.setText("0 M");
        }
    }

    private void updatePwdLabel() {
        LoginData userBean = ModuleManager.getUserManager().getLoginData();
        // setting_pwd equal to 1 gives the change-password label. Any other value, or no login
        // data at all, gives the set-password label.
        if (userBean != null && userBean.getSetting_pwd() == 1) {
            pwd_def_tv.setText("修改密码");
        } else {
            pwd_def_tv.setText("设置密码");
        }
    }

    @Override
    protected View getTitleBar() {
        return setting_title_view;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // event is dereferenced here before any handler runs. Codes not listed are left to the
        // base class call above.
        switch (event.getCode()) {
            case 1003: // cache cleared
                onCacheCleared(event);
                break;
            case 4002: // login result
                onLoginEvent(event);
                break;
            case 5000: // logout result
                // The payload is cast straight to EmptyBean, so a payload of another type throws
                // ClassCastException here.
                onLogoutResult((EmptyBean) event.getData());
                break;
            case 5005: // password saved
                onPwdSetEvent(event);
                break;
        }
    }

    private void onLoginEvent(EventMsg event) {
        if (event == null)
            return;
        LoginData userBean = (LoginData) event.getData();
        // Only a successful login refreshes the rows; a failed login leaves them hidden.
        if (userBean != null && userBean.isOk()) {
            //登录成功
            updateLoginRows();
        }
    }

    private void onPwdSetEvent(EventMsg event) {
        if (event == null)
            return;
        EmptyBean bean = (EmptyBean) event.getData();
        // The label is rebuilt from getLoginData, not from this payload, so it only switches to
        // change-password once the user manager's login data has setting_pwd set to 1.
        if (bean != null && bean.isOk()) {
            updatePwdLabel();
        }
    }

    private void onCacheCleared(EventMsg event) {
        // The payload is not read. Zeroing cacheSize makes a later tap on the clear row report
        // that there is no cache.
        hideLoading();
        ToastUtils.showToast("清理完成");
        cacheSize = 0;
        cache_size_tv.setText("0 M");
    }

    private void onLogoutResult(EmptyBean bean) {
        if (bean == null)
            return;
        // On success this screen is popped; on failure it stays open and shows the message from
        // getM.
        if (bean.isOk()) {
            ToastUtils.showToast("退出成功");
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showToast(bean.getM());
        }
    }

    @OnClick({R.id.set_password_rl, R.id.clear_cache_rl, R.id.logout_rl, R.id.blacklist_rl})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.set_password_rl://设置密码
                // Picks the same way as updatePwdLabel: 1 opens the update screen, anything
                // else opens openSetPwd(2).
                if (Navigator.requireLogin()) {
                    LoginData userBean = ModuleManager.getUserManager().getLoginData();
                    if (userBean != null && userBean.getSetting_pwd() == 1) {
                        Navigator.openUpdatePwd();
                    } else
                        Navigator.openSetPwd(2);
                }
                break;
            case R.id.clear_cache_rl:
                // Clearing starts only when the last size read was positive. Completion is handled
                // by onCacheCleared when event 1003 arrives, which resets the label and cacheSize.
                if (cacheSize > 0) {
                    showErrorCode(R.string.later);
                    DataCacheUtils.clearCache();
                } else
                    ToastUtils.showToast("没有缓存数据");
                break;
            case R.id.blacklist_rl:
                Navigator.openBlacklist();
                break;
            case R.id.logout_rl:
                // The confirmation dialog opens only when requireLogin returns true. The logout
                // outcome comes back as event 5000.
                if (Navigator.requireLogin()) {
                    showLogoutDialog();
                }
                break;
        }
    }

    private void showLogoutDialog() {
        ZGDialog dialog = new ZGDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("确认退出登录吗?");
        dialog.setCancelButton("取消", null);
        // The OK handler reports online time from MainActivity's lastTimestamp to now in whole
        // seconds; for example, 5250 ms divided by 1000 gives "5". The report reads the number
        // from getLoginData before logout is called, so swapping the two calls would read the
        // login data after logout.
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                ModuleManager.getUserManager().reportOnlineTime("user", ModuleManager.getUserManager().getLoginData().getNumber(), "", "", MainActivity.getInstance().lastTimestamp, System.currentTimeMillis() / 1000 + "");
                ModuleManager.getUserManager().logout();
            }
        });
        dialog.show();
    }

    public ReportPresenter newPresenter() {
        return null;
    }
}
