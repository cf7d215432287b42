/*
 * Lets the logged-in user enter a six-digit SMS code on an on-screen keypad and submits it for
 * checking. It shows the user's mobile number and a six-slot code grid, and it starts a resend
 * countdown when the screen opens. Each digit key fills the first empty slot, and delete clears
 * the last filled slot. When the sixth slot is filled, the joined code is sent to checkSmsCode
 * with that mobile number. Replies come back as events: 4000 for sending a code and 4010 for
 * verifying one, and a successful verification closes the screen and posts event 5049.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.SmsCountDownTimer;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SendCodeFragment extends BaseFragment {


    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.btn_getSms)
    Button btn_getSms;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public static SendCodeFragment newInstance() {
        SendCodeFragment fragment = new SendCodeFragment();
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_send_code_window, null, false);
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Read once in onViewCreated. It is an empty string when there is no login data, and it is the
     * number used when submitting the code.
     */
    String mobile;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
         mobile=ModuleManager.getUserManager().getLoginData()!=null?ModuleManager.getUserManager().getLoginData().getMobile():"";
        initCodeGrid();
    }


    @BindView(R.id.rl_code)
    RecyclerView rl_code;

    BaseQuickAdapter<CodeDigit, BaseViewHolder> codeAdapter;
    /**
     * The grid has 6 columns, one per code digit. resetCodeDigits must run after codeAdapter is
     * created because it hands the new list to the adapter.
     */
    private void initCodeGrid() {

        codeAdapter = new BaseQuickAdapter<CodeDigit, BaseViewHolder>(R.layout.item_code_item) {
            @Override
            protected void convert(BaseViewHolder helper, CodeDigit item) {
                // An empty slot holds null or "", so it shows no text.
                helper.setText(R.id.tv_number,item.getText());
            }

        };


        rl_code.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        codeAdapter.bindToRecyclerView(rl_code);
        tv_phone.setText(mobile);
        // The countdown on btn_getSms starts as soon as the screen opens, with 60000 ms in total
        // and 1000 ms ticks.
        new SmsCountDownTimer(60000, 1000, btn_getSms).start();
        resetCodeDigits();
    }
    /**
     * After a reset the list always holds six slots, and they fill from index 0 upward.
     */
    List<CodeDigit> codeDigits;

    /**
     * Builds a fresh list rather than clearing the old one, so the adapter and inputDigit both
     * switch to the new instance.
     */
    public void resetCodeDigits() {
      codeDigits=new ArrayList<>();
      for (int i=0;i<6;i++){
          codeDigits.add(new CodeDigit());
      }
      codeAdapter.setNewData(codeDigits);
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 4000: {
                onSendCodeResult(msg);
                break;
            }
            case 4010: {
                onVerifyResult(msg);
                break;
            }

        }
    }

    /**
     * A null message shows a send-failed toast. On success the countdown restarts and any digits
     * already typed are cleared, so the user enters the new code from the first slot.
     */
    public void onSendCodeResult(EventMsg msg) {
        if (msg == null) {
            ToastUtils.showToast("发送失败");
        } else {

            DeviceData data = (DeviceData) msg.getData();

            if (data != null && data.isOk()) {

                ToastUtils.showToast("发送成功");
                SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60000, 1000, btn_getSms);
                countDownTimer.start();
                resetCodeDigits();

            } else {
                ToastUtils.showError(msg);
            }
        }

    }
    /**
     * A null message is ignored silently. On success the fragment is popped before event 5049 is
     * posted.
     */
    private void onVerifyResult(EventMsg msg) {
        if (msg == null) {
            return;
        }
        EmptyBean data = (EmptyBean) msg.getData();
        if (data != null && data.isOk()) {
            FragmentControl.getInstance().popFragment();
            EventBusHelper.postEvent(new EventMsg(5049));
        } else {
            ToastUtils.showError(msg);
        }
    }
    @OnClick({2131296828, 2131296389, 2131296366, 2131296367, 2131296368, 2131296369, 2131296370, 2131296371,
            2131296372, 2131296373, 2131296374, 2131296375})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.btn_0:
            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
            case R.id.btn_5:
            case R.id.btn_6:
            case R.id.btn_7:
            case R.id.btn_8:
            case R.id.btn_9: {
                Button btn = (Button) view;
                String text = btn.getText().toString();
                inputDigit(text);
                break;
            }
            case R.id.btn_delete: {
                // 删除键
                deleteLastDigit();
                break;
            }
            case R.id.iv_close: {
                // 关闭键位
                FragmentControl.getInstance().popFragment();
                break;
            }
            case R.id.btn_getSms: {
                // The resend runs only when ClickUtils.isFastClick(1000) reports false.
                if (!ClickUtils.isFastClick(1000)) {
                    resendSmsCode();
                }
                break;
            }
        }
    }
    /**
     * Reads the mobile number again from login data instead of using the mobile field. If it is
     * empty, no SMS is requested.
     */
    public void resendSmsCode() {
        String userPhone = ModuleManager.getUserManager().getLoginData() != null ? ModuleManager.getUserManager().getLoginData().getMobile() : "";
        if (!TextUtils.isEmpty(userPhone)) {
            ModuleManager.getSessionApi().sendSmsCode(userPhone);
        }
    }
    /**
     * When slot 5 is filled the code is complete, so further digits are ignored. For example, with
     * slots "1","2" and four empty slots, pressing 3 fills slot 2. Filling slot 5 joins all six
     * texts, for example "123456", and sends them with the mobile number.
     */
    private void inputDigit(String str) {

        if (!TextUtils.isEmpty(codeDigits.get(5).getText())) {
            return;
        }
        CodeDigit codeDigit = null;
        for (int i = 0; i < 6; i++) {
            codeDigit = codeDigits.get(i);
            if (!TextUtils.isEmpty(codeDigit.getText())) {
                continue;
            }
            codeDigit.setText(str);
            codeAdapter.notifyDataSetChanged();

            // 输满6位后提交验证
            if (i == 5) {
                StringBuilder builder = new StringBuilder();
                for (CodeDigit item : codeDigits) {
                    builder.append(item.getText());
                }
                String forvisitCode = builder.toString();
                ModuleManager.getSessionApi().checkSmsCode(mobile,forvisitCode);

            }
            // Breaking after the first empty slot stores exactly one digit per key press.
            break;
        }
    }
    /**
     * Because slots fill from the front, an empty slot 0 means nothing has been entered. Otherwise
     * the scan from index 5 down clears only the last filled slot, leaving "" there, which
     * TextUtils.isEmpty also treats as empty.
     */
    private void deleteLastDigit() {
        if (TextUtils.isEmpty(codeDigits.get(0).getText())) {
            return;
        }
        CodeDigit codeDigit = null;
        for (int i = 5; i >= 0; i--) {
            codeDigit = codeDigits.get(i);
            if (!TextUtils.isEmpty(codeDigit.getText())) {
                codeDigit.setText("");
                codeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Holds one slot's text. It starts as null, and a delete sets it to "".
     */
    class CodeDigit {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
    /**
     * This screen takes no initial arguments.
     */
    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    /**
     * Always returns null, so createPresenter hands the base class no presenter.
     */
    public ReportPresenter newPresenter() {
        return null;
    }
}
