/*
 * Turns a paged recharge-template response into a RechargeTemplateList: the parsed body is handed
 * to parsePageInfo, then each element of rechargeTemplates is wrapped in a RechargeTemplate and
 * collected in templates in array order.
 */
package com.iflytek.uvoice.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.RechargeTemplate;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.PageInfoParser;
import com.iflytek.uvoice.model.payment.RechargeTemplateList;

import java.io.IOException;
import java.util.ArrayList;

public class RechargeTemplateListParser extends PageInfoParser {
	@Override
	public ApiResponse parseJson(String json) throws IOException {
		RechargeTemplateList rechargeTemplateList = new RechargeTemplateList();
		this.fillFields(rechargeTemplateList, json);
		if (StringUtil.isNotEmpty(rechargeTemplateList.body)) {
			JSONObject jBody = JSONObject.parseObject(rechargeTemplateList.body);
			this.parsePageInfo(rechargeTemplateList, jBody);

			if (jBody.containsKey("rechargeTemplates")) {
				JSONArray jList = jBody.getJSONArray("rechargeTemplates");
				// templates is created only when the array is non-null, so a JSON null leaves it
				// unset while an empty array gives an empty list.
				if (jList != null) {
					rechargeTemplateList.templates = new ArrayList<RechargeTemplate>();
					for (JSONObject jTemplate : (Iterable<JSONObject>) (Iterable) jList) {
						rechargeTemplateList.templates
								.add(new RechargeTemplate(jTemplate));
					}
				}
			}

		}
		return rechargeTemplateList;
	}
}
