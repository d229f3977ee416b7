/*
 * Builds the JSON that requests share. buildBaseParams gathers device, OS, network and app
 * details, mostly from DomainConfig, into the base_param header that BaseRequest sends.
 * toJsonString and toJsonStringWithList put os, channel, uid and token into a JSON body and then
 * add the request parameters as strings. A later parameter with the same name overwrites an
 * earlier one, including the common fields.
 */
package com.iflytek.domain.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.DeviceInfo;
import com.iflytek.domain.config.AppConfig;
import com.iflytek.domain.config.DomainConfig;
import com.iflytek.domain.config.DomainInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成常用post参数
 */
public class CommonParamsBuilder {

	/**
	 * 生成base_param 参数
	 */
	public JSONObject buildBaseParams() {
		// A new object is built on each call, so "time" is the moment the headers are filled.
		JSONObject obj = new JSONObject();
		obj.put("device", "1");
		obj.put("osid", "1");
		obj.put("osversion", DomainConfig.getInstance().osVersion);
		obj.put("imei", DomainConfig.getInstance().imei);
		obj.put("mac", DomainConfig.getInstance().mac);
		obj.put("adid", DomainConfig.getInstance().adid);
		obj.put("imsi", DomainConfig.getInstance().imsi);
		obj.put("net", DomainConfig.getInstance().getNetType());
		obj.put("ua", DomainConfig.getInstance().userAgent);
		obj.put("time", System.currentTimeMillis());
		obj.put("ssid", DomainConfig.getInstance().getSsid());
		obj.put("csid", DomainConfig.getInstance().getCsid());
		obj.put("tid", DeviceInfo.getId());
		obj.put("channelid", AppConfig.channel);
		obj.put("version", DomainConfig.getInstance().appVersion);
		return obj;
	}

	public String toJsonString(RequestParams params) {
		JSONObject json = new JSONObject();
		// Common fields go in first, so a request parameter named uid or token replaces them.
		addCommonFields(json);

		if (params != null) {
			ArrayList<RequestParams.Param> list = params.getParams();
			for (int i = 0; i < list.size(); i++) {
				String value = list.get(i).value;
				json.put(list.get(i).name, value);
			}
		}
		return json.toString();
	}

	/**
	 * Same as toJsonString, but can also attach a list under listName.
	 */
	public String toJsonStringWithList(RequestParams params,
			List<?> uploadPlanList, String listName) {
		JSONObject json = new JSONObject();
		addCommonFields(json);

		if (params != null) {
			ArrayList<RequestParams.Param> list = params.getParams();
			for (int i = 0; i < list.size(); i++) {
				String value = list.get(i).value;
				json.put(list.get(i).name, value);
			}
		}
		// A null list adds no key at all; otherwise its elements go into a JSONArray as they are
		// and fastjson serializes them.
		if (uploadPlanList != null) {
			JSONArray array = new JSONArray();
			array.addAll(uploadPlanList);
			json.put(listName, array);
		}
		return json.toString();
	}

	private void addCommonFields(JSONObject json) {
		if (json != null) {
			json.put("os", "android");
			json.put("channel", AppConfig.channel);
			json.put("uid", DomainInitializer.getInstance().getUserId());
			json.put("token", DomainInitializer.getInstance().getToken());
		}
	}	

}
