/*
 * Register and reset-password pages build on this form. createView inflates it, wires both buttons
 * to onClick and lets the subclass fill in the texts through setupViews. A tap on the send button
 * goes sendCode, then UserSendSmsRequest, then onTaskResult; only a successful reply starts the
 * 60-second countdown, which handler messages drive, while any failure re-enables the button at
 * once. smsRequest and countdown are the shared state that keep a second send from starting while
 * one is pending or cooling down. Subclasses read the form through getPhone, getValidateCode and
 * getPassword, which toast and return null on bad input.
 */
package com.iflytek.uvoice.user;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.request.user.UserSendSmsRequest;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

/**
 * Form shared by register and reset password: phone, SMS code with its send button, password and
 * a submit button. The send button sends the code for pageType ("1" register, "2" reset) and then
 * counts down before it can be used again. The submit button calls onConfirm.
 */
public abstract class AccountBasePage extends BaseFragment2 implements NetCallback, View.OnClickListener {

	/**
	 * The what of the handler message that ticks the countdown once a second.
	 */
	private static final int MSG_COUNTDOWN = 2001;
	private static final int COUNTDOWN_SECONDS = 60;

	/**
	 * Passed to UserSendSmsRequest as the code's purpose; this class never assigns it, so it holds
	 * whatever a subclass sets.
	 */
	protected String pageType;
	protected EditText phoneInput;
	protected EditText codeInput;
	protected EditText passwordInput;
	protected TextView sendCodeButton;
	protected TextView submitButton;

	/**
	 * Non-null only while a send is pending; sendCode uses it to ignore extra taps and
	 * onTaskResult uses it to drop stale replies.
	 */
	private UserSendSmsRequest smsRequest;
	/**
	 * Seconds left before another code may be sent; 0 means the button is free.
	 */
	private int countdown;

	public AccountBasePage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
	}

	/** Sets hints and texts of the form for the page. */
	public abstract void setupViews();

	/** Submit button tapped. */
	public abstract void onConfirm();

	/** A code was asked for. */
	public abstract void onSendCode();

	@Override
	protected View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.account_base_layout, null);
		phoneInput = (EditText) view.findViewById(R.id.caller_edit);
		codeInput = (EditText) view.findViewById(R.id.code_edit);
		passwordInput = (EditText) view.findViewById(R.id.password_edit);
		sendCodeButton = (TextView) view.findViewById(R.id.sendcode_btn);
		submitButton = (TextView) view.findViewById(R.id.submit_btn);
		// The password field gets the same input filter as the login page.
		LoginPage.applyInputFilter(context, passwordInput);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Called last so the subclass can rely on every view field being set.
		setupViews();
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			sendCode();
		} else if (v == submitButton) {
			onConfirm();
		}
	}

	/** The trimmed phone of 11 characters, or null after a toast. */
	public String getPhone() {
		String phone = phoneInput.getText().toString().trim();
		// Only the length is checked, so any 11 characters pass, digits or not.
		if (phone.length() != 11) {
			showToast(R.string.please_input_correct_phonenum);
			return null;
		}
		return phone;
	}

	/** The trimmed SMS code, or null after a toast. */
	public String getValidateCode() {
		String code = codeInput.getText().toString().trim();
		if (code.length() == 0) {
			showToast(R.string.please_input_validatecode);
			return null;
		}
		return code;
	}

	/** The trimmed password of at least 6 characters, or null after a toast. */
	public String getPassword() {
		String password = passwordInput.getText().toString().trim();
		if (password.length() == 0) {
			showToast(R.string.please_input_password);
			return null;
		}
		// Example: a 5-character password gets the too-short toast, while a 6-character one
		// passes.
		if (password.length() < 6) {
			showToast(R.string.please_input_enough_password_login);
			return null;
		}
		return password;
	}

	private void sendCode() {
		// A tap during the countdown or while a send is in flight does nothing.
		if (countdown > 0 || smsRequest != null) {
			return;
		}
		String phone = getPhone();
		if (phone == null) {
			return;
		}
		smsRequest = new UserSendSmsRequest(this, phone, pageType);
		smsRequest.start(context);
		// Stays disabled until the reply comes: onTaskResult re-enables it on failure, and on
		// success the countdown keeps it off.
		sendCodeButton.setEnabled(false);
		onSendCode();
	}

	private void cancelSmsRequest() {
		if (smsRequest != null) {
			smsRequest.cancel();
			smsRequest = null;
		}
	}

	private void startCountdown() {
		countdown = COUNTDOWN_SECONDS;
		sendCodeButton.setEnabled(false);
		// Example: the button first shows the countdown text with 60, and handleMessage then
		// lowers the number each second.
		sendCodeButton.setText(context.getString(R.string.sendcode_countdown, countdown));
		handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == MSG_COUNTDOWN) {
			// When countdown is 1, the decrement reaches 0, so the button is re-enabled with its
			// original text and no further tick is scheduled; the wait is therefore 60 ticks of
			// one second.
			countdown--;
			if (countdown > 0) {
				sendCodeButton.setText(context.getString(R.string.sendcode_countdown, countdown));
				handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
			} else {
				sendCodeButton.setEnabled(true);
				sendCodeButton.setText(R.string.sendcode);
			}
		}
	}

	@Override
	public void onTaskResult(BaseTask task, int resultCode) {
		// Replies from a canceled or earlier request don't match smsRequest and are dropped.
		if (smsRequest == null || task.getRequest() != smsRequest) {
			return;
		}
		// Cleared before the result is handled, so a new send is allowed again whatever the
		// outcome.
		smsRequest = null;
		if (resultCode == NETWORK_ERROR) {
			sendCodeButton.setEnabled(true);
			showToast(R.string.network_exception_retry_later);
		} else if (resultCode == TIMEOUT) {
			sendCodeButton.setEnabled(true);
			showToast(R.string.network_timeout);
		} else {
			ApiResponse response = (ApiResponse) task;
			if (response.isSuccess()) {
				showToast(R.string.sendcode_success);
				startCountdown();
			} else {
				sendCodeButton.setEnabled(true);
				showToast(response.getMessage());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending send so its reply doesn't reach a destroyed page.
		cancelSmsRequest();
	}
}
