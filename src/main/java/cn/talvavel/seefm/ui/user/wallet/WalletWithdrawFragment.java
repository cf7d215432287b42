/*
 * Lets the user enter a whole amount to withdraw to a WeChat account and checks it against a
 * balance passed in the arguments. onViewCreated reads the type and balance from the arguments,
 * wires the title back action and tracks the typed number in withdrawAmount through a TextWatcher.
 * It also asks the user manager for the bound account. Confirming a valid amount either submits
 * the withdrawal or, when no account is known yet, requests the account again. onReceiveEvent
 * stores the account, binds a submitted account, submits once an account event arrives and handles
 * the withdrawal result.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.entity.WalletRecordBean;
import cn.talvavel.seefm.model.entity.WeiChatAccount;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.WalletPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.model.event.EventMsg;

/**
 * describe:提现
 */

public class WalletWithdrawFragment extends BaseFragment {

  @BindView(R.id.wallet_withdraw_title_view)
  ZGTitleBar wallet_withdraw_title_view;

  @BindView(R.id.et_money_num)
  ClearEditText et_money_num;
  @BindView(R.id.tv_remind)
  TextView tv_remind;

  /**
   * The typed amount in whole units, where 0 means nothing valid was entered; it is multiplied by
   * 100 into the balance's unit when compared and submitted.
   */
  private int withdrawAmount = 0;
  /**
   * Empty until an account event arrives; the confirm button checks it to decide between
   * submitting and reloading the account.
   */
  private String weiChatAccount = "";
  /**
   * Held in hundredths of the typed unit and read from the arguments. It stays 0 without
   * arguments, so every nonzero amount then fails the balance check.
   */
  private int balance;
  /**
   * Read from the "type" argument and passed unchanged to withdraw. Bundle.getString returns null
   * when the key is missing.
   */
  private String withdrawType = "";

  @Override
  protected BaseClearScreenPresenter createPresenter() {
    return newPresenter();
  }

  protected WalletPresenter newPresenter() {
    return new WalletPresenter();
  }

  public static WalletWithdrawFragment newInstance() {
    return new WalletWithdrawFragment();
  }

  @Override
  protected View createContentView(Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.fragment_wallet_withdraw, null, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      withdrawType = bundle.getString("type");
      balance = bundle.getInt("balance", 0);
      LogUtils.debug("balance", "---balance---->" + balance);
    }

    wallet_withdraw_title_view.setTitle("提取现金");
    wallet_withdraw_title_view.setLeftClickListener(new ZGTitleBar.LeftClickListener() {
      @Override
      public void onClick() {
        FragmentControl.getInstance().popFragment();
      }
    });
    et_money_num.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Recomputed on every edit. "120" gives 120 and shows the reminder, since 120 % 50 = 20,
        // while "150" hides it. Text that fails to parse, such as a number beyond int range,
        // resets the amount to 0 but leaves the reminder as it was.
        if (editable != null && editable.length() > 0) {
          try {
            withdrawAmount = Integer.parseInt(editable.toString());
            if (withdrawAmount % 50 != 0) {
              tv_remind.setVisibility(View.VISIBLE);
            } else {
              tv_remind.setVisibility(View.INVISIBLE);
            }
          } catch (NumberFormatException e) {
            e.printStackTrace();
            withdrawAmount = 0;
          }
        } else {
          withdrawAmount = 0;
          tv_remind.setVisibility(View.INVISIBLE);
        }
      }
    });

    // The account arrives later as event 5023.
    ModuleManager.getUserManager().loadWeChatAccount();
  }

  @OnClick({R.id.btn_wei_chat, R.id.btn_affirm_withdraw, R.id.recharge_agreement_tv})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_wei_chat:
        break;
      case R.id.btn_affirm_withdraw:
        //确认提现
        if (withdrawAmount != 0) {
          if (withdrawAmount * 100 > balance) {
            ToastUtils.showToast("余额不足");
            return;
          } else {
            if (withdrawAmount % 50 != 0) {
              ToastUtils.showToast("必须是50的倍数");
              return;
            }
          }
          // 确认提现
          if (StringUtils.isNotEmpty(weiChatAccount)) {
            // The amount is sent in the balance's unit, so typing 100 submits 10000.
            ModuleManager.getUserManager().withdraw(withdrawAmount * 100, weiChatAccount, withdrawType);
          } else {
            // With no account known, this click submits nothing and only requests the account
            // again.
            ModuleManager.getUserManager().loadWeChatAccount();
          }
        } else {
          ToastUtils.showToast("请输入金额");
        }

        break;
      case R.id.recharge_agreement_tv:
        ClickUtils.openWebPage(1);
        break;
      default:
        break;
    }
  }

  @Override
  protected View getTitleBar() {
    return wallet_withdraw_title_view;
  }

  @Override
  public void onReceiveEvent(EventMsg event) {
    super.onReceiveEvent(event);
    if (event != null) {
      switch (event.getCode()) {
        //获取微信账号
        case 5023:
          // Only stores the account; nothing is submitted here.
          if (event.getData() != null) {
            WeiChatAccount weiChatAccount = (WeiChatAccount) event.getData();
            if (weiChatAccount != null) {
              this.weiChatAccount = weiChatAccount.getAccount();
            }
          }
          break;
        //提交微信信息
        case 5024:
          if (event.getData() != null) {
            String account = (String) event.getData();
            if (account != null) {
              // Here the event data is a raw account string, which is passed on to be bound.
              ModuleManager.getUserManager().bindWeChatAccount(account);
            }
          }
          break;
        //确认提现
        case 5025:
          if (event.getData() != null) {
            WeiChatAccount weiChatAccount = (WeiChatAccount) event.getData();
            if (weiChatAccount != null) {
              this.weiChatAccount = weiChatAccount.getAccount();
              // Submits right away with the current amount, scaled by 100 as on the confirm click.
              if (withdrawAmount != 0) {
                ModuleManager.getUserManager().withdraw(withdrawAmount * 100, this.weiChatAccount, withdrawType);
              } else {
                ToastUtils.showToast("请输入金额");
              }
            }
          }
          break;
        case 5026://提现结果
          if (event.getData() != null) {
            WalletRecordBean walletRecordBean = (WalletRecordBean) event.getData();
            if (walletRecordBean != null) {
              // A status of "1" counts as success, so balances are requested again and the success
              // screen opens. Any other status shows the bean's m text as a toast.
              if (StringUtils.isEqual(walletRecordBean.getStatus(), "1")) {
                ModuleManager.getUserManager().requestBalance();
                ClickUtils.openWithdrawSuccess();
              } else {
                ToastUtils.showToast(walletRecordBean.getM());
              }
            }
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  @Override
  protected Bundle getInitialArgs() {
    return null;
  }
}
