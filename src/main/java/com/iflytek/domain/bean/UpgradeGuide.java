/*
 * Parses the upgrade-guide settings into an upgrade URL and a map from guide position code to
 * upgrade type, converting each type through CoinUtil.toInt. The is...Guide methods test whether a
 * fixed position code is present, while upgradeType returns that code's type or 0. A missing or
 * null guides object leaves the map null, which every lookup treats as no guide enabled.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @desc 升级导量配置(ext1_field)：导量位编号到升级类型的映射，以及升级包地址
 */
public class UpgradeGuide implements Serializable {
	private static final String HOMEPAGE = "1000";
	private static final String VIRTUAL_ANCHOR = "1001";
	private static final String REAL_ANCHOR = "1002";
	private static final String PAY_TYPE = "1003";
	private static final String RECHARGE_DISCOUNT = "1004";
	private static final String WORK_PRICE = "1005";

	public String upgrade_url;
	/**
	 * 开启的导量位 → 升级类型(1强制，2后台，其它可选)
	 */
	public HashMap<String, Integer> guides;

	public UpgradeGuide(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("upgrade_url"))
			upgrade_url = obj.getString("upgrade_url");
		if (obj.containsKey("guides")) {
			JSONObject map = obj.getJSONObject("guides");
			if (map != null) {
				guides = new HashMap<String, Integer>();
				// Every key is kept, including codes that match none of the constants, and only
				// upgradeType can read those.
				for (String code : map.keySet()) {
					guides.put(code, CoinUtil.toInt(map.getString(code)));
				}
			}
		}
	}

	/**
	 * 导量位的升级类型，未开启时为0
	 */
	public int upgradeType(String code) {
		// With a stored 1 under "1004", this gives 1 for "1004" and 0 for "1000".
		Integer type = guides != null ? guides.get(code) : null;
		return type != null ? type : 0;
	}

	private boolean hasGuide(String code) {
		// Only the key's presence counts, so a code stored with 0 still reports its guide as on,
		// while upgradeType returns 0 for it.
		return guides != null && guides.containsKey(code);
	}

	public boolean isHomepageGuide() {
		return hasGuide(HOMEPAGE);
	}

	public boolean isVirtualAnchorGuide() {
		return hasGuide(VIRTUAL_ANCHOR);
	}

	public boolean isRealAnchorGuide() {
		return hasGuide(REAL_ANCHOR);
	}

	public boolean isPayTypeGuide() {
		return hasGuide(PAY_TYPE);
	}

	public boolean isRechargeDiscountGuide() {
		return hasGuide(RECHARGE_DISCOUNT);
	}

	public boolean isWorkPriceGuide() {
		return hasGuide(WORK_PRICE);
	}

}
