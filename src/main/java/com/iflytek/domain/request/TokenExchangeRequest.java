/*
 * Requests a token by posting a freshly generated session key to the "exchange" API. The
 * constructor creates the key and stores it in DomainManager at once, where later encrypted
 * requests and reply decryption read it. It then wraps the key in a blob encrypted with a key read
 * from a bundled raw resource, and that blob is the whole POST body. Replies are parsed by
 * TokenExchangeParser into a TokenExchangeResponse.
 */
package com.iflytek.domain.request;

import android.content.Context;

import com.iflytek.common.util.DeviceInfo;
import com.iflytek.domain.R;
import com.iflytek.net.http.ApiTask;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.net.http.ResultParser;
import com.iflytek.domain.crypto.AesUtil;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.domain.config.DomainManager;

import java.io.InputStream;
import java.security.SecureRandom;

public class TokenExchangeRequest extends ApiTask {

	public TokenExchangeRequest(Context context, NetCallback callback) {
		super(BaseRequest.buildUrl("exchange"), callback, "exchange");

		{
			// The new key replaces any earlier session key immediately, before the exchange has
			// succeeded.
			String sessionKey = newSessionKey();
			DomainManager.getInstance().sessionKey = sessionKey;

			try {
				// If building the blob fails, cipherKey stays null and getPostBody returns null.
				cipherKey = encryptKeyBlob(context, sessionKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private byte[] cipherKey;

	/**
	 * Eight random bytes become 16 lowercase hex characters; for example bytes 0x0a and 0xff give
	 * "0aff".
	 */
	private static String newSessionKey() {
		byte[] raw = new byte[8];
		new SecureRandom().nextBytes(raw);
		StringBuilder sb = new StringBuilder(16);
		for (byte b : raw) {
			// Masking with 0xff makes a negative byte print as two digits, for example "ff"
			// instead of "ffffffff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	@Override
	public byte[] getPostBody() {
		return cipherKey;
	}

	/**
	 * @desc 使用程序内置的密钥将包含信息的数据加密<br>
	 *       信息依次为 key, AppId 长度, AppId, deviceId, 用 key 加密的 deviceId。
	 * 
	 *       最后一步需要将组装好的数据使用内置密钥加密。
	 */
	public static byte[] encryptKeyBlob(Context context, String sessionKey)
			throws Exception {
		
		final byte[] bSessionKey = sessionKey.getBytes("UTF-8");
		final byte[] bAppId = AppConfig.appId.getBytes("UTF-8");

		final byte[] bDeviceId = DeviceInfo.getId().getBytes("UTF-8");
		final byte[] bEncryptedDeviceId = AesUtil.encrypt(sessionKey, bDeviceId);

		// Layout: session key, one AppId length byte, AppId, device id, then the encrypted device
		// id. For example a 16-byte key and a 5-byte AppId put the length at index 16 and the
		// AppId at 17 to 21.
		byte[] blobToEncrypt = new byte[bSessionKey.length + 1 + bAppId.length
				+ bDeviceId.length + bEncryptedDeviceId.length];
		System.arraycopy(bSessionKey, 0, blobToEncrypt, 0, bSessionKey.length);

		// Only the low 8 bits of the AppId length are stored.
		blobToEncrypt[bSessionKey.length] = (byte) bAppId.length;
		System.arraycopy(bAppId, 0, blobToEncrypt, 1 + bSessionKey.length,
				bAppId.length);

		System.arraycopy(bDeviceId, 0, blobToEncrypt, 1 + bSessionKey.length
				+ bAppId.length, bDeviceId.length);

		System.arraycopy(bEncryptedDeviceId, 0, blobToEncrypt, 1 + bSessionKey.length
				+ bAppId.length + bDeviceId.length, bEncryptedDeviceId.length);

		InputStream staticKeyFile = context.getResources().openRawResource(
				R.raw.adsring);

		byte[] ciphertext = AesUtil.encryptWithKeyFile(blobToEncrypt, staticKeyFile);
		staticKeyFile.close();

		return ciphertext;
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new TokenExchangeParser();
	}

	@Override
	public BaseTask createResponse() {
		return new TokenExchangeResponse();
	}

}
