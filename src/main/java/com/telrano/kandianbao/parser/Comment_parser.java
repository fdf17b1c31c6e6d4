/*
 * Maps a JSON string onto CommentBean with a new Gson instance on each call.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.CommentBean;
import com.google.gson.Gson;

public class Comment_parser {
    public static CommentBean parse(String str){
        Gson gson=new Gson();
        return gson.fromJson(str, CommentBean.class);
    }
}
