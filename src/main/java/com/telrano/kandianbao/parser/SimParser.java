/*
 * Maps a JSON string onto a SimBean with Gson, matching JSON keys to the bean's field names.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.SimBean;
import com.google.gson.Gson;

public class SimParser extends BaseParser {

	@Override
	public Object parse(String result) {
		Gson gson = new Gson();
		return gson.fromJson(result, SimBean.class);
	}

}
