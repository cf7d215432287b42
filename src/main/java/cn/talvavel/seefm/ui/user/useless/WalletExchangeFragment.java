/*
 * Lets the user turn a withdrawable balance, passed in as the int argument "withdraw" in fen, into
 * 播豆 at 10 fen per bean. onViewCreated reads the argument, fills in the balance, the amount field
 * and the bean count, and attaches a watcher that recomputes the shared beanCount field on every
 * edit and pulls the field back when it exceeds the balance. The exchange button sends beanCount *
 * 10 to the user manager. The result comes back as an event with code 5022, which either refreshes
 * the balance and pops the screen or shows the message returned with it.
 */
package cn.talvavel.seefm.ui.user.useless;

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
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DecimalInputFilter;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

/**
 * 兑换界面
 */
public class WalletExchangeFragment extends BaseFragment{

    @BindView(R.id.wallet_exchange_title_view)
    ZGTitleBar wallet_exchange_title_view;

    // 兑换的播豆
    int beanCount = 0;

    @BindView(R.id.tv_bean_num)
    TextView tv_bean_num;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_remind)
    TextView tv_remind;
    @BindView(R.id.edit_money)
    ClearEditText edit_money;

    // 可提现金额，单位分
    private int withdrawAmount;

    /**
     * Returns whatever newPresenter() gives. Here that is null unless a subclass overrides it.
     */
    @Override protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    protected ReportPresenter newPresenter() {
        return null;
    }

    public static WalletExchangeFragment newInstance() {
        return new WalletExchangeFragment();
    }

    @Override protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_exchange_layout, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a bundle without "withdraw" leaves the
            // balance at zero and exchange() then refuses to send.
            withdrawAmount = bundle.getInt("withdraw");
            // Integer division drops leftover fen: 1234 fen gives 123 beans, and the remaining 4
            // fen cannot be exchanged.
            beanCount = withdrawAmount / 10;
        }
        wallet_exchange_title_view.setTitle("兑换");
        wallet_exchange_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // withdrawAmount * 0.01 turns fen into yuan, so 1234 shows as 12.34.
        tv_balance.setText("账户余额：   " + StringUtils.formatDecimal(withdrawAmount * 0.01, 2));
        edit_money.setText(StringUtils.formatDecimal(withdrawAmount * 0.01, 1));
        tv_bean_num.setText(withdrawAmount / 10 + "   播豆");

        edit_money.setFilters(new InputFilter[]{new DecimalInputFilter(1)});
        edit_money.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the bean count text, hides the reminder and resets
                // beanCount to 0.
                if (s != null && s.length() > 0) {
                    try {
                        // Text such as "." passes the length check but makes parseFloat throw,
                        // which lands in the catch below and resets beanCount to 0.
                        float v = Float.parseFloat(s.toString());
                        // The cast truncates toward zero, so 12.34 yuan becomes 123 beans.
                        beanCount = (int)(v * 10);
                        //上面的v需要乘以10转成整数计算，然后beanCount再转换成整数
                        if (beanCount % 1 == 0) {
                            tv_bean_num.setText(beanCount + "   播豆");
                            tv_remind.setVisibility(View.INVISIBLE);
                        } else {
                            tv_remind.setVisibility(View.VISIBLE);
                            tv_remind.setText("请输入正确的数字");
                        }
                        // beanCount * 10 is back in fen. With a balance of 1234 fen, typing 12.4
                        // gives 124 beans, and 1240 > 1234, so the field is reset.
                        if (beanCount * 10 > withdrawAmount) {
                            // setText fires this watcher again on the reset text, which recomputes
                            // beanCount and may hide the reminder. The reminder is therefore shown
                            // only after setText returns, and the cursor is moved to the end of
                            // the new text.
                            edit_money.setText(StringUtils.formatDecimal(withdrawAmount * 0.01, 1));
                            edit_money.setSelection(edit_money.getText().length());
                            tv_remind.setVisibility(View.VISIBLE);
                            tv_remind.setText("兑换余额不足");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        beanCount = 0;
                        tv_bean_num.setText(beanCount + "   播豆");
                        tv_remind.setVisibility(View.VISIBLE);
                        tv_remind.setText("请输入正确的数字");
                    }

                } else {
                    beanCount = 0;
                    tv_bean_num.setText("");
                    tv_remind.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override protected View getTitleBar() {
        return wallet_exchange_title_view;
    }

    @OnClick(R.id.btn_exchange)
    public void exchange(View view) {
        // beanCount * 10 is the amount in fen passed to the user manager, so 123 beans sends 1230.
        // A count of zero or less only shows a toast.
        if ((beanCount * 10) > 0) {
            ModuleManager.getUserManager().exchangeBeans(beanCount * 10);
        } else {
            ToastUtils.showToast("兑换金额不能为零");
        }
    }

    @Override public void onReceiveEvent(EventMsg evt) {
        super.onReceiveEvent(evt);
        // Only code 5022 is handled here; every other event goes only to the base class.
        if (evt != null && evt.getCode() == 5022) {
            handleExchangeResult(evt);
        }
    }

    /**
     * 兑换结果返回
     */
    private void handleExchangeResult(EventMsg evt) {
        if (evt.getData() != null) {
            // The cast assumes a 5022 event carries a BalanceBean. isOk() then decides between the
            // success path and showing its getM() text.
            BalanceBean bb = (BalanceBean) evt.getData();
            if (bb.isOk()) {
                ToastUtils.showToast("兑换成功");
                ModuleManager.getUserManager().refreshBalance();
                FragmentControl.getInstance().popFragment();
            } else {
                ToastUtils.showToast(bb.getM());
            }
        } else {
            ToastUtils.showToast("兑换失败");
        }
    }

    @Override protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // 隐藏软键盘
        ClickUtils.hideSoftInput(MainActivity.getInstance(), edit_money);
        super.onDestroyView();
    }
}
