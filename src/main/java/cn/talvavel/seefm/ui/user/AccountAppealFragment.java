/*
 * Lets the user file an account appeal with an old phone number, a new phone number and a serial
 * number. Three text watchers give the confirm button the rgbFD1031 background and make it
 * clickable only while all three fields hold text. The click handler rejects phone entries shorter
 * than 11 characters, then passes the three values to the session API. A later bus event carries
 * the reply, which shows a toast and, on success, pops the fragment.
 */
package cn.talvavel.seefm.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.login.LoginPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

public class AccountAppealFragment extends BaseFragment {
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.edit_old_phone)
    EditText editOldPhone;
    @BindView(R.id.edit_new_phone)
    EditText editNewPhone;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.edit_trade_serial_number)
    EditText editTradeSerialNumber;

    /**
     * Returns a new LoginPresenter on each call rather than a stored one.
     */
    protected BaseClearScreenPresenter getSwipeBackLayout() {
        return createPresenter();
    }

    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    public static AccountAppealFragment newInstance() {
        return new AccountAppealFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title_view.setTitle("账户申诉");
        // The title bar's back button pops this fragment through the shared FragmentControl
        // instance.
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        // Each watcher reads its own field from the Editable and the other two from their views,
        // so the button state reflects all three fields after any edit. For example, clearing the
        // serial number while both phones are filled makes the button unclickable.
        editOldPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumberNew = editNewPhone.getText().toString();
                String serialNum = editTradeSerialNumber.getText().toString();
                if (s.length() > 0 && phoneNumberNew.length() > 0 && serialNum.length() > 0) {
                    btn_ok.setBackgroundColor(getResources().getColor(R.color.rgbFD1031));
                    btn_ok.setClickable(true);
                } else {
                    btn_ok.setBackgroundColor(getResources().getColor(R.color.rgb3e3e3e));
                    btn_ok.setClickable(false);
                }
            }
        });
        editNewPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumberOld = editOldPhone.getText().toString();
                String serialNum = editTradeSerialNumber.getText().toString();
                if (s.length() > 0 && phoneNumberOld.length() > 0 && serialNum.length() > 0) {
                    btn_ok.setBackgroundColor(getResources().getColor(R.color.rgbFD1031));
                    btn_ok.setClickable(true);
                } else {
                    btn_ok.setBackgroundColor(getResources().getColor(R.color.rgb3e3e3e));
                    btn_ok.setClickable(false);
                }
            }
        });
        editTradeSerialNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumberOld = editOldPhone.getText().toString();
                String phoneNumberNew = editNewPhone.getText().toString();
                if (s.length() > 0 && phoneNumberOld.length() > 0 && phoneNumberNew.length() > 0) {
                    btn_ok.setBackgroundColor(getResources().getColor(R.color.rgbFD1031));
                    btn_ok.setClickable(true);
                } else {
                    btn_ok.setBackgroundColor(getResources().getColor(R.color.bg_ffdddddd));
                    btn_ok.setClickable(false);
                }
            }
        });
    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        String phoneNumberOld = editOldPhone.getText().toString();
        String phoneNumberNew = editNewPhone.getText().toString();
        String serialNum = editTradeSerialNumber.getText().toString();
        // Length is checked only as a lower bound: a 10-character entry is rejected and an
        // 11-character one passes. The old number is checked first, so only the first failing
        // toast is shown.
        if (phoneNumberOld.length() < 11) {
            ToastUtils.showToast("旧手机号错误");
            return;
        }
        if (phoneNumberNew.length() < 11) {
            ToastUtils.showToast("新手机号错误");
            return;
        }
        // The serial number gets no check here beyond the watchers, and the call's result is not
        // used in this method.
        ModuleManager.getSessionApi().submitAccountAppeal(phoneNumberOld, phoneNumberNew, serialNum);
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Only code 4012 is handled here; every other code is seen only by the base class.
        switch (event.getCode()) {
            case 4012:
                handleAppealResult(event);
                break;
        }
    }

    private void handleAppealResult(EventMsg event) {
        // Success needs both c equal to 200 and status "1". A 200 reply with any other status
        // shows the failure toast and stays on screen. A non-200 reply or a null payload shows the
        // event's own message instead.
        if (event.getData() != null) {
            StatusBean bean = (StatusBean) event.getData();
            if (bean.getC() == 200) {
                if ("1".equals(bean.getStatus())) {
                    ToastUtils.showToast("申诉成功");
                    FragmentControl.getInstance().popFragment();
                } else {
                    ToastUtils.showToast("申诉失败");
                }
            } else {
                ToastUtils.showToast(event.getMsg());
            }
        } else {
            ToastUtils.showToast(event.getMsg());
        }
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_account_appeal, null, false);
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
