/*
 * Holds the prog list of a reply; its count reads 0 while progs is null.
 */
package com.iflytek.uvoice.response3;

import com.iflytek.domain.bean.Prog;
import com.iflytek.domain.request.ApiResponse;

import java.util.ArrayList;

public class ProgResponse extends ApiResponse {
	public ArrayList<Prog> progs;

	public int getProgCount() {
		return progs != null ? progs.size() : 0;
	}
}
