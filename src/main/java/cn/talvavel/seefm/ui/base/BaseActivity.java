/*
 * Base activity for screens backed by a presenter. onCreate applies a transparent status bar when
 * a subclass asks for one and registers with EventBus when enabled. When no presenter exists yet,
 * it also builds the presenter, a non-cancelable loading dialog and a network-tip overlay window.
 * updateNetworkTip adds that overlay to the WindowManager or removes it, and onDestroy removes it
 * if it is still attached, unregisters from EventBus and resets permission state. As a BaseView it
 * shows error codes in the loading dialog and messages as toasts.
 */
package cn.talvavel.seefm.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.LoadingDialog;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.PermissionUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.view.BaseView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<P extends BaseClearScreenPresenter> extends AppCompatActivity implements BaseView {

    /**
     * Built in onCreate only while null; subclasses supply it through createPresenter.
     */
    protected P presenter;

    protected abstract P createPresenter();

    /**
     * 判断是否使用EventBus机制
     */
    protected boolean isEventBusEnabled() {
        // Also read in onDestroy, so it must return the same value for the whole life of the
        // activity to keep register and unregister paired.
        return false;
    }

    /**
     * 接收普通事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg message) {
    }

    /**
     * 接收粘性事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(final EventMsg message) {
    }


    /**
     * Created in onCreate in the same block as the presenter; showErrorCode and hideLoading read
     * it, so they rely on onCreate having built it.
     */
    private LoadingDialog loadingDialog;
    private static final int maskColor = Color.parseColor("#33fd1031");
    private WindowManager windowManager;
    private WindowManager.LayoutParams networkTipParams;
    private View networkTipView;


    /**
     * 是否使用透明（沉浸式）状态栏；返回 true 时 onCreate 里调用 applyStatusBarStyle
     */
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    /**
     * 设置状态栏颜色（5.0 及以上），子类可改为自己的样式
     */
    public void applyStatusBarStyle(int color) {
        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar; the
        // system-bar-backgrounds flag makes the window draw the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 页面切换时重设状态栏：透明页面（或 transparent 为 true）使用透明状态栏
     */
    protected void setTransparentStatusBar(boolean transparent) {
        // Applies only the transparent style; when both conditions are false nothing is reset, so
        // an earlier colour stays.
        if (transparent || isTranslucentStatusBar()) {
            applyStatusBarStyle(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTranslucentStatusBar()) {
            applyStatusBarStyle(Color.TRANSPARENT);
        }
        if (isEventBusEnabled()) {
            EventBusHelper.register(this);
        }
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter == null) {
                presenter = createPresenter();
            }

            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            setWindowFlags(WindowManager.LayoutParams.FLAG_SECURE);
            setupNetworkTip();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onActivityResumed(this);
        // Checks foreground state 500 ms later instead of at once; onPause schedules the same
        // check, so moving between two of these activities yields two checks.
        DelayUtils.postDelayed(500, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                DeviceInfo.checkForeground();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onActivityPaused(this);
        DelayUtils.postDelayed(500, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                DeviceInfo.checkForeground();
            }
        });
    }

    /**
     * Relies on setupNetworkTip having run. true removes the tip if attached; false adds it only
     * when it has no parent, since adding an already attached view to WindowManager throws.
     */
    protected void updateNetworkTip(boolean isHidden) {
        if (!isNetworkTipEnabled()) {
            return;
        }
        if (isHidden) {
            if (networkTipView != null && networkTipView.getParent() != null) {
                windowManager.removeViewImmediate(networkTipView);
            }
        } else {
            if (networkTipView.getParent() == null) {
                windowManager.addView(networkTipView, networkTipParams);
            }
        }
    }

    protected void setNetworkTipEnabled(boolean enabled) {
        networkTipEnabled = enabled;
    }

    private boolean isNetworkTipEnabled() {
        return networkTipEnabled;
    }

    /**
     * Defaults to true, so the tip shows unless a subclass turns it off; disabling it does not
     * remove a tip already shown.
     */
    private boolean networkTipEnabled = true;

    private void setupNetworkTip() {
        networkTipView = getLayoutInflater().inflate(R.layout.layout_network_tip, null);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A full-width, content-high application window that takes no focus, so keys and the
        // keyboard stay with the activity; the translucent format keeps the layout's transparency.
        networkTipParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        networkTipParams.gravity = Gravity.TOP;
        networkTipParams.x = 0;
        // Places the tip below the top by the dp_40 dimension, which getDimension returns in
        // pixels and the cast truncates.
        networkTipParams.y = (int) getApplicationContext().getResources().getDimension(R.dimen.dp_40);

        RelativeLayout rl = (RelativeLayout) networkTipView.findViewById(R.id.rl_network);

        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the tip opens the system settings screen.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
    }

    protected void setWindowFlags(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    @Override
    protected void onDestroy() {
        PermissionUtils.reset();
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBusHelper.unregister(this);
        }

        // Removes the overlay while the activity is being destroyed, since a window still attached
        // after destroy is reported as leaked.
        if (networkTipView != null && networkTipView.getParent() != null) {
            if (networkTipView != null && networkTipView.getParent() != null) {
                windowManager.removeViewImmediate(networkTipView);
            }
        }

        //沉浸式注销
        App.sink(this);
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Skips when the dialog is already showing, so repeated errors keep the first code's
        // message instead of showing the dialog again.
        if (!loadingDialog.isShowing()) {//避免多次连续调用问题
            loadingDialog.setMessage(errorCode);
            loadingDialog.show();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        // Dismisses only a showing dialog, so a call with nothing shown does nothing.
        if (loadingDialog.isShowing()) {
            LogUtils.info("mDialog", "hideLoading");
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Drops the message when the network is unavailable or msg is empty.
        if (DeviceInfo.isNetworkAvailable() && StringUtils.isNotEmpty(msg))
            ToastUtils.showToast(msg);
    }

    @Override
    public Context getContext() {
        // Returns the application context instead of the activity, so callers get a context that
        // outlives the activity and carries no activity theme.
        return getApplicationContext();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to PermissionUtils after the superclass has handled it.
        PermissionUtils.onActivityResult(requestCode, resultCode, data);//设置Permission回调处理
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
