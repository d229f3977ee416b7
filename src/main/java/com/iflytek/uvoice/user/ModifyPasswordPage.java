/*
 * Shows a change-password form for the logged-in account, whose phone number is displayed at the
 * top. This object watches all three password fields, and each edit re-runs isFormValid, which
 * enables the confirm button and attaches the click listener only while every field holds at least
 * six characters. A confirm click checks that the new password matches its confirmation, replaces
 * any pending UserUpdatePwdRequest and shows a loading dialog. onTaskResult handles only that
 * request and finishes the host with RESULT_OK on success.
 */
package com.iflytek.uvoice.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.request.user.UserUpdatePwdRequest;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class ModifyPasswordPage extends BaseFragment2 implements TextWatcher,OnClickListener,NetCallback{
	private TextView callerLabel;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private View confirmButton;
	private UserUpdatePwdRequest passwordRequest;
	
	public ModifyPasswordPage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	@Override
	public CharSequence getTitle() {
		return activity.getString(R.string.modify_password);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.modify_password_layout,null);
		callerLabel = (TextView) view.findViewById(R.id.caller);
		oldPasswordInput = (EditText)view.findViewById(R.id.old_password);
		newPasswordInput = (EditText)view.findViewById(R.id.new_password);
		confirmPasswordInput = (EditText)view.findViewById(R.id.confirm_password);
		confirmButton = view.findViewById(R.id.confirmbtn);
		// The button starts inert with no listener; afterTextChanged is the only place that
		// attaches onClick.
		confirmButton.setClickable(false);
		oldPasswordInput.addTextChangedListener(this);
		newPasswordInput.addTextChangedListener(this);
		confirmPasswordInput.addTextChangedListener(this);
		// The same shared filter as the login password field, applied to all three inputs.
		LoginPage.applyInputFilter(context, oldPasswordInput);
		LoginPage.applyInputFilter(context, newPasswordInput);
		LoginPage.applyInputFilter(context, confirmPasswordInput);
		callerLabel.setText(String.format("账号：%s", DomainInitializer.getInstance().getPhone()));
		return view;
	}

	/**
	 * Ignores results from any request other than the current passwordRequest. Any code besides
	 * NETWORK_ERROR and TIMEOUT means the task is the parsed ApiResponse.
	 */
	@Override
	public void onTaskResult(BaseTask task, int resultCode) {
		if(task.getRequest() == passwordRequest){
			dismissLoading();
			if (resultCode == NETWORK_ERROR) {
				showToast(R.string.network_exception_retry_later);
			} else if (resultCode == TIMEOUT) {
				showToast(R.string.network_timeout);
			} else {
				ApiResponse response = (ApiResponse) task;
				if(response.isSuccess()){
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}else{
					showToast(response.getMessage());
				}
			}
		}
	}

	/**
	 * Cancelling a dialog leaves passwordRequest untouched.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int where) {
		
	}

	@Override
	public void onClick(View v) {
		if(v == confirmButton){
			submitNewPassword();
		}
	}
	
	/**
	 * Only equality is checked here, because length was already enforced by isFormValid before the
	 * button could be clicked. Values are not trimmed, so "abcdef" and "abcdef " differ and show
	 * the mismatch toast.
	 */
	private void submitNewPassword(){
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();
		if(!newPassword.equals(confirmPassword)){
			showToast(R.string.newpassword_different);
		}else{
			//发起修改密码请求
			cancelPasswordRequest();
			// The previous request is cancelled and cleared before the new one is stored, so
			// onTaskResult only ever matches the newest.
			passwordRequest = new UserUpdatePwdRequest(this, oldPassword, newPassword);
			passwordRequest.start(context);
			showLoading(-1, false, 0);
		}
	}
	private void cancelPasswordRequest(){
		if(passwordRequest != null){
			passwordRequest.cancel();
			passwordRequest = null;
		}
	}
	/**
	 * Fires for any of the three fields, so it rechecks the whole form rather than just s.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if(isFormValid()){
			confirmButton.setBackgroundResource(R.drawable.play_create_bg);
			confirmButton.setClickable(true);
			confirmButton.setOnClickListener(this);
		}else{
			confirmButton.setBackgroundResource(R.drawable.confirm_gray_bg);
			confirmButton.setClickable(false);
			confirmButton.setOnClickListener(null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	/**
	 * Requires all three fields to hold at least six characters. For example "abc123", "abcdef",
	 * "abc" fails on the 3-character confirmation. The old password is never compared with the new
	 * one.
	 */
	private boolean isFormValid(){
		boolean isValid = false;
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();
		if(!StringUtil.isEmpty(oldPassword) && !StringUtil.isEmpty(newPassword) && !StringUtil.isEmpty(confirmPassword)){
			if(oldPassword.length() >= 6 && newPassword.length() >= 6 && confirmPassword.length() >= 6){
				isValid = true;
			}
		}
		return isValid;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
