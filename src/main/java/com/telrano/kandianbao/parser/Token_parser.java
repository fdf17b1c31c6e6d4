/*
 * Reads the required status boolean and result string from a JSON reply into a GetToken. Any JSON
 * error, including a missing key, prints the stack trace and yields null instead of a partly
 * filled bean.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.GetToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Token_parser extends BaseParser {

	@Override
	public Object parse(String info) {
		GetToken mgetToken = new GetToken();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(info);
			mgetToken.setStatus(jsonObject.getBoolean("status"));
			mgetToken.setResult(jsonObject.getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return mgetToken;
	}

}
