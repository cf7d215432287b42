package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.presenter.base.BasePresenter;
import cn.talvavel.seefm.presenter.wallet.WalletPresenter;
import cn.talvavel.seefm.ui.base.ActivityStack;
import cn.talvavel.seefm.ui.base.BaseFragment;

/**
 * 提现审核中
 */
public class WalletWithdrawReviewFragment extends BaseFragment {

    /**
     * The binding class assigns this field by the name title_view, so renaming it means changing
     * both.
     */
    @BindView(R.id.wallet_withdraw_review_title_view)
    ZGTitleBar title_view;


    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Returns a new presenter on every call. providePresenter hands it to the base class.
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
        return getLayoutInflater().inflate(R.layout.fragment_wallet_withdraw_review, null, false);
    }

    @Override
    protected View getTitleBarView() {
        return title_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button only finishes the current entry on ActivityStack.
        title_view.setTitle("提取");
        title_view.setOnLeftClickListener(new ZGTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                ActivityStack.getInstance().finishCurrent();
            }
        });

    }

    @Override
    protected Bundle getBundle() {
        // The fragment takes no arguments.
        return null;
    }
}
