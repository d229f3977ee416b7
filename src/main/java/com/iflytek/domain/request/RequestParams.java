/*
 * An ordered list of name and value string pairs. Int values are turned into decimal text when
 * added, duplicates are kept, and getParams returns the live list rather than a copy.
 */
package com.iflytek.domain.request;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestParams implements Serializable {

	private ArrayList<Param> params = new ArrayList<RequestParams.Param>();

	public ArrayList<Param> getParams() {
		return params;
	}

	public void addParam(String name, int value) {
		params.add(new Param(name, value + ""));
	}

	public void addParam(String name, String value) {
		params.add(new Param(name, value));
	}

	/**
	 * Param is an inner class, so each instance holds a reference to its enclosing RequestParams.
	 */
	public class Param implements Serializable {
		public String name;
		public String value;

		public Param(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}

}
