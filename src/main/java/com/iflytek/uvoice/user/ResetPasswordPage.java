/*
 * Resets the account password using the phone, verification code and new password entered in the
 * AccountBasePage form. onConfirm checks the three fields and starts UserResetPwdRequest behind a
 * cancelable loading dialog with id 1. onTaskResult matches the result to resetTask, closes the
 * dialog, and then either shows the error as a toast or finishes the activity with RESULT_OK.
 * Canceling dialog 1 cancels the pending request.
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
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.uvoice.request.user.UserResetPwdRequest;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class ResetPasswordPage extends AccountBasePage {
	private UserResetPwdRequest resetTask;

	public ResetPasswordPage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
		this.pageType = "2";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * No data intent is attached, so the caller receives only the RESULT_OK code.
	 */
	private void finishWithSuccess() {
		activity.setResult(AnimationActivity.RESULT_OK);
		activity.finish();
	}

	private void startResetPassword(String phone, String code, String password) {
		resetTask = new UserResetPwdRequest(this, phone, code, password);
		resetTask.start(context);
		// 1: 重置密码进度对话框
		showLoading(-1, true, 1);
	}

	private void cancelResetTask() {
		if (resetTask != null) {
			resetTask.cancel();
			resetTask = null;
		}
	}

	/**
	 * The first empty field stops submission, and no request or dialog is started.
	 */
	private void onSubmit() {
		String phone = getPhone();
		if (StringUtil.isEmpty(phone)) return;

		String code = getValidateCode();
		if (StringUtil.isEmpty(code)) return;

		String password = getPassword();
		if (StringUtil.isEmpty(password)) return;

		startResetPassword(phone, code, password);
	}

	@Override
	public void onTaskResult(BaseTask task, int taskStatus) {
		super.onTaskResult(task, taskStatus);

		if (task.getRequest() == resetTask) {
			// The dialog closes before the status checks, so every outcome for this request,
			// network failures included, removes the spinner.
			dismissLoading();

			// 1: 网络异常
			if (taskStatus == 1) {
				showToast(R.string.network_exception_retry_later);
				return;
			}

			// 2: 超时
			if (taskStatus == 2) {
				showToast(R.string.network_timeout);
				return;
			}

			// Statuses other than 1 and 2 reach this point, and the task is read as an
			// ApiResponse. On failure the server message is shown and the page stays open, so the
			// user can retry.
			ApiResponse response = (ApiResponse) task;
			if (response.isSuccess()) {
				finishWithSuccess();
			} else {
				showToast(response.getMessage());
			}
		}
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int clickId) {
	}

	@Override
	public CharSequence getTitle() {
		return "重置密码";
	}

	@Override
	public void setupViews() {
		phoneInput.setHint(R.string.caller_edit_hint_resetpassword);
		passwordInput.setHint(R.string.password_edit_hint_resetpassword);
		submitButton.setText("确定");
	}

	@Override
	public void onConfirm() {
		onSubmit();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		// Only id 1, the reset progress dialog, cancels the request. The cast expects an
		// ActionDialog.
		ActionDialog d = (ActionDialog) dialog;
		int clickId = d.getDialogId();
		switch (clickId) {
		case 1:
			cancelResetTask();
			break;
		}
	}

	@Override
	public void onSendCode() {
	}

}
