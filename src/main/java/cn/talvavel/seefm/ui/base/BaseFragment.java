/*
 * Builds a common screen shell for fragments shown through FragmentControl and keeps it across
 * view recreations. onCreateView inflates the shell once, puts the subclass content view and
 * optional title view into it, and binds ButterKnife and, if enabled, EventBus. Each time the view
 * is recreated it only rebinds the reused root. onResume and onPause report onShow, onHide and
 * page statistics only while this fragment is on top of FragmentControl's stack.
 * setUserVisibleHint and onViewCreated together run onLazyLoad once. Error and loading calls are
 * forwarded to the hosting BaseActivity, and onDestroyView undoes the registrations and the
 * orientation lock.
 */
package cn.talvavel.seefm.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.callback.VoidCallback;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.OrientationManager;
import cn.talvavel.seefm.base.utils.PermissionUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.view.BaseView;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP 中的 View
 */

public abstract class BaseFragment<P extends BaseClearScreenPresenter> extends SwipeBackFragment implements BaseView {

    /**
     * fragment是否已经处于显示状态
     */
    protected boolean resumed = false;
    /**
     * The three containers come from the shared layout. They are looked up only when the root is
     * first inflated and stay valid while rootView is reused.
     */
    FrameLayout aboveContainer;
    FrameLayout contentContainer;
    FrameLayout stateContainer;
    /**
     * Kept through onDestroyView, so later onCreateView calls reuse the same shell instead of
     * inflating it again.
     */
    private View rootView;
    private View errorView;
    /**
     * Set to null by onDestroyView, which tells onCreateView to bind again.
     */
    private Unbinder unbinder;
    private VoidCallback retryCallback;
    protected P presenter;
    /**
     * Built from the class simple name plus the optional suffix and used as the page key for
     * statistics. For example, "PlayFragment" with suffix "7" gives "PlayFragment_7".
     */
    private String tag;
    /**
     * Set in onCreateView and never cleared. Before it is set, setUserVisibleHint only records the
     * hint.
     */
    private boolean viewCreated;
    /**
     * Host captured in onCreateView; the show and hide forwards cast it to BaseActivity.
     */
    protected Context activity;
    protected View decorView;
    /**
     * Exit animation stored by FragmentControl.showFragment; popFragment later uses it as the exit
     * animation for the removal.
     */
    private int animationStyle;

    public int getAnimationStyle() {
        return animationStyle;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MainActivity instance must already exist. showStatusBarIfNeeded later reuses this
        // decor view.
        decorView = MainActivity.getInstance().getWindow().getDecorView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Created only once per instance, so the presenter outlives view recreation; onDestroyView
        // only resets it.
        if (presenter == null) {
            presenter = createPresenter();
        }
        // Registered on every view creation to match the unregister in onDestroyView.
        if (isEventBusEnabled()) {
            EventBusHelper.register(this);
        }
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_online_base, container, false);
            this.aboveContainer = (FrameLayout) rootView.findViewById(R.id.above_container);
            this.contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
            this.stateContainer = (FrameLayout) rootView.findViewById(R.id.sateview_container);
            FrameLayout titleContainer = (FrameLayout) rootView.findViewById(R.id.title_container);
            // The content view is placed in the root before ButterKnife.bind runs, so fields bound
            // to views inside the content view can be found.
            View contentView = createContentView(savedInstanceState);
            if (null != contentView) {
                showContentView(contentView);
            }
            unbinder = ButterKnife.bind(this, rootView);
            if (hasTitleBar()) {
                View titleView = createTitleView(inflater, titleContainer);
                if (null == titleView) {
                    titleContainer.setVisibility(View.GONE);
                } else {
                    titleContainer.setVisibility(View.VISIBLE);
                    titleContainer.addView(titleView);
                }
            } else {
                titleContainer.setVisibility(View.GONE);
            }
            // 拦截点击，防止点击穿透到下层的 fragment
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Padding the title bar by the status bar height pushes its contents below the status
            // bar.
            if (getTitleBar() != null) {
                getTitleBar().setPadding(0, ScreenUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
            }
        }
        // A reused root was unbound in onDestroyView and needs its bindings again.
        if (null == unbinder) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        // onDestroyView clears the click-blocking listener, so it is set again for each view.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A reused root can still be attached to its old parent or swipe-back wrapper. Adding a
        // view that already has a parent throws, so the root is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }

