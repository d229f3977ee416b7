package com.iflytek.domain.config;

import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;

/**
 * The session with the server: the key that encrypts request data and the
 * token the server gave for it.
 */
public class DomainManager {

	private static DomainManager instance;

	public String sessionKey;
	public String token;
	private long expireAt;

	public static synchronized DomainManager getInstance() {
		if (instance == null)
			instance = new DomainManager();
		return instance;
	}

	/** @param expire seconds the token stays valid; 0 or no number: until the server refuses it */
	public void setExpire(String expire) {
		long seconds = CoinUtil.toLong(expire);
		expireAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
	}

	public boolean hasToken() {
		return StringUtil.isNotEmpty(token)
				&& (expireAt == 0 || System.currentTimeMillis() < expireAt);
	}

	public void clearToken() {
		token = null;
		expireAt = 0;
	}

	public void clear() {
		clearToken();
		sessionKey = null;
	}
}
