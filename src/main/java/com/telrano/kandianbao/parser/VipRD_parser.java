package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.VipRD;
import com.google.gson.Gson;

/**
 * Reads one visitor's visits (VIPDETAIL) with Gson.
 */
public class VipRD_parser {
	public static VipRD parse(String info) {
		return new Gson().fromJson(info, VipRD.class);
	}
}
