/*
 * Paged list of recharge templates; its page count is the number of templates held, or 0 when the
 * list is null.
 */
package com.iflytek.uvoice.model.payment;

import com.iflytek.domain.bean.RechargeTemplate;
import com.iflytek.domain.request.PageInfo;

import java.util.ArrayList;

public class RechargeTemplateList extends PageInfo {
	public ArrayList<RechargeTemplate> templates;

	@Override
	public int getPageCount() {
		return (this.templates != null ? this.templates.size() : 0);
	}
}
