package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.net.core.BaseParser;
import com.iflytek.net.core.BaseTask;
import com.iflytek.net.core.NetCallback;
import com.iflytek.uvoice.response.parser.UserInfoDetailParser;
import com.iflytek.uvoice.net.response.user.UserLoginResponse;

/**
 * 用户登陆
 * 
 */
public class UserLoginRequest extends BaseRequest {
	/**
	 * Both values are sent exactly as given. Nothing here trims, checks or rejects them.
	 */
	private String phone;
	private String password;

	public UserLoginRequest(NetCallback netCallback, String phone, String password) {
		super(netCallback, "user_login");

		this.phone = phone;
		this.password = password;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("phone", phone);
		// The key is pass_word, with an underscore. Register and reset use the same key.
		params.addParam("pass_word", password);

		return new CommonParamsBuilder().toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		// The login result is a UserLoginResponse filled by UserInfoDetailParser.
		return new UserLoginResponse();
	}

	@Override
	public BaseParser<? extends BaseTask> createParser() {
		return new UserInfoDetailParser();
	}

}
