/*
 * Runs a phone-and-password login screen inside an AnimationActivity, where createView wires four
 * clickable views to onClick, which routes to login, register, password reset or the service
 * agreement. A login goes from attemptLogin, which validates both fields, to startLogin, which
 * stores a UserLoginRequest in loginRequest, starts it and shows a loading dialog. onTaskResult
 * reacts only to the task whose request is that same object. On success the user info is stored,
 * extended info is requested and the host finishes with RESULT_OK. Cancelling the dialog with id 0
 * cancels the pending request.
 */
package com.iflytek.uvoice.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.common.app.PackageUtil;
import com.iflytek.common.util.InputLengthFilter;
import com.iflytek.common.util.KeyboardUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;
import com.iflytek.commonactivity.BaseFragment2;
import com.iflytek.controlview.dialog.ActionDialog;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.domain.config.DomainInitializer;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.res.Analytics;
import com.iflytek.uvoice.helper.CacheManager;
import com.iflytek.uvoice.request.user.UserLoginRequest;
import com.iflytek.uvoice.config.GuideConfig;
import com.iflytek.uvoice.user2.UserInfoResponse;
import com.iflytek.uvoice.res.CommonH5Activity;
import com.iflytek.uvoice.service.UVoiceService;
import com.uvoice.wenziyuyinzhuanhuanqi.R;

public class LoginPage extends BaseFragment2 implements OnClickListener, NetCallback{
	private EditText phoneInput;
	private EditText passwordInput;
	private View loginButton;
	private View registerTips;
	private View forgetPasswordButton;
	private TextView protocolText;
	/**
	 * The login request in flight; onTaskResult compares by identity against it, so results of any
	 * other request are ignored.
	 */
	private UserLoginRequest loginRequest;
	
	public LoginPage(Context context, Application application, AnimationActivity activity) {
		super(context, application, activity);
		Analytics.onEvent(context, "login_enter");
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.login_layout, null);
		phoneInput = (EditText) view.findViewById(R.id.caller_edit);
		passwordInput = (EditText) view.findViewById(R.id.password_edit);
		// Only the password field gets the shared character filter; the phone field keeps whatever
		// its layout allows.
		applyInputFilter(context, passwordInput);
		loginButton = view.findViewById(R.id.loginbtn);
		registerTips = view.findViewById(R.id.registertips);
		forgetPasswordButton = view.findViewById(R.id.password_forget);
		protocolText = (TextView) view.findViewById(R.id.clause);
		// Must run after protocolText is looked up, because it sets that view's text.
		showAgreementText();
		protocolText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerTips.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Returns null when StringUtil reports url empty. Otherwise it returns url followed by
	 * ?version=, &os=Android and &channel= parameters, built from the installed package's version
	 * name and AppConfig.channel.
	 */
	public static String buildProtocolUrl(String url,Context mContext){
		if(StringUtil.isNotEmpty(url)){
			StringBuilder builder = new StringBuilder(url);
			builder.append("?version="+PackageUtil.getVersionName(mContext, mContext.getPackageName())).append("&os=")
					.append("Android").append("&channel="+AppConfig.channel);
			return builder.toString();
		}else{
			return null;
		}
	}
	
	/**
	 * Also used by ModifyPasswordPage. It replaces any existing filters on inputView with one
	 * InputLengthFilter built with the bounds 3 and 20, tips off and the regex below; how the
	 * bounds and regex are applied is up to InputLengthFilter.
	 */
	public static void applyInputFilter(Context context,EditText inputView){
		InputLengthFilter filter = new InputLengthFilter(inputView,context,3,20);
		filter.setShowTips(false);
		filter.setRegex("[^[a-zA-Z0-9],.\\-_!@#$%&*]");
		inputView.setFilters(new InputFilter[]{filter});
	}
	
	@Override
	public CharSequence getTitle() {
		return "登录";
	}
	
