/*
 * Controls a loading panel with an animated logo. setLoadingVisibility shows or hides the panel
 * and starts or detaches the logo's Fresco controller. onFirstLoad builds two layout params: full
 * width with a fixed 203dp height, and full screen. updateLayout and onStatusChanged then switch
 * the panel between these two according to status values 1 and 2. Both depend on onFirstLoad
 * having run first.
 */
package cn.talvavel.seefm.ui.live.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @desc 直播加载状态
 */
public class LivePlayLoadingView extends LiveBaseView {
    /**
     * Filled in by the generated binding and set back to null by its unbind. The methods below
     * check for null so they do nothing after unbind.
     */
    @BindView(R.id.page_live_loading)
    View loadingView;
    @BindView(R.id.logo_loading)
    SimpleDraweeView loadingLogo;
    private FrameLayout.LayoutParams fixedHeightParams;
    private FrameLayout.LayoutParams matchParentParams;
    private TextView tipView = null;

    LivePlayLoadingView(View rootView, LiveRoomPresenter presenter) {
        super(rootView, presenter);
    }

    private void showLoadingLogo() {
        if (loadingLogo != null) {
            // The logo resource is loaded again each time the panel becomes visible, which follows
            // a detach in hideLoadingLogo.
            FrescoImageLoader.loadResImage(loadingLogo, R.drawable.icon_player_loading);
        }
    }

    public void setTip(String msg) {
        if (tipView != null) {
            tipView.setText(msg);
        }
    }

    private void hideLoadingLogo() {
        if (loadingLogo != null) {
            // Detaching the drawee controller stops the logo while the panel is hidden. A view
            // without a controller is left alone.
            DraweeController controller = loadingLogo.getController();
            if (controller != null) {
                controller.onDetach();
            }
        }
    }

    /**
     * 显示隐藏当前View
     *
     * @param visibility View.VISIBLE / View.GONE
     */
    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
            // Any value other than VISIBLE, including INVISIBLE, takes the hide path and detaches
            // the logo.
            if (visibility == View.VISIBLE) {
                showLoadingLogo();
            } else {
                hideLoadingLogo();
            }
        }
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    @Override
    protected void onFirstLoad() {
        // Each params object is created once and then reused. Until this runs both fields are
        // null, and setLayoutParams would be given null.
        if (fixedHeightParams == null) {
            fixedHeightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils
                    .getDimensionPixels(R.dimen.dp_203));
        }
        if (matchParentParams == null) {
            matchParentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                    .LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void updateLayout(int bottom, int oldStatus, int curStatus, int statusBarHeight) {
        // This depends on oldStatus, not curStatus. An old status of 1 gives the fixed 203dp
        // height, an old status of 2 gives full screen, and any other value keeps the current
        // params.
        if (1 == oldStatus) {
            loadingView.setLayoutParams(fixedHeightParams);
        } else if (2 == oldStatus) {
            loadingView.setLayoutParams(matchParentParams);
        }
    }

    @Override
    protected void onStatusChanged(int oldStatus, int newStatus) {
        // Acts only when the new status is 1. Coming from 2 the panel goes full screen, and
        // staying at 1 it returns to the fixed height.
        if (1 == newStatus) {
            if (oldStatus == 2) {
                loadingView.setLayoutParams(matchParentParams);
            } else if (oldStatus == 1) {
                loadingView.setLayoutParams(fixedHeightParams);
            }
        }
    }
}
