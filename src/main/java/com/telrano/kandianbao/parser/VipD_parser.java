/*
 * Flattens a time-keyed series found under result.shops.datas into a list of VipD, one entry per
 * time key. Each datas element is an object mapping time strings to objects whose optional "1",
 * "2" and "3" entries each carry an integer value. The list is returned even on failure, holding
 * the entries read before the error.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.VipD;
import com.telrano.kandianbao.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipD_parser {
	/**
	 * Example: datas [{"10:00":{"1":{"value":5},"3":{"value":2}}}] yields one VipD with time
	 * 10:00, value1 5 and value3 2, with value2 left at its default. A false or missing status
	 * yields an empty list.
	 */
	public static List<VipD> parse(String info) {
		List<VipD> vipds = new ArrayList<>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(info);
			boolean status = jsonObject.optBoolean("status");
			if (status) {
				JSONObject jsonObject2 = new JSONObject(
						jsonObject.optString("result"));
				if (jsonObject2.has("shops")) {
					JSONObject shopsObject = new JSONObject(
							jsonObject2.optString("shops"));
					if (shopsObject.has("datas")) {
						JSONArray dataArray = new JSONArray(
								shopsObject.optString("datas"));
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataObject = new JSONObject(
									dataArray.get(i).toString());
							Iterator<String> keys = dataObject.keys();
							// each key is a time, mapped to that time's values
							while (keys.hasNext()) {
								VipD vipD = new VipD();
								String key2 = keys.next();
								vipD.setTime(key2);
								String date = dataObject.optString(key2);
								JSONObject date2Object = new JSONObject(date);
								if (date2Object.has("1")) {
									JSONObject object1 = new JSONObject(date2Object.optString("1"));
									vipD.setValue1(object1.optInt("value"));
								}
								if (date2Object.has("2")) {
									JSONObject object2 = new JSONObject(date2Object.optString("2"));
									vipD.setValue2(object2.optInt("value"));
								}
								if(date2Object.has("3")){
									JSONObject object3 = new JSONObject(date2Object.optString("3"));
									vipD.setValue3(object3.optInt("value"));
								}
								vipds.add(vipD);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			L.e("VipDparse", "e.getMessage()==" + e.getMessage());
		}
		return vipds;
	}
}
