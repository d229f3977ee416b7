package com.iflytek.domain.crypto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of request data. The session key is the UTF-8 text of
 * 16 hex characters; the key file holds the 16 raw bytes of the static key.
 */
public class AesUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] encrypt(String key, byte[] data) throws Exception {
		return run(Cipher.ENCRYPT_MODE, key.getBytes("UTF-8"), data);
	}

	public static byte[] decrypt(String key, byte[] data) throws Exception {
		return run(Cipher.DECRYPT_MODE, key.getBytes("UTF-8"), data);
	}

	public static byte[] encryptWithKeyFile(byte[] data, InputStream keyFile) throws Exception {
		ByteArrayOutputStream key = new ByteArrayOutputStream();
		byte[] buf = new byte[64];
		for (int n; (n = keyFile.read(buf)) > 0;)
			key.write(buf, 0, n);
		return run(Cipher.ENCRYPT_MODE, key.toByteArray(), data);
	}

	private static byte[] run(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
