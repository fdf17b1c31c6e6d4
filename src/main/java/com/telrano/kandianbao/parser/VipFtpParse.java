/*
 * Static helper that maps a JSON string onto an FtpBean with Gson.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.FtpBean;
import com.google.gson.Gson;

public class VipFtpParse {
	public static FtpBean parse(String info) {
		Gson gson = new Gson();
		return gson.fromJson(info, FtpBean.class);
	}
}
