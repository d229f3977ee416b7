/*
 * Response that carries WeChat app payment info for starting a payment.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.AppWeiXinPayInfo;
import com.iflytek.domain.request.ApiResponse;

public class WeixinPayRequest extends ApiResponse {
	public AppWeiXinPayInfo payInfo;
	
	public boolean isValid() {
		// Counts as valid only when payInfo exists and both prepay_id and partner_id are
		// non-empty; no other field is checked.
		return this.payInfo != null && StringUtil.isNotEmpty(this.payInfo.prepay_id) && StringUtil.isNotEmpty(this.payInfo.partner_id);
	}
}
