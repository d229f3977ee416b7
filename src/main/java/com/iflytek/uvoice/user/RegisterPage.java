/*
 * Registers a new account from the phone, verification code and password fields of
 * AccountBasePage, then logs in automatically with the same credentials. onConfirm checks the
 * fields and starts UserRegisterRequest behind a cancelable loading dialog with id 1. onTaskResult
 * tells the two requests apart by comparing task.getRequest() with the stored registerTask and
 * loginTask. A successful registration starts UserLoginRequest with the saved phone and password.
 * The login result either stores the user and finishes with login_success, or finishes without it.
 * Canceling dialog 1 cancels the registration request.
 */
package com.iflytek.uvoice.user;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.common.util.StringUtil;
import com.iflytek.net.http.BaseTask;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.res.Analytics;
import com.iflytek.uvoice.request.user.UserLoginRequest;
import com.iflytek.uvoice.request.user.UserRegisterRequest;
import com.iflytek.uvoice.service.UVoiceService;
import com.iflytek.uvoice.user2.UserInfoQuery;
import com.iflytek.uvoice.user2.UserInfoResponse;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class RegisterPage extends AccountBasePage {

	private UserRegisterRequest registerTask;
	private UserLoginRequest loginTask;
	/**
	 * Saved by startRegister so the automatic login after a successful registration can reuse the
	 * credentials the user typed.
	 */
	private String phone;
	private String password;
	
	public RegisterPage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
		this.pageType = "1";

		Analytics.onEvent(context, "register_enter");
	}

	/**
	 * 登录
	 */
	private void startLogin(String phone, String password)
	{
		loginTask = new UserLoginRequest(this, phone, password);
		loginTask.start(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 保存登录用户并返回
	 */
	private void onLoginSucceeded(UserInfoResponse response) {
		// The user info is stored first and extended info is requested after it. The result intent
		// carries login_success=true, which lets the caller tell this finish apart from
		// finishWithFailure, since that one attaches no data.
		DomainInitializer.getInstance().setUserInfo(context, response.userInfo);
		UVoiceService.requestUserExtInfo(context);

		Intent data = new Intent();
		data.putExtra("login_success", true);
		activity.setResult(AnimationActivity.RESULT_OK, data);
		activity.finish();
	}

	private void startRegister(String phone, String code, String password) {
		this.phone = phone;
		this.password = password;

		registerTask = new UserRegisterRequest(this, phone, code, password);
		registerTask.start(context);
		// 1: 注册进度对话框
		showLoading(-1, true, 1);
	}

	private void onSubmit() {
		String phone = getPhone();
		// The fields are checked in order, and the first empty one stops submission. In that case
		// no request starts and the confirm event is not logged.
		if (StringUtil.isEmpty(phone)) return;

		String code = getValidateCode();
		if (StringUtil.isEmpty(code)) return;

		String password = getPassword();
		if (StringUtil.isEmpty(password)) return;

		startRegister(phone, code, password);

		Analytics.onEvent(context, "register_confirm");
	}

	private void cancelRegisterTask() {
		if (registerTask != null) {
			registerTask.cancel();
			registerTask = null;
		}
	}
	private void cancelLoginTask() {
		if (loginTask != null) {
			loginTask.cancel();
			loginTask = null;
		}
	}
	@Override
	public void onTaskResult(BaseTask task, int taskStatus) {
		super.onTaskResult(task, taskStatus);
		
		// An identity comparison with the stored request decides which flow a result belongs to.
		// Results for any other request are left to the super call only.
		if (task.getRequest() == registerTask) {
			// 1: 网络异常
			if (taskStatus == 1) {
				dismissLoading();
				showToast(R.string.network_exception_retry_later);
				return;
			}
			// 2: 超时
			if (taskStatus == 2) {
				dismissLoading();
				showToast(R.string.network_timeout);
				return;
			}
			
			// Any status other than 1 or 2 reaches this cast. On success the loading dialog stays
			// open, so it keeps covering the login request that starts next.
			UserInfoQuery result = (UserInfoQuery)task;
			if (result.isSuccess()) {
				Analytics.onEvent(context, "register_success");
				//自动登录
				startLogin(phone, password);
				
			} else {
				dismissLoading();
				showToast(result.getMessage());
			}
		}else if (task.getRequest() == loginTask)
		{
			// The login result always closes the dialog and drops loginTask, whatever its status.
			dismissLoading();
			cancelLoginTask();
			
			// Any nonzero status, not only 1 or 2, ends the page without a toast.
			if (taskStatus != 0) {
				finishWithFailure();
				return;
			}
			
			UserInfoResponse response = (UserInfoResponse)task;
			
			if (response.isSuccess()) {
				Analytics.onEvent(context, "register_login_success");
				onLoginSucceeded(response);
			} else {
				finishWithFailure();
			}
		}
	}
	private void finishWithFailure()
	{
		// Ends with RESULT_OK but no data intent, so the login_success extra is absent for the
		// caller.
		activity.setResult(AnimationActivity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int clickId) {	
	}

	@Override
	public CharSequence getTitle() {
		return "注册";
	}

	@Override
	public void setupViews() {
		phoneInput.setHint(R.string.caller_edit_hint_register);
		passwordInput.setHint(R.string.password_edit_hint_register);
		submitButton.setText("注册");
	}

	@Override
	public void onConfirm() {
		this.onSubmit();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		// The cast expects every dialog canceled on this page to be an ActionDialog. Only id 1,
		// the registration progress dialog, leads to a cancel.
		ActionDialog d = (ActionDialog)dialog;
		int clickId = d.getDialogId();
		switch (clickId) {
		case 1:
			cancelRegisterTask();
			break;
		}
	}

	@Override
	public void onSendCode() {
		Analytics.onEvent(context, "register_sendcode");
	}

}