        viewCreated = true;
        String tagSuffix = getTagSuffix();
        String name = getClass().getSimpleName();
        if (StringUtils.isNotEmpty(tagSuffix) && StringUtils.isNotEmpty(name)) {
            tag = name + "_" + tagSuffix;
        } else if (StringUtils.isNotEmpty(name)) {
            tag = name;
        }
        // With swipe-back, the root goes into a fresh wrapper each time.
        if (isSwipeBackEnabled()) {
            FrameLayout rl = new FrameLayout(getContext());
            rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rl.addView(rootView);
            return rl;
        } else {
            return rootView;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isSwipeBackEnabled()) {
            setGestureEnabled(true);
        }
        // FragmentControl also calls onResume directly on the fragment that becomes the new top.
        // The resumed flag stops onShow and page start from firing twice for one visible period.
        if (!resumed
                && FragmentControl.getInstance().getTopFragment() == this) {
            resumed = true;
            onShow();
            StatisticsUtils.onPageStart(tag);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // FragmentControl.pushFragment also calls onPause on the covered fragment. The flag makes
        // onHide and page end run only once until the next onResume.
        if (resumed) {
            resumed = false;
            onHide();
            StatisticsUtils.onPageEnd(tag);
        }
    }

    /**
     * Set once onLazyLoad has run and never reset, so loading happens at most once per instance.
     */
    private boolean lazyLoaded;
    /**
     * Tells fragments that never received a hint (those not in a pager) apart from pager pages;
     * the former lazy-load unconditionally in onViewCreated.
     */
    private boolean userVisibleHintSet;
    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!userVisibleHintSet) {
            userVisibleHintSet = true;
        }
        userVisible = isVisibleToUser;
        // A hint that arrives before the view exists is only recorded; onViewCreated acts on the
        // stored value later.
        if (!viewCreated) {
            return;
        }
        // The first visible hint triggers the lazy load, which records the page start itself.
        // After that, each change goes to onVisibilityChanged, and a visible hint records the page
        // start.
        if (isVisibleToUser && !lazyLoaded) {
            lazyLoadIfNeeded();
        } else {
            if (isVisibleToUser) {
                StatisticsUtils.onPageStart(tag);
            }
            onVisibilityChanged(isVisibleToUser);
        }
    }

    private void lazyLoadIfNeeded() {
        // With a hint recorded, loading waits for the page to be visible. Without a hint, it loads
        // right away.
        if (userVisibleHintSet) {
            if (userVisible) {
                StatisticsUtils.onPageStart(tag);
                onLazyLoad();
                lazyLoaded = true;
            }
        } else {
            onLazyLoad();
            lazyLoaded = true;
        }
    }

    protected View getRootView() {
        return rootView;
    }

    protected FrameLayout getAboveContainer() {
        return aboveContainer;
    }

    protected FrameLayout getStateContainer() {
        return stateContainer;
    }

    protected FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * Replaces any overlay that is already present; a null view leaves the container as it is.
     */
    protected void showAboveView(View view) {
        if (view != null) {
            ViewGroup container = getAboveContainer();
            container.removeAllViews();
            container.addView(view);
        }
    }

    protected void clearAboveView() {
        ViewGroup container = getAboveContainer();
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
    }

    /**
     * Drops the state view and makes the content visible again.
     */
    protected void hideStateView() {
        ViewGroup stateContainer = getStateContainer();
        if (stateContainer.getChildCount() > 0) {
            stateContainer.removeAllViews();
        }
        getContentContainer().setVisibility(View.VISIBLE);
    }

    /**
     * The view is added only when the container is empty, so a second call keeps the first content
     * view. Any state view is still cleared.
     */
    protected void showContentView(View view) {
        if (view != null) {
            ViewGroup container = getContentContainer();
            container.setVisibility(View.VISIBLE);
            if (container.getChildCount() == 0) {
                container.addView(view);
            }
            getStateContainer().removeAllViews();
        }
    }

    /**
     * Clears the overlay and collapses the content with GONE, so the state view takes its place. A
     * null view changes nothing.
     */
    protected void showStateView(View view) {
        if (view != null) {
            getAboveContainer().removeAllViews();
            getContentContainer().setVisibility(View.GONE);
            ViewGroup container = getStateContainer();
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        PermissionUtils.reset();
        super.onDestroyView();
        if (isEventBusEnabled()) {
            EventBusHelper.unregister(this);
        }
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        if (null != rootView) {
            rootView.setOnClickListener(null);
        }
        // The presenter is reset rather than dropped, because onCreateView reuses it.
        if (presenter != null) {
            presenter.reset();
        }
        releaseResources();
        // For a main fragment, this lifts the orientation lock from lockPortraitIfMainFragment when a
        // LivePlayFragment is still in the stack.
        enableOrientationForLivePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.sink(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showErrorCode(int msgCode) {
        // Throws FragmentDetachedException when detached. After that check, the host must be a
        // BaseActivity or the cast fails.
        checkAttached();
        ((BaseActivity) activity).showErrorCode(msgCode);
    }

    @Override
    public void showLoading() {
        checkAttached();
        ((BaseActivity) activity).showLoading();
    }

    @Override
    public void showMessage(String message) {
        checkAttached();
        ((BaseActivity) activity).showMessage(message);
    }

    @Override
    public void hideLoading() {
        checkAttached();
        ((BaseActivity) activity).hideLoading();
    }

    /**
     * Non-throwing counterpart of checkAttached for callers that can skip work when detached.
     */
    protected boolean isAttached() {
        return getActivity() != null;
    }

    private void checkAttached() {
        if (getActivity() == null) {
            throw new FragmentDetachedException();
        }
    }

    protected void setRetryCallback(VoidCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    private void releaseResources() {
    }

    /**
     * 暂无数据 展示界面
     */
    private View noDataView;

    /**
     * Inflates a fresh empty layout on each call, with MainActivity as context. showStateView then
     * hides the content.
     */
    protected void showEmptyView() {
        noDataView = View.inflate(MainActivity.getInstance(), R.layout.layout_no_data_layout, null);
        showStateView(noDataView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super attaches the swipe-back helper first. Fragments without a hint then lazy-load
        // here, before the status bar and orientation are applied.
        super.onViewCreated(view, savedInstanceState);
        if (!lazyLoaded) {
            lazyLoadIfNeeded();
        }
        showStatusBarIfNeeded();
        lockPortraitIfMainFragment();

        // The callback reports the current connection state through onBackGestureChanged.
        setRetryCallback(new VoidCallback() {
            @Override
            public void onDone() {
                onBackGestureChanged(NetworkUtils.isConnected());
            }
        });
    }

    /**
     * Uses the decor view captured in onCreate, not this fragment's window.
     */
    private void showStatusBarIfNeeded() {
        if (isStatusBarNeeded()) {
            ScreenUtils.showStatusBar(MainActivity.getInstance(), decorView);
        }
    }

    /**
     * May return null, in which case the content container stays empty.
     */
    protected abstract View createContentView(Bundle savedInstanceState);

    /**
     * Returning null hides the title container even when hasTitleBar is true.
     */
    protected View createTitleView(LayoutInflater inflater, ViewGroup titleContainer) {
        return null;
    }

    protected abstract P createPresenter();

    /**
     * Not called for the first visible hint, which goes to onLazyLoad instead.
     */
    protected void onVisibilityChanged(boolean visible) {
    }

    /**
     * FragmentControl forwards key events only to the top fragment; return true to consume the
     * event.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onBackGestureChanged(boolean isConnected) {
    }

    /**
     * A non-empty suffix is appended to the class name to form the statistics tag.
     */
    protected String getTagSuffix() {
        return "";
    }

    /**
     * Called from onResume only when this fragment is top of FragmentControl's stack and not
     * already shown.
     */
    public void onShow() {
    }

    public void onHide() {
    }

    protected void onLazyLoad() {
    }

    /**
     * A non-null title bar gets top padding equal to the status bar height when the root is built.
     */
    protected View getTitleBar() {
        return null;
    }

    /**
     * Delivered only when isEventBusEnabled returns true, because registration depends on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyEvent(EventMsg event) { }

    protected boolean hasTitleBar() {
        return true;
    }
    protected boolean isEventBusEnabled() {
        return false;
    }
    protected boolean isStatusBarNeeded() {
        return true;
    }
    /**
     * True by default, so every fragment locks portrait unless it overrides this.
     */
    protected boolean isMainFragment() {
        return true;
    }
    protected Bundle getInitialArgs() {
        return null;
    }

    /**
     * Turns off OrientationManager before forcing portrait.
     */
    private void lockPortraitIfMainFragment() {
        if (isMainFragment()) {
            OrientationManager.setEnabled(false);
            ScreenUtils.setOrientationIfChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void enableOrientationForLivePlayer() {
        if (!isMainFragment()) {
            return;
        }
        // The live player is looked up with its class name as the tag, so it is found only if it
        // was pushed under that tag.
        Fragment fragment = FragmentControl.getInstance().findFragment(LivePlayFragment.class.getName());
        if (fragment == null || !(fragment instanceof LivePlayFragment)) {
            return;
        }
        OrientationManager.setEnabled(true);
    }

    /**
     * This fills the view returned by adapter.getEmptyView(). It returns without change when the adapter or
     * that view is null, and each child is looked up by id and skipped if missing. Offline, msg
     * and resId are replaced by fixed text and the no-wifi icon.
     */
    public void setNoDataView(com.chad.library.adapter.base.BaseQuickAdapter adapter, String msg, int resId) {
        if (adapter == null) {
            return;
        }
        if (adapter.getEmptyView() == null) {
            return;
        }
        // Connectivity is checked at call time, so a later change of network state needs another
        // call.
        if (NetworkUtils.isConnected()) {
            //网络正常时，显示传入的提示内容
            if (adapter.getEmptyView().findViewById(R.id.tv_no_data_content) != null) {
                ((TextView) adapter.getEmptyView().findViewById(R.id.tv_no_data_content)).setText(msg);
            }
            if (adapter.getEmptyView().findViewById(R.id.iv_no_data) != null) {
                ((ImageView) adapter.getEmptyView().findViewById(R.id.iv_no_data)).setImageResource(resId);
            }
        } else {
            //网络断开时，显示网络断开界面
            if (adapter.getEmptyView().findViewById(R.id.tv_no_data_content) != null) {
                ((TextView) adapter.getEmptyView().findViewById(R.id.tv_no_data_content)).setText("\u5440\uff0c\u2f79\u7edc\u51fa\u4e86\u95ee\u9898");
            }
            if (adapter.getEmptyView().findViewById(R.id.iv_no_data) != null) {
                ((ImageView) adapter.getEmptyView().findViewById(R.id.iv_no_data)).setImageResource(R.drawable.icon_no_wifi_icon);
            }
        }
    }

    /**
     * Works like setNoDataView but fills an image and two texts. Offline, all three are replaced
     * by fixed values, and each child is skipped when missing.
     */
    public void setEmptyView(com.chad.library.adapter.base.BaseQuickAdapter adapter, String titleText, String contentText, int resId) {
        if (adapter == null) {
            return;
        }
        if (adapter.getEmptyView() == null) {
            return;
        }
        if (NetworkUtils.isConnected()) {
            //网络正常时，显示传入的提示内容
            if (adapter.getEmptyView().findViewById(R.id.iv_empty) != null) {
                ((ImageView) adapter.getEmptyView().findViewById(R.id.iv_empty)).setImageResource(resId);
            }
            if (adapter.getEmptyView().findViewById(R.id.tv_empty_title) != null) {
                ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_title)).setText(titleText);
            }
            if (adapter.getEmptyView().findViewById(R.id.tv_empty_content) != null) {
                ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_content)).setText(contentText);
            }
        } else {
            //网络断开时，显示网络断开界面
            if (adapter.getEmptyView().findViewById(R.id.iv_empty) != null) {
                ((ImageView) adapter.getEmptyView().findViewById(R.id.iv_empty)).setImageResource(R.drawable.icon_empty_image_0);
            }
            if (adapter.getEmptyView().findViewById(R.id.tv_empty_title) != null) {
                ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_title)).setText("\u65e0\u6cd5\u83b7\u53d6\u7f51\u7edc\u5185\u5bb9");
            }
            if (adapter.getEmptyView().findViewById(R.id.tv_empty_content) != null) {
                ((TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_content)).setText("\u522b\u7d27\u5f20\uff0c\u8bf7\u68c0\u67e5\u4e00\u4e0b\u7f51\u7edc\uff01");
            }
        }
    }


    /**
     * Unchecked exception thrown by checkAttached, so the forwarding methods fail fast instead of
     * casting a null host.
     */
    public static class FragmentDetachedException extends RuntimeException {
        public FragmentDetachedException() {
            super("Fragment has disconnected from Activity ! - -.");
        }
    }
}
