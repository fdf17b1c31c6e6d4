/*
 * Turns a login reply into a Login_Entity. A true status copies the user's id, card_no, comName,
 * company_id, username, realname, tel, token and rolename from result, plus the authlist strings
 * as the root list. A false status stores the result text instead.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.Login_Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_parser  extends BaseParser {
    @Override
    public Object parse(String jsonData) {

        Login_Entity entity =new Login_Entity();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            boolean status = jsonObject.getBoolean("status");

            entity.setStatus(status);

            if(status){
                // On success every listed key is required; a single missing one makes the method
                // return null.
                JSONObject result = jsonObject.getJSONObject("result");
                entity.setId(result.getString("id"));
                entity.setCard_no(result.getString("card_no"));
                entity.setCom_name(result.getString("comName"));
                entity.setCompany_id(result.getString("company_id"));
                entity.setUsername(result.getString("username"));
                entity.setRealname(result.getString("realname"));
                entity.setTel(result.getString("tel"));
                entity.setToken(result.getString("token"));
                entity.setRolename(result.getString("rolename"));
                JSONArray authlist = result.getJSONArray("authlist");
                List<String> root = new ArrayList<>();
                // authlist entries are copied in order as strings, and an empty array gives an
                // empty root list.
                for (int j = 0; j < authlist.length(); j++) {
                    root.add(authlist.getString(j));
                }

                entity.setRoot(root);

            }else{

                entity.setResult(jsonObject.getString("result"));

            }

            return entity;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
