package cn.talvavel.seefm.base.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复可点。
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final TextView button;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button == null) {
            return;
        }
        button.setEnabled(false);
        // 向上取整，60000 ms 时先显示 60s
        button.setText(String.valueOf((millisUntilFinished + 999) / 1000).concat("s后重新获取"));
    }

    @Override
    public void onFinish() {
        if (button == null) {
            return;
        }
        button.setEnabled(true);
        button.setText("再次发送");
    }
}
