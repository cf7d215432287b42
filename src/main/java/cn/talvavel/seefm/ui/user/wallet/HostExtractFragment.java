/*
 * Runs the host withdrawal flow. It loads the withdraw account and limits for the "gift" source
 * type, then checks the typed amount against those limits and against the balance passed in the
 * arguments. Event 5023 fills accountInfo and decides which panel and button state to show.
 * Confirming a valid amount sends a verification code to the login mobile; result 5050 opens the
 * code screen, and event 5049 submits withdrawAmount times 100 to accountNo. WeChat binding goes
 * through loginWithWeChat and event 5024, and events 5025 or 5048 then update accountNo or reload
 * the account.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DecimalInputFilter;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.WalletRecordBean;
import cn.talvavel.seefm.model.entity.WeiChatAccount;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

public class HostExtractFragment extends BaseFragment
{
	@BindView(R.id.wallet_withdraw_title_view)
	ZGTitleBar wallet_withdraw_title_view;

	@BindView(R.id.et_money_num)
	ClearEditText et_money_num;

	@BindView(R.id.btn_wei_chat)
	Button btn_wei_chat;

	@BindView(R.id.btn_affirm_withdraw)
	Button btn_affirm_withdraw;

	@BindView(R.id.tv_agreement)
	TextView tv_agreement;

	// 显示审核中界面
	@BindView(R.id.ll_review)
	View ll_review;
	// 显示申请再次提现界面
	@BindView(R.id.sv_content)
	View sv_content;
	// 显示无网络界面
	@BindView(R.id.ll_no_wifi)
	View ll_no_wifi;

	@BindView(R.id.tv_remind)
	TextView tv_remind;

	/**
	 * Read from the "balance" argument and stays 0 without arguments, in which case every positive
	 * amount fails the balance check.
	 */
	private long balance; // 账户余额 单位分

	/**
	 * Held in yuan as typed, then multiplied by 100 for every comparison and for submission, to
	 * match the hundredths used by balance and the limits; for example, 12.5 becomes 1250.
	 */
	private double withdrawAmount = 0.0; // 提现金额
	/**
	 * While empty, the WeChat button and the confirm step both start a WeChat login instead of
	 * going further.
	 */
	private String accountNo = "";

	/**
	 * Used both for the account request and for the withdraw call.
	 */
	private String sourceType = "gift";

	/**
	 * A default instance, so the limit checks and getHint work before event 5023 replaces it.
	 */
	private WeiChatAccount accountInfo = new WeiChatAccount();

	public static HostExtractFragment newInstance()
	{
		return new HostExtractFragment();
	}

	@Override
	protected Bundle getInitialArgs()
	{
		return null;
	}

	@Override
	protected View createContentView(Bundle savedInstanceState)
	{
		return getLayoutInflater().inflate(R.layout.fragment_wallet_withdraw_host, null, false);
	}

	protected BaseClearScreenPresenter getSwipeBackLayout()
	{
		return createPresenter();
	}

	protected ReportPresenter createPresenter()
	{
		return new ReportPresenter();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (args != null)
		{
			// Defaults to 0 when the key is absent.
			balance = args.getLong("balance", 0);
			LogUtils.print("balance", "---balance---->" + balance);
		}

		wallet_withdraw_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener()
		{
			@Override
			public void onBackClick()
			{
				FragmentControl.getInstance().popFragment();
			}
		});

		// Typed input goes through a DecimalInputFilter built with 2 and is capped at 8
		// characters.
		et_money_num.setFilters(new InputFilter[]{new DecimalInputFilter(2), new InputFilter.LengthFilter(8)});

		et_money_num.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable edit)
			{
				// Every edit re-parses the amount and reruns checkWithdrawLimit with flag 1, which
				// writes any failure message into tv_remind; the reminder is shown only when a
				// limit fails.
				if (edit != null && edit.length() > 0)
				{

					try
					{
						withdrawAmount = Double.parseDouble(edit.toString());
						if (!checkWithdrawLimit(1))
						{
							tv_remind.setVisibility(View.VISIBLE);
						} else
						{
							tv_remind.setVisibility(View.INVISIBLE);
						}
					} catch (NumberFormatException e)
					{
						e.printStackTrace();
						// Text that will not parse, such as a lone ".", resets the amount to 0 and
						// leaves the reminder unchanged.
						withdrawAmount = 0;
					}
				} else
				{
					// An empty field resets the amount and puts the account's hint text back in
					// the reminder.
					withdrawAmount = 0;
					tv_remind.setVisibility(View.VISIBLE);
					tv_remind.setText(accountInfo.getHint());
				}
			}
		});

		// Starts the flow; the reply arrives as event 5023 and is handled by updateAccountInfo.
		ModuleManager.getUserManager().requestWithdrawAccount(sourceType);
	}


	@OnClick({R.id.btn_wei_chat, R.id.btn_affirm_withdraw, R.id.recharge_agreement_tv})
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.recharge_agreement_tv: //微信提现协议
				Navigator.openBlankWeb(1);
				break;
			case R.id.btn_wei_chat: // 绑定微信
				// A WeChat login starts only when no account is bound; its result arrives later as
				// event 5024.
				if (!StringUtils.isNotEmpty(accountNo))
				{
					ModuleManager.getUserManager().loginWithWeChat();
				} else
				{
					ToastUtils.showToast("已绑定微信");
				}
				break;
			case R.id.btn_affirm_withdraw: // 确认提现
				confirmWithdraw();
				break;
		}
	}

	private void confirmWithdraw()
	{
		// is_card 0 or 3 opens authentication, 2 does nothing, 1 continues with the withdrawal
		// checks, and any other value does nothing.
		if (accountInfo.getIs_card() == 0 || accountInfo.getIs_card() == 3)
		{
			Navigator.openAuthentication(2);
		} else if (accountInfo.getIs_card() == 2)
		{
			// 身份认证中
		} else if (accountInfo.getIs_card() == 1)
		{
			if (TextUtils.isEmpty(accountNo))
			{
				ModuleManager.getUserManager().loginWithWeChat();
				return;
			}
			// An exact comparison with 0 works here, because empty or unparseable input sets
			// withdrawAmount to exactly 0.
			if (withdrawAmount == 0)
			{
				ToastUtils.showToast("请输入金额");
				return;
			}
			// Flag 2 reports a failure as a toast; even on success no withdrawal is sent here,
			// because the withdraw call runs only when event 5049 arrives.
			if (checkWithdrawLimit(2))
			{
				String mobile = "";
				if (ModuleManager.getUserManager().getLoginData() != null)
				{
					mobile = ModuleManager.getUserManager().getLoginData().getMobile();
				}
				// Without a login mobile no code is sent and nothing is shown.
				if (!TextUtils.isEmpty(mobile))
				{
					ModuleManager.getUserManager().sendVerifyCode(mobile);
				}
			}
		}
	}

	@Override
	protected View getTitleBar()
	{
		return wallet_withdraw_title_view;
	}

	@Override
	protected boolean isEventBusEnabled()
	{
		return true;
	}

	@Override
	public void onReceiveEvent(EventMsg event)
	{
		super.onReceiveEvent(event);
		if (event == null)
		{
			return;
		}
		switch (event.getCode())
		{
			case 5023:
				updateAccountInfo(event);
				break;
			case 5024:
				// The 5024 payload is a string that is passed on to bindWeChatAccount.
				if (event.getData() != null)
				{
					String param = (String) event.getData();
					if (param != null)
					{
						ModuleManager.getUserManager().bindWeChatAccount(param);
					}
				}

				break;
			case 5050:
				handleCodeResult(event);
				break;

			case 5026:
				// 提现申请
				if (event.getData() != null)
				{
					WalletRecordBean walletRecordBean = (WalletRecordBean) event.getData();
					if (walletRecordBean != null)
					{
						// Status "1" refreshes the withdrawable balance and switches to the review
						// panel; any other status shows the bean's message as a toast.
						if (StringUtils.isEqual(walletRecordBean.getStatus(), "1"))
						{
							// 提现申请成功 直接展示审核中页面 更新用户钱包
							ModuleManager.getUserManager().requestWithdrawableBalance();
							ll_review.setVisibility(View.VISIBLE);
							sv_content.setVisibility(View.GONE);
						} else
						{
							ToastUtils.showToast(walletRecordBean.getM());
						}
					}
				}
				break;
			case 5025:
				if (event.getData() != null)
				{
					WeiChatAccount weiChatAccount = (WeiChatAccount) event.getData();
					if (weiChatAccount != null)
					{
						accountNo = weiChatAccount.getAccount();
						if (StringUtils.isNotEmpty(accountNo))
						{
							btn_wei_chat.setEnabled(false);
						} else
						{
							btn_wei_chat.setEnabled(true);
						}
					}
				}
				break;

			case 5048:
				ModuleManager.getUserManager().requestWithdrawAccount(sourceType);
				break;
			case 5049:
				// Converts yuan to hundredths at the moment the event arrives, for example 12.5 to
				// 1250.0, using withdrawAmount as it stands then.
				ModuleManager.getUserManager().withdraw(withdrawAmount * 100, accountNo, sourceType);
				break;
		}
	}

	private void updateAccountInfo(EventMsg event)
	{
		// The no-network panel is hidden first, whatever the event carries.
		ll_no_wifi.setVisibility(View.GONE);
		if (event == null)
		{
			return;
		}
		if (event.getData() != null)
		{
			// Replaces the default accountInfo; when the event has no data, the previous account
			// info is kept.
			accountInfo = (WeiChatAccount) event.getData();
			if (accountInfo != null)
			{
				// 1 为审核中
				if (accountInfo.getIs_withdraw() == 1)
				{
					ll_review.setVisibility(View.VISIBLE);
					sv_content.setVisibility(View.GONE);
				} else
				{
					ll_review.setVisibility(View.GONE);
					sv_content.setVisibility(View.VISIBLE);
				}

				if (StringUtils.isNotEmpty(accountInfo.getHelp()))
				{
					// The help text is rendered as HTML.
					tv_agreement.setText(Html.fromHtml(accountInfo.getHelp()));
				} else
				{
					tv_agreement.setText("");
				}

				accountNo = accountInfo.getAccount();
				if (StringUtils.isNotEmpty(accountNo))
				{
					btn_wei_chat.setEnabled(false);
				} else
				{
					btn_wei_chat.setEnabled(true);
				}
				// After an account load the reminder always shows the hint, replacing any earlier
				// limit message.
				tv_remind.setText(accountInfo.getHint());

				tv_remind.setVisibility(View.VISIBLE);

				// is_card 0 and 3 keep the confirm button enabled but show the authentication
				// dialog; 2 disables the button with an under-review label.
				if (accountInfo.getIs_card() == 0)
				{
					btn_affirm_withdraw.setText("确认");
					btn_affirm_withdraw.setEnabled(true);
					showAuthDialog(0);

				} else if (accountInfo.getIs_card() == 1)
				{
					btn_affirm_withdraw.setText("确认");
					btn_affirm_withdraw.setEnabled(true);
				} else if (accountInfo.getIs_card() == 2)
				{
					//2 审核中
					btn_affirm_withdraw.setText("身份审核中");
					btn_affirm_withdraw.setEnabled(false);
				} else if (accountInfo.getIs_card() == 3)
				{
					btn_affirm_withdraw.setText("确认");
					btn_affirm_withdraw.setEnabled(true);
					showAuthDialog(3);

				}
			}
		}
	}

	private void showAuthDialog(int authStatus)
	{
		// The message depends on authStatus, and any other value leaves it unset; the dialog
		// cannot be cancelled, so the user must choose between popping this screen and opening
		// authentication.
		final ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
		if (authStatus == 0)
		{
			dialog.setMessage("您的身份认证未通过审核，请重新申请。 若有疑问，请联系我方工作人员。");
		} else if (authStatus == 3)
		{
			dialog.setMessage("您的身份未认证，请前往身份认证。");
		}
		dialog.setCancelButton("取消", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FragmentControl.getInstance().popFragment();
			}
		});
		dialog.setOkButton("确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Navigator.openAuthentication(2);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}


	private void handleCodeResult(EventMsg msg)
	{
		// A null event gets a generic failure toast, since there is no response to report.
		if (msg == null)
		{
			ToastUtils.showToast("获取验证码失败");
			return;
		}

		DeviceData result = (DeviceData) msg.getData();
		// Only a successful code response opens the code screen; a failure shows the server error.
		if (result != null && result.isOk())
		{
			Navigator.openSendCode();
		} else
		{
			ToastUtils.showError(msg);
		}

	}

	public boolean checkWithdrawLimit(int flag)
	{
		String msg = "";
		// 判断剩余提现次数
		if (accountInfo.getExtract_count() < 1 && accountInfo.getExtract_count() != -1)
		{
			msg = "本月已无可提现次数";
		} else if (withdrawAmount * 100 < accountInfo.getOnce_min() && accountInfo.getOnce_min() != -1)
		{
			msg = "最小金额是" + accountInfo.getOnce_min() / 100 + "元";
		} else if (withdrawAmount * 100 > balance)
		{ // 判断余额是否充足
			msg = "余额不足";
		} else if (withdrawAmount * 100 > accountInfo.getOnce_max() && accountInfo.getOnce_max() != -1)
		{ // 判断是否超出最大可提现额度
			msg = "超出最大可提现金额";
		} else if (withdrawAmount * 100 > accountInfo.getMonthly_max() && accountInfo.getMonthly_max() != -1)
		{
			msg = "超出最大可提现金额";
		}
		// Flag 1 writes the message to the reminder and flag 2 shows it as a toast; any other flag
		// returns false with no message shown.
		if (StringUtils.isNotEmpty(msg))
		{
			if (flag == 1)
			{
				tv_remind.setText(msg);
			} else if (flag == 2)
			{
				ToastUtils.showToast(msg);
			}
			return false;
		}
		return true;
	}

	@Override
	public void onDestroyView()
	{
		// The keyboard is hidden before the base class's onDestroyView runs.
		ClickUtils.hideSoftInput(MainActivity.getInstance(), et_money_num);
		super.onDestroyView();
	}
}
