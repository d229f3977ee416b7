/*
 * A single shared instance holds the logged-in user and a coin balance. `init` loads the user from
 * SharedPreferences, where it is stored as JSON. `setUserInfo` replaces the user in memory and
 * saves or removes the stored copy. The getters return null while no user is set, and the balance
 * stays -1 until other code assigns it.
 */
package com.iflytek.domain.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.PayOrder;
import com.iflytek.domain.bean.UserInfo;

/**
 * The logged-in user, kept in SharedPreferences, and the user's coin balance.
 */
public class DomainInitializer {

	private static final String PREFS = "domain_user";
	private static final String KEY_USER = "userinfo";

	private static DomainInitializer instance;

	public UserInfo userInfo;
	/** Coins of the user; negative while unknown. */
	public int balance = -1;
	private boolean initialized;

	public static synchronized DomainInitializer getInstance() {
		if (instance == null)
			instance = new DomainInitializer();
		return instance;
	}

	public void init(Context context) {
		String json = prefs(context).getString(KEY_USER, null);
		// A missing key means no one is logged in, so `userInfo` is null.
		userInfo = json != null ? new UserInfo(JSONObject.parseObject(json)) : null;
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** Saves the user who logged in; null logs out. */
	public void setUserInfo(Context context, UserInfo info) {
		// The balance goes back to unknown on logout, on a first login, or when the user id
		// differs. Saving the same user again keeps the known balance.
		if (info == null || userInfo == null || !android.text.TextUtils.equals(info.id, userInfo.id))
			balance = -1;
		userInfo = info;
		SharedPreferences.Editor editor = prefs(context).edit();
		if (info == null)
			editor.remove(KEY_USER);
		else
			editor.putString(KEY_USER, JSONObject.toJSONString(info));
		// `apply` writes in the background, but the field is already updated, so the getters see
		// the new user at once.
		editor.apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean isLoggedIn() {
		// A user whose id is empty counts as logged out.
		return userInfo != null && StringUtil.isNotEmpty(userInfo.id);
	}

	public String getUserId() {
		return userInfo != null ? userInfo.id : null;
	}

	public String getToken() {
		return userInfo != null ? userInfo.token : null;
	}

	public String getPhone() {
		return userInfo != null ? userInfo.phone : null;
	}

	public String getRecommendCode() {
		return userInfo != null ? userInfo.recommend_code : null;
	}

	public String getBalanceText() {
		// The unknown balance of -1 is shown as 0.
		return PayOrder.getYuan(Math.max(balance, 0));
	}
}
