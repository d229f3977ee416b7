/*
 * Reads a case column's id and name from JSON; the empty constructor and a null object both leave
 * the two fields null.
 */
package com.iflytek.domain.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * @desc 案例栏目
 */
public class Prog implements Serializable {
	public String prog_id;
	public String prog_name;

	public Prog() {
		super();
	}

	public Prog(JSONObject obj) {
		if (obj == null)
			return;
		if (obj.containsKey("prog_id"))
			prog_id = obj.getString("prog_id");
		if (obj.containsKey("prog_name"))
			prog_name = obj.getString("prog_name");
	}

}
