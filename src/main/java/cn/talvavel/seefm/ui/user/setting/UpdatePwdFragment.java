/*
 * Shows the change-password form, with old, new and confirm fields and a toggle that reveals the
 * old password. The complete button runs local checks in a fixed order and, only if all of them
 * pass, hands the old and new passwords to the user manager's updatePassword. The outcome arrives
 * later as event code 5005: on success the screen shows a toast and pops itself, and on failure it
 * stays open. When the view is torn down, the keyboard is hidden for the old-password field.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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

public class UpdatePwdFragment extends BaseFragment {
    @BindView(R.id.set_pwd_title_view)
    ZGTitleBar set_pwd_title_view;
    @BindView(R.id.pwd_toggle)
    ToggleButton pwd_toggle;
    @BindView(R.id.old_pwd_et)
    EditText old_pwd_et;
    @BindView(R.id.new_pwd_et)
    EditText new_pwd_et;
    @BindView(R.id.check_pwd_et)
    EditText check_pwd_et;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public static UpdatePwdFragment newInstance() {
        return new UpdatePwdFragment();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View createContentView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.fragment_update_password, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        initTitleAndToggle();
    }

    private void initTitleAndToggle() {
        set_pwd_title_view.setTitle("修改密码");
        set_pwd_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // Only old_pwd_et switches between plain and masked text. The new and confirm fields keep
        // the input type the layout gives them.
        pwd_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    old_pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    old_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character, for example at index 8 for an
                // 8-character entry, so typing continues at the end after the switch.
                old_pwd_et.setSelection(old_pwd_et.getText().length());
            }
        });
    }

    @Override
    protected View getTitleBar() {
        return set_pwd_title_view;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Only code 5005 is handled here. SettingFragment listens for the same code and refreshes
        // its password label.
        switch (event.getCode()) {
            case 5005: // password change result
                onChangePwdResult((EmptyBean) event.getData());
                break;
        }
    }

    private void onChangePwdResult(EmptyBean bean) {
        if (bean == null)
            return;
        // On failure the form stays open with the typed text and shows the message from getM.
        if (bean.isOk()) {
            ToastUtils.showToast("修改成功");
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showToast(bean.getM());
        }
    }

    @OnClick({R.id.forget_pwd_tv, R.id.complete_btn})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.complete_btn:
                submitPasswordChange();
                break;
        }
    }

    private void submitPasswordChange() {
        String oldPwd = old_pwd_et.getText().toString();
        String newPwd = new_pwd_et.getText().toString();
        String checkPwd = check_pwd_et.getText().toString();
        // Checks run in this order and stop at the first failure: any empty field, then the format
        // of the confirm entry, then new against confirm, then new against old. Checking only
        // checkPwd's format is enough, because the next step requires newPwd to equal it. For
        // example, old, new and confirm all set to "abcdef12" pass the first three checks and fail
        // the last.
        if(TextUtils.isEmpty(oldPwd)||TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(checkPwd)){
            ToastUtils.showToast("信息请输入完整");
            return;
        }
        if(!StringUtils.isValidPassword(checkPwd)){
            ToastUtils.showToast("请输入长度为6-16位密码");
            return;
        }
        if (!newPwd.equals(checkPwd)) {
            ToastUtils.showToast("两次密码输入不一致,请重新输入");
            return;
        }
        if (newPwd.equals(oldPwd)) {
            ToastUtils.showToast("新密码与旧密码相同,请重新输入");
            return;
        }
        // Both strings are sent as typed, without trimming, so leading or trailing spaces are part
        // of the password.
        ModuleManager.getUserManager().updatePassword(oldPwd, newPwd);
    }

    @Override
    public void onDestroyView() {
        // Uses MainActivity's shared instance, not this fragment's activity, to hide the keyboard
        // tied to old_pwd_et. It runs before the base class's onDestroyView.
        ClickUtils.hideKeyboard(MainActivity.getInstance(), old_pwd_et);
        super.onDestroyView();
    }

    public ReportPresenter newPresenter() {
        return null;
    }
}
