/*
 * Reads the status flag and result text into a Score_result_bean. result is read whatever the
 * status, and a missing key or bad JSON gives null rather than the partly filled bean.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.Score_result_bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Score_result_parser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        Score_result_bean result_bean = new Score_result_bean();
        try {
            JSONObject object = new JSONObject(jsonStr);
            boolean status = object.getBoolean("status");
            result_bean.setStatus(status);

            String result = object.getString("result");
            result_bean.setResult(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result_bean;
    }
}
