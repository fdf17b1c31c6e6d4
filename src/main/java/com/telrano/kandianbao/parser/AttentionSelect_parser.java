/*
 * Reads a JSON reply with a boolean status and a result array into an AttentionSelectBean. Each
 * array element becomes one AttentionSelect_Entity built from its id, user_id, shop_id, date and
 * shop_name strings.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.AttentionSelectBean;
import com.telrano.kandianbao.bean.AttentionSelect_Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionSelect_parser extends BaseParser{
    @Override
    public Object parse(String str) {
            AttentionSelectBean selectBean = new AttentionSelectBean();

            try {
                JSONObject o = new JSONObject(str);
                boolean status = o.getBoolean("status");
                if (status == true) {
                    selectBean.setStatus(status);
                    List<AttentionSelect_Entity> mList = new ArrayList<>();
                    // When result reads as the text null, no rows are added, and the bean still
                    // gets an empty list.
                    if (!o.getString("result").equals("null")) {
                        JSONArray array = o.getJSONArray("result");
                        // Rows keep reply order; every element needs all five keys, or the whole
                        // parse fails.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            AttentionSelect_Entity entity = new AttentionSelect_Entity();
                            entity.setId(object.getString("id"));
                            entity.setUser_id(object.getString("user_id"));
                            entity.setShop_id(object.getString("shop_id"));
                            entity.setDate(object.getString("date"));
                            entity.setShop_name(object.getString("shop_name"));
                            mList.add(entity);
                        }
                    }
                    selectBean.setmList(mList);
                } else {
                    // On a false status the list setter is not called and result is not read.
                    selectBean.setStatus(status);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing key or wrong type discards the whole bean, so callers get null
                // rather than a partial list.
                return null;
            }
            return selectBean;
        }

}
