/*
 * Maps a JSON string onto ClerkBean with Gson, matching field names to keys.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.ClerkBean;
import com.google.gson.Gson;

public class ClerkAll_parser {
    public static ClerkBean parse(String str){
        Gson gson=new Gson();

        return gson.fromJson(str, ClerkBean.class);
    }
}
