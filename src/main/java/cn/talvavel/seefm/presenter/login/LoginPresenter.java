/*
 * Passes login, SMS code, password and account-binding requests straight to the session API or the
 * user manager. It also handles their results. An SMS-code event shows a toast and, on success,
 * starts a countdown on the given button. A login result either closes the login screens and kicks
 * off post-login syncing, or toasts the server message.
 */
package cn.talvavel.seefm.presenter.login;

import android.widget.Button;

import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.SmsCountDownTimer;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.user.LoginFragment;

public class LoginPresenter extends BaseClearScreenPresenter {


	public void sendSmsCode(String mobile){
		ModuleManager.getSessionApi().sendSmsCode(mobile);
	}

	public void sendForgetCode(String mobile) {
		ModuleManager.getUserManager().sendForgetCode(mobile);
	}

	/**
	 * Goes to the session API, while resetPassword goes through the user manager.
	 */
	public void login(String mobile, String smsCode) {
		ModuleManager.getSessionApi().login(mobile, smsCode);
	}

	public void checkSmsCode(String mobile, String smsCode) {
		ModuleManager.getSessionApi().checkSmsCode(mobile, smsCode);
	}

	public void resetPassword(String mobile, String password) {
		ModuleManager.getUserManager().resetPassword(mobile, password);
	}


	public void loginWithPassword(String mobile,String password){
		ModuleManager.getSessionApi().loginWithPassword(mobile,password);
	}
	/**
	 * A null event counts as failure; otherwise the event's data must be a DeviceData, which is
	 * checked with isOk.
	 */
	public void handleSmsCodeResult(EventMsg eventData,Button button) {
		if (eventData == null) {
			ToastUtils.showToast("发送失败");
			return;
		}
		DeviceData modelData = (DeviceData) eventData.getData();
		if(modelData!=null && modelData.isOk()){
			ToastUtils.showToast("发送成功");
			// 60000 ms counted down in 1000 ms ticks, so the button is driven for 60 seconds.
			SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60000L, 1000L,button);
			countDownTimer.start();
			LogUtils.info("DataTAG", "-getSms-onNext-->" + modelData.toString());
		}else{
			// Covers both a null DeviceData and one that isn't ok; the error text comes from the
			// event.
			ToastUtils.showError(eventData);
		}
	}

	/**
	 * A null result is ignored silently; success needs both isOk and a non-empty number.
	 */
	public void handleLoginResult(LoginData retData) {
		if(retData==null)return;
		if (retData.isOk() &&StringUtils.isNotEmpty(retData.getNumber())){
			FragmentControl.getInstance().closeFragmentUpToMode(LoginFragment.class.getName(),true);
			// Only first_login equal to 1 opens password setup, and it does so after the login
			// fragments are closed.
			if (retData.getFirst_login() == 1) {
				Navigator.openSetPwd(LoginType.TYPE_PRIMARY);
			}
			ModuleManager.getUserManager().refreshUserInfo();
			ModuleManager.getGiftRoomManager().syncAfterLogin();
		} else {
			// Shows whatever message getM returns when the login wasn't accepted.
			ToastUtils.showToast(retData.getM());
		}
	}

	/**存储登录记录*/
	public void bindAccount(String code, String mobile, String account) {
		ModuleManager.getUserManager().bindAccount(code, mobile, account);
	}

}
