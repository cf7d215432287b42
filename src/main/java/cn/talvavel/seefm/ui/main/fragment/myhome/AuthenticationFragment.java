/*
 * Collects a real name, an ID number and two uploaded ID-card images, keeps the submit button
 * enabled only while all four are present, and sends them through the user manager. On start it
 * asks for the current review status. onReceiveEvent routes incoming event-bus messages by code to
 * the upload, status and submit handlers, which switch between the form scroll view and a message
 * panel. The name and ID fields are refreshed from the text boxes before each check, while
 * facePath and emblemPath are set only by successful upload events.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

public class AuthenticationFragment extends BaseFragment {

	@BindView(value = R.id.sv_content)
	ScrollView sv_content;
	@BindView(value = R.id.ll_no_network)
	View ll_no_network;
	@BindView(value = R.id.tv_fail)
	View tv_fail;
	@BindView(value = R.id.btn_submit)
	Button btn_submit;
	@BindView(value = R.id.iv_no_data)
	ImageView iv_no_data;
	@BindView(value = R.id.tv_no_data_content)
	TextView tv_no_data_content;
	@BindView(value = R.id.edit_name)
	ClearEditText edit_name;
	@BindView(value = R.id.edit_id)
	ClearEditText edit_id;
	@BindView(value = R.id.title_view)
	ZGTitleBar title_view;
	@BindView(value = R.id.iv_face)
	SimpleDraweeView iv_face;
	@BindView(value = R.id.iv_emblem)
	SimpleDraweeView iv_emblem;

	/**
	 * Trimmed text of the name and ID boxes, reread from the views before each use; empty until
	 * first read.
	 */
	private String realName = "";
	private String idNumber = "";
	/**
	 * Server-side paths of the front and back images, taken from element 1 of a successful
	 * upload's file array; null until then, which keeps submit disabled.
	 */
	private String facePath;
	private String emblemPath;

	public static AuthenticationFragment newInstance() {
		return new AuthenticationFragment();
	}
       
    /**
     * Read from the "from" argument in onViewCreated; stays -1 without arguments, and the value 2
     * suppresses the rejected-status dialog.
     */
    private int fromType=-1;//设置跳转来源

	@Override
	protected BaseClearScreenPresenter createPresenter() {
		return null;
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	@Override
	protected View createContentView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.fragment_identity_authentication, null, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
			fromType=bundle.getInt("from",-1);
		}
		title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
			@Override
			public void onBackClick() {
				FragmentControl.getInstance().popFragment();
			}
		});
		iv_no_data.setImageResource(R.drawable.icon_null_attestation);

		//拉取申请的状态
		ModuleManager.getUserManager().requestAuthenticationStatus();
		// Only updateSubmitState turns the button back on.
		btn_submit.setEnabled(false);

		edit_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refreshes idNumber from the other box; this box is judged only by the length of
				// s.
				if (edit_id.getText() != null) {
					idNumber = edit_id.getText().toString();
					idNumber = idNumber.trim();
				}
				//传入占位值，仅用于判断是否为空
				if (s.length() > 0)
					updateSubmitState("name", idNumber, facePath, emblemPath);
				else
					updateSubmitState("", idNumber, facePath, emblemPath);
			}

		});
		edit_id.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the name watcher: refreshes realName and passes the placeholder
				// "idNum" when this box has text.
				if (edit_name.getText() != null) {
					realName = edit_name.getText().toString();
					realName = realName.trim();
				}
				if (s.length() > 0)
					updateSubmitState(realName, "idNum", facePath, emblemPath);
				else
					updateSubmitState(realName, "", facePath, emblemPath);
			}

		});
	}

	/**
	 * The pickers get tag 3 for the front (fl_face) and tag 4 for the back (fl_emblem), the same
	 * values handleUploadResult uses to decide which image a result fills.
	 */
	@OnClick(value = { R.id.btn_submit, R.id.fl_face, R.id.fl_emblem }) public void click(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				validateAndSubmit();
				break;
			case R.id.fl_face:
				new MediaPicker(MediaPicker.FileType.ids, 3, true).open();
				break;
			case R.id.fl_emblem:
				new MediaPicker(MediaPicker.FileType.ids, 4, true).open();
				break;
		}
	}

	/**提交前判断*/
	private void validateAndSubmit() {
		// Checks run in the order name, ID, front, back; the first empty one shows its toast and
		// returns, so only a complete set reaches submitAuthentication.
		if (edit_name.getText() != null) {
			realName = edit_name.getText().toString();
			realName = realName.trim();
		}
		if (edit_id.getText() != null) {
			idNumber = edit_id.getText().toString();
			idNumber = idNumber.trim();
		}
		if (TextUtils.isEmpty(realName)) {
			ToastUtils.showToast("请输入您的姓名");
			return;
		}
		if (TextUtils.isEmpty(idNumber)) {
			ToastUtils.showToast("请输入您的身份证号");
			return;
		}
		if (TextUtils.isEmpty(facePath)) {
			ToastUtils.showToast("请上传身份证正面");
			return;
		}
		if (TextUtils.isEmpty(emblemPath)) {
			ToastUtils.showToast("请上传身份证背面");
			return;
		}
		ModuleManager.getUserManager().submitAuthentication(realName, idNumber, facePath, emblemPath);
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
	public void onDestroyView() {
		// Hides the keyboard for both boxes, then posts event 5048 before the base class tears the
		// view down.
		ClickUtils.hideSoftInput(MainActivity.getInstance(), edit_id);
		ClickUtils.hideSoftInput(MainActivity.getInstance(), edit_name);
		EventBusHelper.postEvent(new EventMsg(5048));
		super.onDestroyView();
	}

	@Override
	public void onReceiveEvent(EventMsg event) {
		super.onReceiveEvent(event);
		// Codes other than these three get only the base handling above.
		switch (event.getCode()) {
			case 5004:
				handleUploadResult(event);
				break;
			case 5047:
				handleStatusResult(event);
				break;
			case 5046:
				handleSubmitResult(event);
				break;
		}
	}

	/**处理申请状态的数据*/
	private void handleStatusResult(EventMsg event) {
		// Null events or payloads are ignored; the payload is cast to StatusBean. Status "0" keeps
		// the form visible, "1" and "2" hide it and show text in the message panel, and any other
		// status changes nothing.
		if (event == null)
			return;
		if (event.getData() == null)
			return;
		StatusBean bean = (StatusBean) event.getData();
		if (bean != null) {
			if (StringUtils.isNotEmpty(bean.getStatus())) {
				switch (bean.getStatus()) {
					case "0"://认证失败
						sv_content.setVisibility(View.VISIBLE);
						ll_no_network.setVisibility(View.GONE);
						// Opening from source 2 skips the re-apply prompt.
						if(fromType!=2){
							showRejectedDialog();
						}
						break;
					case "1"://认证成功
						sv_content.setVisibility(View.GONE);
						ll_no_network.setVisibility(View.VISIBLE);
						tv_no_data_content.setText("身份已认证");
						break;
					case "2"://已申请等待审核

						sv_content.setVisibility(View.GONE);
						ll_no_network.setVisibility(View.VISIBLE);
						tv_no_data_content.setText("身份认证中\n预计5个工作日完成");
						break;
					case "3":

						break;
				}
			}
		}
	}

	/**
	 * 认证未通过时提示重新申请
	 */
	private void showRejectedDialog() {
		// Only Cancel has a listener, and it pops this fragment off the stack.
		ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
		dialog.setMessage("您的身份认证未通过审核，请重新申请。 若有疑问，请联系我方工作人员。");
		dialog.setCancelButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentControl.getInstance().popFragment();
			}
		});
		dialog.setOkButton("确定", null);
		dialog.show();
	}

	/**处理申请结果*/
	private void handleSubmitResult(EventMsg event) {
		if (event == null)
			return;
		if (event.getData() == null)
			return;
		StatusBean bean = (StatusBean) event.getData();
		if (bean != null) {
			// On status "1" the panel shows the same pending text as status "2" in
			// handleStatusResult; any other status passes the whole event to ToastUtils.showError.
			if (TextUtils.equals(bean.getStatus(), "1")) {
				ToastUtils.showToast("提交成功");
				sv_content.setVisibility(View.GONE);
				ll_no_network.setVisibility(View.VISIBLE);
				tv_no_data_content.setText("身份认证中\n预计5个工作日完成");
			} else {
				ToastUtils.showError(event);
			}
		}
	}

	private void handleUploadResult(EventMsg event) {
		if (event == null)
			return;
		// Results with a tag other than 3 or 4 are dropped silently. A null payload skips that
		// filter and shows the failure toast, as does a result that is not ok or whose file array
		// has fewer than two entries.
		DeviceData data = (DeviceData) event.getData();
		if (data != null) {
			if (data.getUploadFromType() != 3 && data.getUploadFromType() != 4)
				return;
		}
		if (data != null && data.isOk()) {
			String[] array = data.getFile();
			if (array != null && array.length > 1) {
				String url = "file://".concat(data.getFilePath());
				if (data.getUploadFromType() == 3) {
					facePath = array[1];
					FrescoImageLoader.loadImage(iv_face, url, R.drawable.icon_app_def_bg);
					iv_face.setVisibility(View.VISIBLE);
				} else if (data.getUploadFromType() == 4) {
					emblemPath = array[1];
					FrescoImageLoader.loadImage(iv_emblem, url, R.drawable.icon_app_def_bg);
					iv_emblem.setVisibility(View.VISIBLE);
				}
				// Both boxes are reread so the button reflects text typed while the upload was
				// running.
				if (edit_name.getText() != null) {
					realName = edit_name.getText().toString();
					realName = realName.trim();
				}
				if (edit_id.getText() != null) {
					idNumber = edit_id.getText().toString();
					idNumber = idNumber.trim();
				}
				updateSubmitState(realName, idNumber, facePath, emblemPath);
			} else {
				ToastUtils.showToast("上传失败,请稍后重试");
			}
		} else {
			ToastUtils.showToast("上传失败,请稍后重试");
		}

	}

	/**
	 * 更新提交按钮的状态
	 */
	public void updateSubmitState(String realName, String idNumber, String facePath, String emblemPath) {
		// Enabled only when all four are non-empty: ("name", "idNum", "x", null) disables it
		// because the back image is missing. The watchers pass placeholders, so only emptiness
		// matters here.
		if (StringUtils.isNotEmpty(realName) && StringUtils.isNotEmpty(idNumber) && StringUtils
				.isNotEmpty(facePath) && StringUtils.isNotEmpty(emblemPath)) {
			btn_submit.setEnabled(true);
		} else {
			btn_submit.setEnabled(false);
		}
	}
}
