/*
 * Maps a JSON reply onto a VipFBean with Gson, as a BaseParser implementation.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.VipFBean;
import com.google.gson.Gson;

public class VipF_parser extends BaseParser {

	@Override
	public Object parse(String result) {
		Gson gson = new Gson();
		return gson.fromJson(result, VipFBean.class);
	}

}
