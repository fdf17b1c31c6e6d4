/*
 * Reads an integer status and a message into an OptionBean. A JSON error is logged, and the bean
 * is returned with whatever was set before the failure, so this method never yields null.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.OptionBean;

import org.json.JSONException;
import org.json.JSONObject;

public class Option_parser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        OptionBean optionBean = new OptionBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            optionBean.setStatus(jsonObject.getInt("status"));
            optionBean.setMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return optionBean;
    }
}
