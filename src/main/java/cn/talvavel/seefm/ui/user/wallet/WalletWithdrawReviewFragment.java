/*
 * Displays the withdraw-review page: BaseFragment takes its layout from createContentView and its
 * title bar from getTitleBar, and onViewCreated then sets the title and back action. Initial args
 * are null, so newInstance needs nothing from the caller.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.WalletPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;

/**
 * 提现审核中
 */
public class WalletWithdrawReviewFragment extends BaseFragment {

    @BindView(R.id.wallet_withdraw_review_title_view)
    ZGTitleBar title_view;


    protected BaseClearScreenPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Returns a new presenter on every call.
     */
    protected WalletPresenter createPresenter() {
        return new WalletPresenter();
    }

    public static WalletWithdrawReviewFragment newInstance() {
        WalletWithdrawReviewFragment fragment = new WalletWithdrawReviewFragment();
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // here; BaseFragment places the view.
        return getLayoutInflater().inflate(R.layout.fragment_wallet_withdraw_review, null, false);
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button only pops the current fragment.
        title_view.setTitle("提取");
        title_view.setOnLeftClickListener(new ZGTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
