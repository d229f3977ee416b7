package com.iflytek.uvoice.response2;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.config.ServerConfig;

import java.io.IOException;

/**
 * 说明：版本信息内容转换，检测升级 <br>
 * 
 */
public class UpgradeInfoParser extends ResponseParser {

	/**
	 * Maps the upgrade-check body onto the fields of ServerConfig: is_need_upgrade to type, url
	 * to downloadUrl, qr_code to qrCode, target_version_no to targetVersion and tips to tips.
	 */
	@Override
	public ApiResponse parseJson(String json) throws IOException {

		ServerConfig info = new ServerConfig();
		fillFields(info, json);
		if (StringUtil.isNotEmpty(info.body)) {
			JSONObject jService = JSONObject.parseObject(info.body);
			if (jService.containsKey("is_need_upgrade")) {
				// is_need_upgrade is read as a string and converted by CoinUtil.toInt.
				info.type = CoinUtil.toInt(jService
						.getString("is_need_upgrade"));
			}
			if (jService.containsKey("url")) {
				info.downloadUrl = jService.getString("url");
			}
			if (jService.containsKey("qr_code")) {
				info.qrCode = jService.getString("qr_code");
			}
			if (jService.containsKey("target_version_no")) {
				info.targetVersion = jService.getString("target_version_no");
			}
			if (jService.containsKey("tips")) {
				info.tips = jService.getString("tips");
			}
		}
		return info;
	}
}
