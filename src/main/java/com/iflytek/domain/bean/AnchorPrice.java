/*
 * Holds no data; the constructor ignores the JSON object it is given.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 发音人列表中附带的价格项(speaker.prices[])；目前没有调用方读取其内容
 */
public class AnchorPrice implements Serializable {

	public AnchorPrice(JSONObject obj) {
	}

}
