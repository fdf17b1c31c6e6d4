/*
 * Static Gson mapping of a JSON string onto a VipBean, with no status check.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.VipBean;
import com.google.gson.Gson;

public class VipAll_parser {
	public static VipBean parse(String info) {
		Gson gson = new Gson();
		return gson.fromJson(info, VipBean.class);
	}
}
