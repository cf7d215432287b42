/*
 * Fragment base for pager pages. After the base visibility handling, every user-visible hint is
 * turned into onFragmentVisible or onFragmentInvisible. A second presenter is created in the
 * constructor.
 */
package cn.talvavel.seefm.ui.base;

import android.view.View;

import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

public abstract class BaseViewPagerFragment<P extends BaseClearScreenPresenter> extends BaseFragment {
    public boolean hasLoaded = false;

    protected P presenter2;

    /**
     * createPresenter runs during construction, before subclass field initializers, so it cannot
     * rely on those fields.
     */
    public BaseViewPagerFragment() {
        this.presenter2 = createPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)  {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.info("jdoe", "---name--->" + this.getClass().getSimpleName() + "---->" +isVisibleToUser);
        // Fires even before the view exists, unlike the base lazy-load handling.
        if (getUserVisibleHint()) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    @Override
    public View getRootView() {
        return super.getRootView();
    }

    @Override
    protected abstract P createPresenter();

    protected abstract void onFragmentInvisible();

    protected abstract void onFragmentVisible();
}
