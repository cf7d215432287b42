/*
 * Lets the user turn part of an amount, passed in as the "withdraw" argument, into beans. The
 * amount is shown multiplied by 0.01, and the edit box is preset to that value. Each text change
 * recomputes beanCount as the typed value times 10, and the text is reset to the full amount when
 * the request would exceed it. The exchange button sends beanCount times 10 to the user manager.
 * The result comes back as event 5022, which on success refreshes balances and pops the screen,
 * and otherwise shows the message carried in the result.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.DecimalInputFilter;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.WalletPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.StringUtils;

/**
 * 钱包兑换界面
 */

public class WalletExchangeFragment extends BaseFragment {

    @BindView(R.id.wallet_exchange_title_view)
    ZGTitleBar wallet_exchange_title_view;

    @BindView(R.id.tv_bean_num)
    TextView tv_bean_num;

    @BindView(R.id.tv_balance)
    TextView tv_balance;

    @BindView(R.id.tv_remind)
    TextView tv_remind;

    @BindView(R.id.edit_money)
    ClearEditText edit_money;

    /**
     * Amount read from the "withdraw" argument, in the same raw units as the exchange request; it
     * stays 0 when no arguments are given.
     */
    private int withdrawAmount;

    /**
     * Beans requested, equal to the typed value times 10. Requests use beanCount times 10, so each
     * bean costs 10 units of withdrawAmount.
     */
    int beanCount = 0;

    protected BaseClearScreenPresenter initPresenter() {
        return createPresenter();
    }

    public static WalletExchangeFragment newInstance() {
        return new WalletExchangeFragment();
    }


    @Override
    protected View createContentView(Bundle savedInstanceState) {
        View inflate = getLayoutInflater().inflate(R.layout.fragment_exchange_layout, null, false);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            withdrawAmount = arguments.getInt("withdraw");
            // Example: withdraw 1000 gives 100 beans before any typing, matching the 1000 times
            // 0.01 = 10 preset in the box.
            beanCount = withdrawAmount / 10;

        }
        wallet_exchange_title_view.setTitle("兑换");
        wallet_exchange_title_view.setOnLeftClickListener(new ZGTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                FragmentControl.getInstance().popFragment();
            }
        });


        tv_balance.setText("账户余额：   " + StringUtils.formatDecimal(withdrawAmount * 0.01, 2));
        // The text is preset before the watcher is added, so it does not run afterTextChanged, and
        // beanCount keeps the value derived from the arguments.
        edit_money.setText(StringUtils.formatDecimal(withdrawAmount * 0.01, 1));
        tv_bean_num.setText(withdrawAmount / 10 + "   播豆");
        edit_money.setFilters(new InputFilter[]{new DecimalInputFilter(1)});
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    try {
                        // The cast truncates, so typing 2.5 gives 25 beans.
                        beanCount = (int) (Float.parseFloat(s.toString()) * 10);

                        if (beanCount % 1 == 0) {
                            tv_bean_num.setText(beanCount + "   播豆");
                            tv_remind.setVisibility(View.INVISIBLE);
                        } else {
                            tv_remind.setVisibility(View.VISIBLE);
                            tv_remind.setText("请输入正确的数字");
                        }

                        // Example with withdrawAmount 1000: typing 12.5 gives beanCount 125, and
                        // 1250 > 1000, so the box is reset to the full amount. That setText
                        // re-enters afterTextChanged, which sets beanCount to 100 and hides the
                        // hint before this call shows the shortage message.
                        if ((beanCount * 10) > withdrawAmount) {

                            edit_money.setText(StringUtils.formatDecimal(withdrawAmount * 0.01, 1));
                            // Moves the cursor to the end after the text is replaced.
                            edit_money.setSelection(edit_money.getText().length());
                            tv_remind.setVisibility(View.VISIBLE);
                            tv_remind.setText("兑换余额不足");
                        }
                    } catch (NumberFormatException exception) {
                        // Text that does not parse, such as a lone ".", resets beanCount to 0, so
                        // exchange refuses it.
                        exception.printStackTrace();
                        beanCount = 0;
                        tv_bean_num.setText(beanCount + "   播豆");
                        tv_remind.setVisibility(View.VISIBLE);
                        tv_remind.setText("请输入正确的数字");
                    }
                } else {
                    // An empty box gives beanCount 0, so pressing exchange shows the zero-amount
                    // toast.
                    beanCount = 0;
                    tv_bean_num.setText("");
                    tv_remind.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    protected View getTitleBar() {
        return wallet_exchange_title_view;
    }

    @OnClick(R.id.btn_exchange)
    public void exchange(View view) {
        // Zero or negative requests are rejected here; otherwise the raw amount, not the bean
        // count, is sent.
        if (beanCount * 10 > 0) {
            ModuleManager.getUserManager().exchangeBeans(beanCount * 10);
        } else {
            ToastUtils.showToast("兑换金额不能为零");
        }

    }

    /**
     * 接收并处理事件消息
     */
    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            // 兑换 结果
            case 5022:

                handleExchangeResult(event);

                break;
        }
    }

    private void handleExchangeResult(EventMsg event) {
        // A missing payload counts as failure. On success, balances are requested again before
        // leaving, so their listeners receive fresh figures.
        if (event.getData() == null) {
            ToastUtils.showToast("兑换失败");
            return;
        }
        BalanceBean bean = (BalanceBean) event.getData();
        if (bean.isOk()) {
            ToastUtils.showToast("兑换成功");
            ModuleManager.getUserManager().requestBalance(1);
            ModuleManager.getUserManager().refreshBalance();
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showToast(bean.getM());
        }

    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while edit_money is still assigned, before the base teardown
        // runs.
        ClickUtils.hideSoftInput(MainActivity.getInstance(), edit_money);
        super.onDestroyView();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    protected WalletPresenter createPresenter() {
        return null;
    }
}
