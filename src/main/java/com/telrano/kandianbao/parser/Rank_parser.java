/*
 * Maps the whole JSON reply onto a RankBean through Gson's reflective field binding.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.RankBean;
import com.google.gson.Gson;

public class Rank_parser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, RankBean.class);
    }
}
