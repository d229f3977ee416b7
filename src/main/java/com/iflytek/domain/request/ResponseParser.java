/*
 * Turns raw HTTP reply bytes into an ApiResponse. The bytes are decoded as UTF-8 JSON and the
 * status, message and salt fields are copied. The body is decrypted with the session key when
 * encryption is on and the request was a POST; otherwise it is taken as plain text. Subclasses
 * override parseJson to build richer response types and reuse fillFields. The request is kept in a
 * field between parseBody and fillFields, so one parser instance handles one reply at a time.
 */
package com.iflytek.domain.request;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CryptoUtil;
import com.iflytek.common.util.IoUtil;
import com.iflytek.common.util.log.LogUtil;
import com.iflytek.net.http.NetTask;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.crypto.AesUtil;
import com.iflytek.domain.config.DomainManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class ResponseParser implements ResultParser {
	private NetTask request;

	@Override
	public Object parse(NetTask request, int httpStatus, long length,
			byte[] rawData, Map headers) {
		return parseBody(request, httpStatus, length, rawData, headers);
	}

	public ApiResponse parseBody(NetTask request, int httpStatus,
			long length, byte[] rawData, Map<String, String> headers) {
		this.request = request;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Missing or empty bytes, or a decoding failure, fall through to parsing "{}", which
		// yields a response with every field null.
		if (rawData != null && rawData.length > 0) {
			try {
				bos.write(rawData);
				String json = bos.toString("utf-8");
				return parseJson(json);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtil.close(bos);
			}
		}
		try {
			// The IOException can only come from a subclass override; in that case a bare
			// ApiResponse is returned.
			return parseJson("{}");
		} catch (IOException e) {
			return new ApiResponse();
		}
	}

	public ApiResponse parseJson(String json) throws IOException {
		ApiResponse response = new ApiResponse();
		fillFields(response, json);
		return response;
	}

	public void fillFields(ApiResponse response, String json) {
		if (response == null || json == null) {
			return;
		}
		JSONObject obj = JSONObject.parseObject(json);
		if (obj.containsKey("status")) {
			response.status = obj.getString("status");
		}
		if (obj.containsKey("message")) {
			response.message = obj.getString("message");
		}

		if (obj.containsKey("salt")) {
			response.salt = obj.getString("salt");
		}

		if (obj.containsKey("body")) {
			String bodyStr = obj.getString("body");
			// GET replies, and all replies while encryption is off, are taken as plain text.
			if (BaseRequest.encryptEnabled && request != null
					&& request.getMethod() == NetTask.POST) {
				try {
					// The body is decoded by CryptoUtil and then AES-decrypted; on any failure
					// body stays null while status and message remain set.
					byte[] blob = CryptoUtil.decode(bodyStr.getBytes("utf-8"));
					byte[] cleartext = AesUtil.decrypt(DomainManager.getInstance().sessionKey, blob);
					response.body = new String(cleartext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				response.body = bodyStr;
			}

			LogUtil.debug("response", request.getApiName() + " 返回包 = " + response.body);
		}
	}
}
