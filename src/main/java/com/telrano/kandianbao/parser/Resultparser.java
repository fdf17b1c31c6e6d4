/*
 * Static helper, outside the BaseParser family, that binds the whole reply onto a ResultBean with
 * Gson.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.ResultBean;
import com.google.gson.Gson;

public class Resultparser {
    public static ResultBean parse(String jsonStr) {
        ResultBean bean = null;
        Gson gson = new Gson();
        bean = gson.fromJson(jsonStr, ResultBean.class);

        return bean;
    }
}
