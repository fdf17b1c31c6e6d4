/*
 * Maps the whole JSON reply onto a PosiBean through Gson's reflective field binding.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.PosiBean;
import com.google.gson.Gson;

public class PosiParser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, PosiBean.class);
    }
}
