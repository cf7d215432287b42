/*
 * Shows a screen whose only view is a title bar reading 提取, with a back button that pops the
 * fragment. Unlike the exchange screen, newPresenter() returns a new ReportPresenter, and
 * createPresenter() hands that to the base class. A subclass can override newPresenter() to supply
 * a different presenter.
 */
package cn.talvavel.seefm.ui.user.useless;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

public class WalletWithdrawReviewFragment extends BaseFragment {
    @BindView(R.id.wallet_withdraw_review_title_view)
    ZGTitleBar title_view;

    @Override protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    protected ReportPresenter newPresenter() {
        // A fresh presenter is built on each call; createPresenter() is its only caller here.
        return new ReportPresenter();
    }

    public static WalletWithdrawReviewFragment newInstance() {
        return new WalletWithdrawReviewFragment();
    }

    @Override protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_wallet_withdraw_review, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title_view.setTitle("提取");
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
    }

    @Override protected View getTitleBar() {
        return title_view;
    }

    @Override protected Bundle getInitialArgs() {
        return null;
    }
}
