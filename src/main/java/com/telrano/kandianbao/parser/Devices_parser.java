/*
 * Maps the whole JSON reply onto a JsonBean through Gson's reflective field binding.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bejson.JsonBean;
import com.google.gson.Gson;

public class Devices_parser extends BaseParser {
    @Override
    public Object parse(String jsonData) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, JsonBean.class);
    }
}
