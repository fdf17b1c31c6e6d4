/*
 * Builds a Score_List of scoring items from a reply. With a true status, each result entry becomes
 * a Score_Item_List with its string fields, an integer detailid and a list of picture records.
 * With a false status the result text is stored instead. The bean comes back in both cases; only a
 * JSON error gives null.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.Score_Item_List;
import com.telrano.kandianbao.bean.Score_List;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Score_Item_parser extends BaseParser {
    @Override
    public Object parse(String responseStr) {
        try {
            JSONObject object = new JSONObject(responseStr);
            Score_List score_list = new Score_List();
            boolean status = object.getBoolean("status");
            score_list.setStatus(status);
            List<Score_Item_List> list;
            if (status) {
                // On success result must be an array, whereas the refusal branch reads the same
                // key as text.
                JSONArray results = object.getJSONArray("result");
                list = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    Score_Item_List item = new Score_Item_List();
                    item.setId(result.getString("id"));
                    item.setCompany_id(result.getString("company_id"));
                    item.setName(result.getString("name"));
                    item.setDescription(result.getString("description"));
                    item.setWeight(result.getString("weight"));
                    item.setMax_score(result.getString("max_score"));
                    item.setMin_score(result.getString("min_score"));
                    item.setEnabled(result.getString("enabled"));
                    item.setAddtime(result.getString("addtime"));
                    item.setScore(result.getString("score"));
                    // detailid is the only item field read as an int; all the others, numeric ones
                    // included, are kept as strings.
                    item.setDetailid(result.getInt("detailid"));
                    JSONArray pics = result.getJSONArray("pics");
                    List<Score_Item_List.PicsBean> picslist = new ArrayList<>();
                    // pics itself is required but may be empty, in which case the item gets an
                    // empty list.
                    if (pics.length() > 0) {
                        for (int j = 0; j < pics.length(); j++) {
                            JSONObject img_info = pics.getJSONObject(j);
                            Score_Item_List.PicsBean picsBean = new Score_Item_List.PicsBean();
                            // imageid and imagename are optional per picture; a picture with
                            // neither is still added, with its fields unset.
                            if (img_info.has("imageid")) {
                                picsBean.setImageid(img_info.getInt("imageid"));
                            }
                            if (img_info.has("imagename")) {
                                picsBean.setImagename(img_info.getString("imagename"));
                            }
                            picslist.add(picsBean);
                        }
                    }
                    item.setPics(picslist);
                    list.add(item);
                }
                score_list.setList(list);
            } else {
                score_list.setResult(object.getString("result"));
            }
            return score_list;
        } catch (JSONException e) {
            // Any missing item key discards the whole list and leads to the trailing null.
            e.printStackTrace();
        }

        return null;
    }
}
