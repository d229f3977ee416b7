/*
 * Sends user_bind_recommender with a recommend mode, a recommender code and a phone number.
 * getRequestData packs the three public fields into the request string with CommonParamsBuilder.
 * The reply is read by RecommendAwardParser into a WorksStats object.
 */
package com.iflytek.uvoice.request.user;

import com.iflytek.domain.request.BaseRequest;
import com.iflytek.domain.request.CommonParamsBuilder;
import com.iflytek.domain.request.RequestParams;
import com.iflytek.net.http.ResultParser;
import com.iflytek.net.http.BaseTask;
import com.iflytek.net.http.NetCallback;
import com.iflytek.uvoice.response.parser.RecommendAwardParser;
import com.iflytek.uvoice.user2.WorksStats;

public class UserBindRecommenderRequest extends BaseRequest {
	/**
	 * These fields are public and are read only when getRequestData runs, so a change made after
	 * construction but before that call is what gets sent.
	 */
	public int recommendMode;
	public String recommenderCode;
	public String phoneNo;
	
	public UserBindRecommenderRequest(NetCallback netCallback, int recommendMode, String recommenderCode, String phoneNo) {
		super(netCallback, "user_bind_recommender");
		
		this.recommendMode = recommendMode;
		this.recommenderCode = recommenderCode;
		this.phoneNo = phoneNo;
	}

	@Override
	public String getRequestData() {
		RequestParams params = new RequestParams();

		params.addParam("recommend_mode", recommendMode);
		params.addParam("recommender_code", recommenderCode);
		params.addParam("phone_no", phoneNo);
		
		return new CommonParamsBuilder().toJsonString(params);
	}

	@Override
	public BaseTask createResponse() {
		return new WorksStats();
	}

	@Override
	public ResultParser<? extends BaseTask> createParser() {
		return new RecommendAwardParser();
	}
}
