/*
 * Password-setting screen where the user enters a password twice, each field with a toggle that
 * shows or hides its text. The complete button is enabled only while both fields hold text. On
 * click, submit checks the input locally and passes the new password to the user manager. The
 * outcome arrives later as an EventMsg with code 5005 carrying an EmptyBean, and on success the
 * fragment pops itself. An optional "from" argument changes the screen: 1 adds a skip action and
 * notifies the user manager when the view is destroyed, and 2 relabels the complete button.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

public class SetPwdFragment extends BaseFragment {

    @BindView(R.id.set_pwd_title_view)
    ZGTitleBar set_pwd_title_view;
    @BindView(R.id.set_pwd_toggle)
    ToggleButton set_pwd_toggle;
    @BindView(R.id.set_pwd_toggle_again)
    ToggleButton set_pwd_toggle_again;
    @BindView(R.id.set_pwd_et)
    EditText set_pwd_et;
    @BindView(R.id.set_pwd_et_again)
    EditText set_pwd_et_again;
    @BindView(R.id.complete_btn)
    Button complete_btn;

    /**
     * Value of the "from" argument, -1 when it is absent; set in initViews and read again in
     * onDestroyView.
     */
    int fromType = -1;


    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return createReportPresenter();
    }

    public static SetPwdFragment newInstance() {
        return new SetPwdFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_set_password, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        // Arguments are optional; without them fromType stays -1, so neither the skip action nor
        // the relabel is applied.
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromType = arguments.getInt("from", -1);
            switch (fromType) {
                case 1:
                    // Case 1 adds a right-side skip action that pops the fragment without setting
                    // a password.
                    set_pwd_title_view.setRightText("跳过");
                    set_pwd_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            FragmentControl.getInstance().popFragment();
                        }
                    });
                    break;
                case 2:
                    complete_btn.setText("完成");
                    break;
                default:
                    break;
            }

        }

        set_pwd_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        set_pwd_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    set_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    set_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the display mode changes.
                set_pwd_et.setSelection(set_pwd_et.getText().length());
            }
        });
        set_pwd_toggle_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    set_pwd_et_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    set_pwd_et_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                set_pwd_et_again.setSelection(set_pwd_et_again.getText().length());
            }
        });
        // This watcher and the one on the first field apply the same rule from opposite sides.
        // Whichever field changes last, the button ends up red and clickable only if both fields
        // have text, and grey and unclickable otherwise.
        set_pwd_et_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = set_pwd_et.getText().toString();
                if (editable.length() > 0 && s.length() > 0) {
                    complete_btn.setBackgroundResource(R.drawable.bg_round_red);
                    complete_btn.setClickable(true);
                } else {
                    complete_btn.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    complete_btn.setClickable(false);
                }
            }
        });
        set_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = set_pwd_et_again.getText().toString();
                if (editable.length() > 0 && s.length() > 0) {
                    complete_btn.setBackgroundResource(R.drawable.bg_round_red);
                    complete_btn.setClickable(true);
                } else {
                    complete_btn.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    complete_btn.setClickable(false);
                }
            }
        });
    }


    @Override
    protected View getTitleBar() {
        return set_pwd_title_view;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Results with code 5005 are cast to EmptyBean; other codes get just the base class
        // handling.
        if (msg.getCode() == 5005) {
            handleSetPwdResult((EmptyBean) msg.getData());
        }
    }

    private void handleSetPwdResult(EmptyBean bean) {
        // A missing bean is ignored, leaving the screen and its input unchanged.
        if (bean == null) {
            return;
        }
        // On success the screen closes; otherwise the bean's message is shown and the fields keep
        // their text so the user can retry.
        if (bean.isOk()) {
            ToastUtils.showToast("设置成功");
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showToast(bean.getM());
        }
    }

    @OnClick({R.id.complete_btn})
    public void onClickView(View v) {
        // The binding wires only the complete button to this handler.
        if (v.getId() == R.id.complete_btn) {
            submit();
        }
    }

    private void submit() {
        String newPwd = set_pwd_et.getText().toString();
        String againPwd = set_pwd_et_again.getText().toString();
        // The checks run in order and stop at the first failure: empty first field, empty second
        // field, format through isValidPassword, then equality. For example, with the first field
        // filled and the second empty, only the second-field toast appears, even if the passwords
        // would also differ.
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(againPwd)) {
            ToastUtils.showToast("请再次确认登录密码");
            return;
        }

        if (!StringUtils.isValidPassword(newPwd)) {
            ToastUtils.showToast("请输入长度为6-16位密码");
            return;
        }
        if (!StringUtils.isEqual(newPwd, againPwd)) {
            ToastUtils.showToast("两次输入密码不一致");
            return;
        }
        // Nothing waits here for the outcome; it arrives later through onReceiveEvent with code
        // 5005.
        ModuleManager.getUserManager().setPassword(newPwd);
    }

    public ReportPresenter createReportPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // In the from-1 flow the user manager is told the page closed, whether the user saved,
        // skipped or went back.
        if (fromType == 1) {
            ModuleManager.getUserManager().onSetPwdPageClosed();
        }
        // Hides the keyboard before the views are released, using the first password field as the
        // focus reference.
        ClickUtils.hideSoftInput(MainActivity.getInstance(), set_pwd_et);

        super.onDestroyView();
    }
}
