/*
 * Maps the whole JSON reply onto a LiveBean through Gson's reflective field binding.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.LiveBean;
import com.google.gson.Gson;

public class Live_parser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, LiveBean.class);
    }
}
