/*
 * Builds the personal home screen: a vertical list of general menu entries, a paged grid of tool
 * entries with a row of page-indicator dots, and a header that shows either a login prompt or the
 * signed-in user's profile. onViewCreated fills both item lists and wires the adapters and dots.
 * It then draws the header from the user manager's cached login data. Later changes arrive through
 * onReceiveEvent, whose handlers redraw the header through refreshLoginState or fillUserInfo.
 * onClickView routes header and counter clicks to navigation targets, most of them behind a login
 * check.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.MyHomeItemBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.adapter.MyHomeAdapter;
import cn.talvavel.seefm.ui.main.adapter.MyWorkPagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyHomeFragment extends BaseFragment {

    public static MyHomeFragment newInstance() {
        return new MyHomeFragment();
    }

    @BindView(R.id.rl_work)
    View rl_work;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rl_my_home)
    RecyclerView rl_my_home;
    @BindView(R.id.ll_top)
    View ll_top;
    @BindView(R.id.login_user_rl)
    View login_user_rl;
    @BindView(R.id.not_login_user_rl)
    View not_login_user_rl;
    @BindView(R.id.line_view)
    View line_view;
    @BindView(R.id.login_user_img)
    SimpleDraweeView login_user_img;
    @BindView(R.id.user_name_tv)
    TextView user_name_tv;
    @BindView(R.id.tv_user_number)
    TextView tv_user_number;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.user_gender_img)
    ImageView user_gender_img;
    @BindView(R.id.user_city_tv)
    TextView user_city_tv;
    @BindView(R.id.attention_count_tv)
    TextView attention_count_tv;
    @BindView(R.id.ll_points)
    LinearLayout ll_points;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.def_stars_tv)
    TextView def_stars_tv;

    /**
     * Menu entries are created once per fragment and held by the lists below. A setIsShowBubble
     * call on one of these fields therefore shows up in the list after the adapter's next
     * notifyDataSetChanged. Entries built with 2 go to the vertical list and those built with 1 go
     * to the pager.
     */
    MyHomeItemBean accountItem = new MyHomeItemBean("我的账户", R.drawable.icon_personal_wallet, 2);
    MyHomeItemBean activityCenterItem = new MyHomeItemBean("活动中心", R.drawable.icon_my_activity_center, 2);
    MyHomeItemBean aboutItem = new MyHomeItemBean("关于听见", R.drawable.icon_personal_about, 2);
    MyHomeItemBean helpFeedbackItem = new MyHomeItemBean("帮助与反馈", R.drawable.icon_personal_helpfeedback, 2);
    MyHomeItemBean settingsItem = new MyHomeItemBean("设置", R.drawable.icon_my_settings, 2);
    MyHomeItemBean showLiveItem = new MyHomeItemBean("节目直播", R.drawable.icon_my_show_live, 1);
    MyHomeItemBean lifeLiveItem = new MyHomeItemBean("生活直播", R.drawable.icon_my_life_live, 1);
    MyHomeItemBean relayItem = new MyHomeItemBean("我的替班", R.drawable.icon_my_relay, 1);
    MyHomeItemBean adminItem = new MyHomeItemBean("管理权限", R.drawable.icon_my_administrative, 1);
    MyHomeItemBean personalCenterItem = new MyHomeItemBean("个人中心", R.drawable.icon_my_personal_center, 1);
    MyHomeItemBean earningsItem = new MyHomeItemBean("收益中心", R.drawable.icon_my_earnings_center, 1);
    MyHomeItemBean identityItem = new MyHomeItemBean("身份认证", R.drawable.icon_my_extract, 1);
    MyHomeItemBean rankItem = new MyHomeItemBean("我的排行", R.drawable.icon_my_rank_icon, 1);
    MyHomeItemBean welcomeWordItem = new MyHomeItemBean("欢迎语", R.drawable.icon_my_welcome_word_icon, 1);

    /**
     * Both lists are filled by onViewCreated, which clears them before appending.
     */
    List<MyHomeItemBean> showItems = new ArrayList<>();
    List<MyHomeItemBean> homeItems = new ArrayList<>();

    /**
     * Created in onViewCreated. refreshLoginState calls notifyDataSetChanged on it, so it must
     * exist before any login refresh runs.
     */
    private MyHomeAdapter adapter;

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    /**
     * Returns a new ReportPresenter on every call, because createPresenter builds a fresh one each
     * time.
     */
    public BaseClearScreenPresenter getSwipeBackLayout() {
        return createPresenter();
    }

    public ReportPresenter createPresenter() {
        return new ReportPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_my_home, null, false);
    }

    @Override
    protected View getTitleBar() {
        return ll_top;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginData item = ModuleManager.getUserManager().getLoginData();
        //头部5个item
        homeItems.clear();
        homeItems.add(accountItem);
        homeItems.add(activityCenterItem);
        homeItems.add(aboutItem);
        homeItems.add(helpFeedbackItem);
        homeItems.add(settingsItem);
        adapter = new MyHomeAdapter();
        rl_my_home.setLayoutManager(new LinearLayoutManager(getActivity()));
        rl_my_home.setAdapter(adapter);
        adapter.setData(homeItems);
        //viewpage
        showItems.clear();
        showItems.add(showLiveItem);
        showItems.add(lifeLiveItem);
        showItems.add(relayItem);
        showItems.add(adminItem);
        showItems.add(personalCenterItem);
        showItems.add(earningsItem);
        showItems.add(identityItem);
        showItems.add(rankItem);
        // The welcome-word entry keeps its bubble until the stored flag says it was clicked. If
        // is_click_welcome_word is true the flag is set to 0. Otherwise it is set to 1, which
        // includes a key that was never written, since the default is false.
        if (AppPrefs.getBoolean("is_click_welcome_word", false))
            welcomeWordItem.setIsShowBubble(0);
        else
            welcomeWordItem.setIsShowBubble(1);
        showItems.add(welcomeWordItem);
        MyWorkPagerAdapter workAdapter = new MyWorkPagerAdapter(showItems, getActivity(), 4, 2);
        viewPager.setAdapter(workAdapter);

        // dp_5 becomes each dot's height, while its width wraps the drawable. dp_6 is added on
        // both sides, so neighbouring dots sit two margins apart.
        int width = ScreenUtils.getDimensionPixels(R.dimen.dp_5);
        int margin = ScreenUtils.getDimensionPixels(R.dimen.dp_6);

        // Adds one dot per page reported by the pager adapter, all drawn unchecked, so dots and
        // pages stay in step.
        for (int i = 0; i < workAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(App.getInstance());
            imageView.setBackgroundResource(R.drawable.icon_my_home_point_uncheck);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, width);
            params.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_points.addView(imageView);
        }
        // Checks the first dot to match the initial currentPage of 0. This reads child 0 directly,
        // so the adapter must report at least one page.
        ll_points.getChildAt(0).setBackgroundResource(R.drawable.icon_my_home_point_check);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the new dot before unchecking the one stored in currentPage, then stores
                // the new page. Example: moving from page 0 to page 1 checks dot 1, unchecks dot 0
                // and stores 1.
                ll_points.getChildAt(position).setBackgroundResource(R.drawable.icon_my_home_point_check);
                ll_points.getChildAt(currentPage).setBackgroundResource(R.drawable.icon_my_home_point_uncheck);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //用户信息
        refreshLoginState(item);
        // The header is first drawn from cached data. A refresh of the user info is requested only
        // when the manager reports a login.
        if (ModuleManager.getUserManager().isLoggedIn()) {
            ModuleManager.getUserManager().refreshUserInfo();
        }
    }

    /**
     * Index of the dot currently drawn as checked. Only the page-change listener reads or writes
     * it.
     */
    private int currentPage = 0;

    /**
     * Switches the header between the profile panel and the login prompt. When logged in, the
     * prompt becomes INVISIBLE and keeps its space. When logged out, the profile panel and rl_work
     * become GONE. The logged-in branch leaves rl_work as it is, so the caller must set it.
     */
    private void updateLoginState(boolean logined) {
        if (logined) {
            not_login_user_rl.setVisibility(View.INVISIBLE);
            login_user_rl.setVisibility(View.VISIBLE);
        } else {
            not_login_user_rl.setVisibility(View.VISIBLE);
            login_user_rl.setVisibility(View.GONE);
            rl_work.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument or a manager that reports no login both take the logged-out path, which
     * clears the settings bubble. Otherwise rl_work is shown only when getStar() is 1 and the
     * profile fields are filled. The settings bubble is cleared only if is_click_home_set is true,
     * else it keeps its current value. Both paths end with notifyDataSetChanged so the list picks
     * up the bubble flag.
     */
    private void refreshLoginState(LoginData data) {
        if (data == null || !ModuleManager.getUserManager().isLoggedIn()) {
            updateLoginState(false);
            settingsItem.setIsShowBubble(0);
            adapter.notifyDataSetChanged();
            return;
        }

        if (ModuleManager.getUserManager().isLoggedIn()) {
            updateLoginState(true);
            if (data.getStar() == 1) {
                rl_work.setVisibility(View.VISIBLE);
            } else {
                rl_work.setVisibility(View.GONE);
            }
            fillUserInfo(data);
            if (AppPrefs.getBoolean("is_click_home_set", false))
                settingsItem.setIsShowBubble(0);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Null data leaves every view unchanged. Gender m or f shows the matching icon, and any other
     * value, null included, hides it. An empty city shows a prompt to complete the profile. An
     * empty number leaves tv_user_number with its previous text. Stars and fans are formatted by
     * ClickUtils.formatCount, and the divider and both counters are made visible each time.
     */
    private void fillUserInfo(LoginData data) {
        if (data != null) {
            FrescoImageLoader.loadImage(login_user_img, ServerConfig.avatarThumbUrl(data.getAvatar()), R.drawable.icon_default_head);
            user_name_tv.setText(data.getNickname());
            String sex = data.getGender();
            if ("m".equals(sex)) {
                user_gender_img.setVisibility(View.VISIBLE);
                user_gender_img.setImageResource(R.drawable.icon_user_sex_home_m);
            } else if ("f".equals(sex)) {
                user_gender_img.setVisibility(View.VISIBLE);
                user_gender_img.setImageResource(R.drawable.icon_user_sex_home_f);
            } else {
                user_gender_img.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(data.getCity())) {
                user_city_tv.setText(data.getCity());
            } else {
                user_city_tv.setText("完善你的信息");
            }
            if (!TextUtils.isEmpty(data.getNumber()))
                tv_user_number.setText("听见号：" + data.getNumber());

            if (StringUtils.isNotEmpty(data.getConstellation())) {
                tv_constellation.setVisibility(View.VISIBLE);
                tv_constellation.setText(data.getConstellation());
            } else
                tv_constellation.setVisibility(View.GONE);
            attention_count_tv.setText(ClickUtils.formatCount(data.getStars()));
            line_view.setVisibility(View.VISIBLE);
            def_stars_tv.setVisibility(View.VISIBLE);
            tv_fans_count.setVisibility(View.VISIBLE);
            tv_fans_count.setText(ClickUtils.formatCount(data.getFans()));
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Each code goes to one handler, with its payload cast to the type that handler expects.
        // Codes 5001 and 5002 share onFollowEvent, and any other code is handled only by the base
        // class.
        switch (msg.getCode()) {
            case 4002: {
                onLoginEvent((LoginData) msg.getData());
                break;
            }
            case 5000: {
                onLogoutEvent((EmptyBean) msg.getData());
                break;
            }
            case 5001:
            case 5002: {
                onFollowEvent(msg);
                break;
            }
            case 5007: {
                onUserUpdated((LoginData) msg.getData());
                break;
            }
        }
    }

    /**
     * The payload only has to be a successful FollowBean. The count is re-read from the user
     * manager's login data rather than taken from the event, and only the stars counter is
     * updated.
     */
    private void onFollowEvent(EventMsg e) {
        if (e == null) {
            return;
        }
        FollowBean data = (FollowBean) e.getData();
        if (data == null || !data.isOk()) {
            return;
        }
        LoginData userData = ModuleManager.getUserManager().getLoginData();
        if (userData != null) {
            attention_count_tv.setText(ClickUtils.formatCount(userData.getStars()));
        }
    }

    /**
     * Redraws only the profile fields, not the panels or the settings bubble.
     */
    private void onUserUpdated(LoginData data) {
        if (data == null || !data.isOk()) {
            return;
        }
        fillUserInfo(data);
    }

    private void onLoginEvent(LoginData data) {
        if (data == null) {
            return;
        }
        if (data.isOk()) {
            refreshLoginState(data);
        }
    }

    private void onLogoutEvent(EmptyBean data) {
        if (data == null || !data.isOk()) {
            return;
        }
        // Passing null forces refreshLoginState down its logged-out branch, whatever the manager
        // reports.
        refreshLoginState((LoginData) null);
    }

    @OnClick({R.id.attention_count_tv, R.id.def_stars_tv, R.id.not_login_user_rl, R.id.login_user_rl, R.id.tv_fans_count
            , R.id.iv_back, R.id.iv_message, R.id.def_attention_tv})
    public void onClickView(View v) {
        // Both fan views open the fans page, and both attention views open the attention page,
        // each behind Navigator.requireLogin(). The login prompt opens login directly. The profile
        // panel sends its statistics event first, then opens the editor only when cached data
        // exists and isLogin() is true.
        switch (v.getId()) {
            case R.id.def_stars_tv:
                if (Navigator.requireLogin()) {
                    Navigator.openMyFans();
                }
                break;

            case R.id.not_login_user_rl:
                Navigator.openLogin();
                break;
            case R.id.login_user_rl:
                StatisticsUtils.onEvent("Me_Data");
                LoginData data = ModuleManager.getUserManager().getLoginData();
                if (data == null || !data.isLogin())
                    return;
                Navigator.openUserEdit();
                break;
            case R.id.tv_fans_count:
                if (Navigator.requireLogin()) {
                    Navigator.openMyFans();
                }
                break;
            case R.id.attention_count_tv:
            case R.id.def_attention_tv:
                StatisticsUtils.onEvent("Me_Follow");
                if (Navigator.requireLogin()) {
                    Navigator.openMyAttention();
                }
                break;
            case R.id.iv_message:
                StatisticsUtils.onEvent("Me_Message");
                if (Navigator.requireLogin())
                    Navigator.openMessage();
                break;
            case R.id.iv_back:
                FragmentControl.getInstance().popFragment();
                break;

        }
    }
}
