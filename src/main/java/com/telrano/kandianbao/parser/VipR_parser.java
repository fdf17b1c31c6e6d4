package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.VipR;
import com.google.gson.Gson;

/**
 * Reads the visitors of one period (VIPRESULTS) with Gson.
 */
public class VipR_parser {
	public static VipR parse(String info) {
		return new Gson().fromJson(info, VipR.class);
	}
}
