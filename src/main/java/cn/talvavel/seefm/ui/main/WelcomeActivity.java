/*
 * Runs the launch screen. If the activity is the task root, it asks for call, storage and
 * phone-state permissions and exits the app if any is refused. It then asks for fine location and
 * continues either way. openNextPage initialises the modules, shows the guide on first launch or
 * asks the presenter to finish the guide after one second, and prepares the progress arc. Event
 * 4003 picks a fresh ad with a 3.1 s countdown or a cached or built-in image with 1.1 s. When time
 * runs out or the ad is skipped, a first launch hides the welcome layer and later launches open
 * MainActivity.
 */
package cn.talvavel.seefm.ui.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.view.ArcProgressStackView;
import cn.talvavel.seefm.base.utils.AppInitHelper;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LocationHelper;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.PermissionRequester;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.LocationBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.GuidePresenter;
import cn.talvavel.seefm.ui.base.BaseActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.viewpager_guide)
    ViewPager viewpager_guide;
    @BindView(R.id.ll_points)
    LinearLayout ll_points;

    @BindView(R.id.rl_view_pager)
    RelativeLayout rl_view_pager;
    @BindView(R.id.rl_welcome)
    RelativeLayout rl_welcome;
    @BindView(R.id.btn_skip)
    View btn_skip;

    @BindView(R.id.circle_bar_apsv)
    ArcProgressStackView circle_bar_apsv;
    @BindView(R.id.circle_tv)
    TextView circle_tv;
    @BindView(R.id.iv_welcome_ad)
    SimpleDraweeView iv_welcome_ad;
    @BindView(R.id.ll_top_skip)
    View ll_top_skip;

    /**
     * Both helpers are kept in fields because their permission and settings results come back
     * through the activity callbacks at the end of this class.
     */
    private PermissionRequester permissionHelper;
    private PermissionRequester locationPermissionHelper;
    /**
     * Created by the first startCountdown and reused afterwards. It is cancelled by stopCountdown.
     */
    private CountDownTimer countDownTimer;

    /**
     * openNextPage casts presenter to GuidePresenter, so this must keep returning one.
     */
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newWelcomePresenter();
    }

    public GuidePresenter newWelcomePresenter() {
        return new GuidePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // When this activity is not the root of its task, it closes at once, and neither the
        // permission flow nor the ad flow starts.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        requestPermissions();
    }

    private void requestPermissions() {
        // Two request codes are handed to the helper. A refusal ends the whole app through
        // App.exitApp instead of going on to location.
        permissionHelper = new PermissionRequester(
                11121,
                11120,
                this,
                PermissionRequester.PermissionScene.WELCOME,
                new PermissionRequester.PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        if (allGranted) {
                            requestLocationPermission();
                        } else {
                            App.exitApp();
                        }
                    }
                });

        permissionHelper
                .addPermission(RIGHTS)
                .addPermission(RIGHTS2)
                .addPermission(RIGHTS3)
                .addPermission(RIGHTS4)
                .request();
    }

    private void requestLocationPermission() {
        // Both outcomes of this request lead to openNextPage, so location is optional for reaching
        // the next screen.
        locationPermissionHelper = new PermissionRequester(
                11123,
                11122,
                this,
                PermissionRequester.PermissionScene.LOCATION,
                new PermissionRequester.PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        if (allGranted) {
                            // 用户同意了定位权限，开始获取位置
                            LocationHelper.locate(new LocationHelper.LocationCallback() {
                                @Override
                                public void onLocated(boolean success, LocationBean locationBean, String errorMsg) {
                                    if (locationBean != null) {
                                        if (ModuleManager.isReady()) {
                                            ModuleManager.initModules()
                                                    .updateLocation(
                                                            locationBean.getCountry(),
                                                            locationBean.getProvince(),
                                                            locationBean.getCity(),
                                                            locationBean.getArea()
                                                    );
                                        }
                                    }
                                }
                            }, true);
                            openNextPage();
                        } else {
                            // 用户拒绝了定位权限，也进入下一页面，只是不进行定位
                            openNextPage();
                        }
                    }
                });

        locationPermissionHelper.addPermission(LOCATION_RIGHTS)
                .request();
    }

    /**
     * Initialisation runs before the guide choice. The choice is keyed on isFirst, which defaults
     * to true and is set false in this class only by skip2MainActivity.
     */
    private void openNextPage() {
        AppInitHelper.init();
        ModuleManager.initModules();
        setTransparentStatusBar(false);
        if (AppPrefs.getBoolean("isFirst", true)) {
            ((GuidePresenter) presenter).setupGuide(ll_points, viewpager_guide, btn_skip);
        } else {
            DelayUtils.delay(1000, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    ((GuidePresenter) presenter).finishGuide();
                }
            });
        }
        // A single arc model is installed. startCountdown reads models.get(0), so it depends on
        // this list being set first.
        ArrayList<ArcProgressStackView.ArcModel> models = new ArrayList<>();
        models.add(new ArcProgressStackView.ArcModel("", 0f, App.getInstance().getResources().getColor(R.color.comm_cl_white_alpha_50), App.getInstance().getResources().getColor(R.color.rgbFD1031)));
        circle_bar_apsv.setModels(models);
        circle_bar_apsv.setAnimatorListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Only code 4003 is handled. Its data is cast to DeviceData, and a null payload goes on to
        // the fallback branch.
        if (msg.getCode() == 4003) {
            DeviceData deviceData = (DeviceData) msg.getData();
            handleDeviceData(deviceData);
        }
    }

    private void handleDeviceData(DeviceData deviceData) {
        // A fresh image is used only when the payload exists, reports ok and has a non-empty
        // image. It is saved under ad_image so that later launches without a fresh ad can still
        // show it through loadCachedAd.
        if (deviceData != null && deviceData.isOk() && StringUtils.isNotEmpty(deviceData.getImage())) {
            String image = deviceData.getImage();
            AppPrefs.putString("ad_image", image);
            FrescoImageLoader.loadImage(iv_welcome_ad, image);
            LogUtils.debug("DataTAG", "--onNext-->" + deviceData.toString());
            showAd(true);
        } else {
            loadCachedAd();
            showAd(false);
        }
    }


    /**
     * Fallback order: the cached ad_image URL, and if that is empty, the bundled startpage
     * drawable.
     */
    public void loadCachedAd() {
        String imageUrl = AppPrefs.getString("ad_image");
        if (StringUtils.isNotEmpty(imageUrl)) {
            FrescoImageLoader.loadImage(iv_welcome_ad, imageUrl);
        } else {
            FrescoImageLoader.loadResImage(iv_welcome_ad, R.drawable.startpage);
        }
    }

    /**
     * Both branches start the countdown. Only a fresh ad shows the top skip area. Its click
     * records Data_Ad, stops the countdown and takes the same exit as the timer's onFinish.
     */
    private void showAd(boolean isSuccess) {
        startCountdown(isSuccess);
        if (isSuccess) {
            ll_top_skip.setVisibility(View.VISIBLE);
            ll_top_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.trackEvent("Data_Ad");
                    stopCountdown();
                    if (AppPrefs.getBoolean("isFirst", true)) {
                        rl_welcome.setVisibility(View.GONE);
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a running timer from starting MainActivity or touching views after
        // the screen is destroyed.
        stopCountdown();
    }

    /**
     * Leaving the guide marks the first launch as done. Later launches then skip the guide and
     * open MainActivity when the countdown ends. It also sets network_to_remind to true.
     */
    @OnClick(R.id.btn_skip)
    public void skip2MainActivity() {
        AppPrefs.putBoolean("isFirst", false);
        AppPrefs.putBoolean("network_to_remind", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 启动页要收到广告事件 4003，所以注册 EventBus
     */
    @Override
    protected boolean isEventBusEnabled() {
        // Returning true is needed, because the 4003 ad result reaches this screen only through
        // onReceiveEvent.
        return true;
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * value is not used. Below API 21 nothing changes. Clearing the translucent flags, laying out
     * behind the system bars and giving both bars a transparent colour lets the welcome content
     * draw under the status and navigation bars.
     */
    @Override
    public void applyStatusBarStyle(int value) {
        // 这里仅适用于 5.0 及更高版本
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置沉浸式状态栏，即全透明状态栏
            Window window = getWindow();
            // 将状态栏的颜色设置为透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 将导航栏的颜色也设置为透明
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * This constant and the next three are requested together in requestPermissions. Refusing any
     * of them ends the app.
     */
    private static final String RIGHTS = Manifest.permission.CALL_PHONE;
    private static final String RIGHTS2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String RIGHTS3 = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String RIGHTS4 = Manifest.permission.READ_PHONE_STATE;
    private static final String LOCATION_RIGHTS = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * With an ad, the 3100 ms timer ticking every 1000 ms shows about 3, 2, 1, and onFinish writes
     * 0. Without an ad, 1100 ms shows 1 and then 0. In both cases the arc animation is set 200 ms
     * longer than the timer.
     */
    private void startCountdown(boolean isAdSuccess) {
        int arcAniDuration;
        int durationLong;
        if (!isAdSuccess) {
            arcAniDuration = 1300;
            durationLong = 1100;
        } else {
            arcAniDuration = 3300;
            durationLong = 3100;
        }

        // The first arc is reset to 0 before 99 is set, and then the animation runs for
        // arcAniDuration. The null check guards against this view being absent.
        if (circle_bar_apsv != null) {
            circle_bar_apsv.getModels().get(0).setProgress(0);
            circle_bar_apsv.getModels().get(0).setProgress(99);
            circle_bar_apsv.setAnimationDuration(arcAniDuration);
            circle_bar_apsv.startAnimation();

        }
        // The timer is built only on the first call, so its length is fixed by that call's flag.
        // Later calls reuse the same length.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(durationLong, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (circle_tv != null) {
                        circle_tv.setText(String.valueOf(millisUntilFinished / 1000));
                    }
                }

                @Override
                public void onFinish() {
                    if (circle_tv != null) {
                        circle_tv.setText("0");
                    }
                    if (AppPrefs.getBoolean("isFirst", true)) {
                        rl_welcome.setVisibility(View.GONE);
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                }
            };
        }
        // Cancelling before starting makes a repeated call restart the count from the full length
        // rather than leave a second run on top of the first.
        countDownTimer.cancel();
        countDownTimer.start();
    }


    private void stopCountdown() {
        if (circle_bar_apsv != null) circle_bar_apsv.stopAnimation();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back ends the whole app instead of returning to a previous screen. Returning true
            // skips the default handling.
            case KeyEvent.KEYCODE_BACK:
                App.exitApp();
                return true;
            default:
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded to whichever helpers exist. Each helper was built with its own
        // pair of request codes.
        if (permissionHelper != null) {
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
        if (locationPermissionHelper != null) {
            locationPermissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results from other activities are passed to both helpers in the same way as permission
        // results.
        if (permissionHelper != null) {
            permissionHelper.onSettingsResult(requestCode, resultCode, data);
        }
        if (locationPermissionHelper != null) {
            locationPermissionHelper.onSettingsResult(requestCode, resultCode, data);
        }
    }
}
