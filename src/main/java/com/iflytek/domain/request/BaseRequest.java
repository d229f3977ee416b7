/*
 * Base for encrypted API calls. Before each send it makes sure a token exists through
 * TokenRefresher and fills the base_param and token headers. It then lazily builds a multipart
 * POST body whose data is AES-encrypted with the session key, encoded, and signed with an MD5 over
 * method, time, ciphertext, salt, version and appid. Results reach deliverResult, which on a
 * token-expired status resends or clears the token and waits for a new one, at most two clear
 * rounds per request object. The static encryptEnabled switch turns off encryption, signing, token
 * waiting and the token header together.
 */
package com.iflytek.domain.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CryptoUtil;
import com.iflytek.common.util.DeviceInfo;
import com.iflytek.common.util.Md5Util;
import com.iflytek.common.util.log.LogUtil;
import com.iflytek.net.http.ApiTask;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.UrlBuilder;
import com.iflytek.domain.crypto.AesUtil;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.domain.config.DomainManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

public abstract class BaseRequest extends ApiTask implements TokenRefresher.TokenCallback {

	/**
	 * Shared by all requests and read by ResponseParser, which decrypts POST reply bodies only
	 * while this is true.
	 */
	public static boolean encryptEnabled = true;

	/**
	 * Cached serialized body; send resets it to null so the next getPostBody rebuilds it.
	 */
	protected byte[] body;
	/**
	 * Kept from the last build so getContentType can report the multipart type, boundary included.
	 */
	private HttpEntity entity;

	public BaseRequest(NetCallback callback, String path) {
		super(buildUrl(path), callback, path);
	}

	public static String buildUrl(String path) {
		UrlBuilder builder = new UrlBuilder();
		builder.host(AppConfig.baseUrl).path(path);
		return builder.build();
	}

	public abstract String getRequestData();

	private void fillHeaders() {
		Map<String, String> headerParam = new HashMap<String, String>();
		JSONObject baseParam = new CommonParamsBuilder()
				.buildBaseParams();
		String basePamaStr = baseParam.toJSONString();
		LogUtil.debug("headerParam", "headerParam = " + basePamaStr);
		headerParam.put("base_param", basePamaStr);
		if (encryptEnabled) {
			// The token is copied into the field here so deliverResult can later tell whether the
			// stored token changed after this send.
			token = DomainManager.getInstance().token;
			headerParam.put("token", token);
		}
		setHeaders(headerParam);
	}

	@Override
	public byte[] getPostBody() {
		// Repeated calls within one send return the same bytes, so the time and sign stay the same
		// as in what went out.
		if (body == null)
			body = buildMultipartBody();
		return body;
	}

	private byte[] buildMultipartBody() {
		MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
		entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		entityBuilder.setCharset(Charset.forName("UTF-8"));
		RequestParams params = new RequestParams();
		String version = AppConfig.version;
		params.addParam("version", version);
		String appid = AppConfig.appId;
		params.addParam("appid", appid);
		String data = getRequestData();
		LogUtil.debug("post body", "data length = " + (data != null ? data.length() : 0));
		if (encryptEnabled) {
			String method = getApiName();
			long time = System.currentTimeMillis();
			params.addParam("time", String.valueOf(time));
			String salt = DeviceInfo.getId();
			params.addParam("salt", salt);

			String ciphertext;
			try {
				byte[] cleartext = AesUtil.encrypt(DomainManager.getInstance().sessionKey,
						data.getBytes("UTF-8"));
				ciphertext = CryptoUtil.encode(cleartext);
			} catch (Exception e) {
				// If encryption fails for any reason, the plain data is sent and signed in place
				// of ciphertext.
				ciphertext = data;
				e.printStackTrace();
			}
			data = ciphertext;
			// For example method "m", time 1000, ciphertext "c", salt "s", version "v" and appid
			// "a" are hashed as "m1000csva".
			params.addParam("sign", Md5Util.md5(String.format("%s%s%s%s%s%s",
					method, time, ciphertext, salt, version, appid)));
		}
		params.addParam("data", data);

		ArrayList<RequestParams.Param> list = params.getParams();
		StringBody sb;
		// Parts follow the order of the adds: version, appid, then time, salt and sign when
		// encrypting, and data last.
		for (int i = 0, l = list.size(); i < l; ++i) {
			try {
				sb = new StringBody(list.get(i).value, Charset.defaultCharset());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				sb = null;
			}
			// A value that cannot be wrapped is dropped instead of failing the whole body.
			if (sb != null)
				entityBuilder.addPart(list.get(i).name, sb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			entity = entityBuilder.build();
			entity.writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If writing fails, whatever bytes were written so far are returned, possibly none.
		return out.toByteArray();
	}

	/**
	 * context and requestCode are remembered so onTokenReady and deliverResult can call send
	 * again; retryCount counts clear-and-refresh rounds and is never reset.
	 */
	private Context context;
	private int requestCode;
	private int retryCount;
	private String token;

	@Override
	public void send(Context context, int requestCode) {
		// time, sign and the session key may have changed since the last send
		body = null;
		if (encryptEnabled) {
			this.context = context;
			this.requestCode = requestCode;
			// requestToken returns true only when a token is already stored; otherwise this
			// request is queued, and onTokenReady resends it or onTokenFailed reports failure.
			if (TokenRefresher.getInstance().requestToken(context, this)) {
				fillHeaders();
				super.send(context, requestCode);
			}
		} else {
			fillHeaders();
			super.send(context, requestCode);
		}
	}

	@Override
	protected void deliverResult(BaseTask result) {
		// The do/while(false) lets each check break out to normal delivery.
		do {
			if (!encryptEnabled)
				break;
			if (result == null)
				break;
			if (!(result instanceof ApiResponse))
				break;
			ApiResponse apiResp = (ApiResponse) result;
			if (!apiResp.isTokenExpired())
				break;
			String currentToken = DomainManager.getInstance().token;
			// A null stored token, or one that no longer ends with the token this request sent,
			// means the token changed since sending, so the request is just sent again and waits
			// for a token if needed.
			if (currentToken == null || !currentToken.endsWith(token)) {
				send(context, requestCode);
				return;
			}
			// After two rounds the expired-token reply is delivered to the caller as it is.
			if (retryCount >= 2)
				break;

			retryCount++;

			if (handler != null)
				handler.removeCallbacksAndMessages(null);
			// Clearing the token makes requestToken start a new exchange, and onTokenReady then
			// resends this request.
			DomainManager.getInstance().clearToken();
			TokenRefresher.getInstance().requestToken(context, this);
			return;

		} while (false);

		super.deliverResult(result);
	}

	@Override
	protected void onRawResult(Object rawResult) {
		// Raw parse results go through deliverResult so the expired-token check runs on them.
		deliverResult((BaseTask) rawResult);
	}

	@Override
	public void onTokenReady() {
		send(context, requestCode);
	}

	@Override
	public void onTokenFailed() {
		notifyFailure();
	}

	@Override
	public String getContentType() {
		// Until getPostBody has built the entity, the parent's content type is used.
		return entity != null ? entity.getContentType().getValue() : super
				.getContentType();
	}

}