	public void showKeyboard() {
		KeyboardUtil.showKeyboard(phoneInput);
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			attemptLogin();
		} else if (v == registerTips) {
			openRegister();
		} else if (v == forgetPasswordButton) {
			openResetPassword();
		} else if(v == protocolText){
			openProtocol();
		}
	}

	/**
	 * Stores the returned user info before asking UVoiceService for extended info and before
	 * finishing the host, so the info is already set when RESULT_OK is delivered.
	 */
	private void onLoginSuccess(UserInfoResponse result) {
		DomainInitializer.getInstance().setUserInfo(context,result.userInfo);
		UVoiceService.requestUserExtInfo(context);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	private void startLogin(String phoneNo, String password) {
		// Storing the request before starting it lets onTaskResult match the result to this exact
		// object.
		loginRequest = new UserLoginRequest(this,phoneNo, password);
		loginRequest.start(context);
		showLoading(-1, true, 0);//显示转菊花对话框
	}
	
	/**
	 * Colours only the bracketed agreement title: the span runs from the end of content1 to the
	 * end of content. For a four-character app name, content1 has 2+4+5=11 characters and the
	 * title adds 1+4+4+1=10, so characters 11 to 21 are coloured.
	 */
	private void showAgreementText(){
		String appName = context.getString(R.string.app_name);
		String content1 = String.format("登录%s表示你同意", appName);
		String content = content1 + String.format("《%s服务协议》", appName);
		SpannableString showString = new SpannableString(content);
		showString.setSpan(new ForegroundColorSpan(context
									.getResources().getColor(R.color.client_color)),
									content1.length(), content.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		protocolText.setText(showString);
	}
	
	/**
	 * Prefers the value cached in the app base config's packageName field and falls back to the
	 * protocol_url string resource. Either way buildProtocolUrl adds the query, and
	 * CommonH5Activity receives the result as link_url.
	 */
	private void openProtocol(){
		GuideConfig guideInfo = CacheManager.getAppBaseConfig();
		String protocolUrl = null;
		if(guideInfo != null && StringUtil.isNotEmpty(guideInfo.packageName)){
			protocolUrl = guideInfo.packageName;
		}else{
			protocolUrl = context.getString(R.string.protocol_url);
		}
		Intent intent = new Intent(activity,CommonH5Activity.class);
		intent.putExtra("link_url", buildProtocolUrl(protocolUrl,context));
		intent.putExtra("title", context.getString(R.string.user_protocol));
		activity.startActivityWithAnim(intent);
	}
	
	/**
	 * The phone is checked before the password, so at most one toast shows per tap. The
	 * login_confirm event is logged only after the request has started.
	 */
	private void attemptLogin() {
		String phoneNo = validatePhone();
		if (StringUtil.isEmpty(phoneNo)) {
			return;
		}
		String password = validatePassword();
		if (StringUtil.isEmpty(password)) {
			return;
		}
		startLogin(phoneNo, password);
		Analytics.onEvent(context, "login_confirm");
	}
	
	/**
	 * Accepts any trimmed text of exactly 11 characters, without checking for digits here. It
	 * returns null after showing a toast, which attemptLogin treats as a stop.
	 */
	private String validatePhone() {
		String phoneNo = phoneInput.getText().toString().trim();
		if (phoneNo == null || phoneNo.length() != 11) {// 手机号码不正确
			showToast(R.string.please_input_correct_phonenum);
			return null;
		}
		return phoneNo;
	}

	/**
	 * The trimmed value is both checked and sent, so "12345 " becomes "12345", has 5 characters
	 * and is rejected with the six-character toast.
	 */
	private String validatePassword() {
		String password = passwordInput.getText().toString().trim();
		if (StringUtil.isEmpty(password)) {
			showToast(R.string.please_input_password);// 请输入密码
			return null;
		}
		if (password.length() < 6) {
			showToast(R.string.please_input_enough_password_login);// 请输入6位及以上密码
			return null;
		}
		return password;
	}

	private void openRegister() {
		Intent intent = new Intent(activity, RegisterActivity.class);
		// Request code 1 is the one onActivityResult checks for the register outcome.
		activity.startActivityForResultWithAnim(intent, 1, R.anim.push_left_in,R.anim.push_right_out);
	}

	private void openResetPassword() {
		Intent intent = new Intent(activity, ResetPasswordActivity.class);
		// Request code 2 is the one onActivityResult checks for the reset-password outcome.
		activity.startActivityForResultWithAnim(intent, 2, R.anim.push_left_in,R.anim.push_right_out);
	}

	/**
	 * Nulling the field after cancel means a result still delivered for the cancelled request no
	 * longer matches in onTaskResult.
	 */
	private void cancelLoginRequest(){
		if(loginRequest != null){
			loginRequest.cancel();
			loginRequest = null;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A register result carrying login_success closes this page too. Any other return shows
		// the register-success toast when it is RESULT_OK; backing out shows nothing.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getBooleanExtra("login_success", false)) {// 登录成功，关闭界面
				
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {// 注册成功
				showToast(R.string.register_success);
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {// 找回密码
			showToast(R.string.resetpassword_success);
		}
	}

	/**
	 * NETWORK_ERROR and TIMEOUT are checked first. Any other code means the task itself is the
	 * parsed UserInfoResponse, and its isSuccess alone decides between finishing and showing the
	 * server message.
	 */
	@Override
	public void onTaskResult(BaseTask task, int resultCode) {
		if (task.getRequest() == loginRequest) {
			dismissLoading();
			if (resultCode == NETWORK_ERROR) {
				showToast(R.string.network_exception_retry_later);
			} else if (resultCode == TIMEOUT) {
				showToast(R.string.network_timeout);
			} else {
				UserInfoResponse response = (UserInfoResponse) task;
				if (response.isSuccess()) {
					Analytics.onEvent(context, "login_success");
					onLoginSuccess(response);
				} else {
					showToast(response.getMessage());
				}
			}
		}
	}

	/**
	 * Assumes every cancelled dialog here is an ActionDialog; only id 0 cancels the login request.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		ActionDialog actionDialog = (ActionDialog)dialog;
		switch(actionDialog.getDialogId()){
		case 0:
			cancelLoginRequest();
			break;
		}
	}

	@Override
	public void onDialogClick(ActionDialog dialog, int where) {
		
	}

}
