/*
 * Maps the whole JSON reply onto an EventBean through Gson's reflective field binding.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.EventBean;
import com.google.gson.Gson;

public class Event_parser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, EventBean.class);
    }
}
