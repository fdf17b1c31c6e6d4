/*
 * Turns a JSON reply into an AttentionCommitBean by copying its status flag and result string.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.AttentionCommitBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionCommit_parser extends BaseParser{
    @Override
    public Object parse(String str) {
        try {
            //创建实体bean
            AttentionCommitBean bean=new AttentionCommitBean();

            JSONObject o=new JSONObject(str);
            boolean status=o.getBoolean("status");
            bean.setStatus(status);

            String result=o.getString("result");
            bean.setResult(result);


            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, such as a missing status or result key, so callers
        // get null instead of a partly filled bean.
        return null;
    }
}
