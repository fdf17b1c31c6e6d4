/*
 * Maps the whole JSON reply onto a HeatBean through Gson's reflective field binding.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.HeatBean;
import com.google.gson.Gson;

public class Heat_parser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, HeatBean.class);
    }
}
