/*
 * Reads a reply's status flag and result text into a HistoryCommitBean. result is read whatever
 * the status, so a reply lacking either key gives null rather than a partly filled bean.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.HistoryCommitBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCommit_parser extends BaseParser {
    @Override
    public Object parse(String jsonStr) {
        try {
            HistoryCommitBean historyCommitBean = new HistoryCommitBean();
            JSONObject object = new JSONObject(jsonStr);
            boolean status = object.getBoolean("status");
            historyCommitBean.setStatus(status);
            String result = object.getString("result");
            historyCommitBean.setResult(result);
            return historyCommitBean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
