/*
 * Turns a paged shop-score reply into a RoundShop_Score_Entity. With a true status it copies page,
 * pageSize and pageCount. It then builds one RoundShop_Score_Item_Entity per result.scores entry,
 * holding shop, company, area and contact fields, its total and its favorites count. A false
 * status returns null rather than the entity, so null covers both a refusal and malformed JSON.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.RoundShop_Score_Entity;
import com.telrano.kandianbao.bean.RoundShop_Score_Item_Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundShop_parser  extends BaseParser{
    @Override
    public Object parse(String jsonData) {
        try {
            RoundShop_Score_Entity entity  =  new RoundShop_Score_Entity();
            JSONObject object =new JSONObject(jsonData);
            boolean status = object.getBoolean("status");
            entity.setStatus(status);
            if(status){
                JSONObject result =object.getJSONObject("result");
                entity.setPage(result.getInt("page"));
                entity.setPageSize(result.getInt("pageSize"));
                entity.setPageCount(result.getInt("pageCount"));
                // Every score entry needs all thirteen keys, with total read as a double and
                // favorites as an int; one missing key makes the method return null.
                JSONArray scores =result.getJSONArray("scores");
                List<RoundShop_Score_Item_Entity> mlist =new ArrayList<>();
                RoundShop_Score_Item_Entity item_entity;
                for (int i = 0; i < scores.length(); i++) {

                    JSONObject info =scores.getJSONObject(i);
                    item_entity =new RoundShop_Score_Item_Entity();
                    item_entity.setShop_id(info.getString("shop_id"));
                    item_entity.setScore_date(info.getString("score_date"));
                    item_entity.setCompany_id(info.getString("company_id"));
                    item_entity.setTotal(info.getDouble("total"));
                    item_entity.setShop_name(info.getString("shop_name"));
                    item_entity.setShop_address(info.getString("shop_address"));
                    item_entity.setShop_area(info.getString("shop_area"));
                    item_entity.setContact(info.getString("contact"));
                    item_entity.setShop_pinyin(info.getString("shop_pinyin"));
                    item_entity.setShop_keeper(info.getString("shop_keeper"));
                    item_entity.setArea_id(info.getString("area_id"));
                    item_entity.setArea_name(info.getString("area_name"));
                    item_entity.setFav(info.getInt("favorites"));
                    mlist.add(item_entity);
                }
                entity.setList(mlist);
                return entity;
            }else{
                // The status set on the entity above is lost here, since only a true status
                // returns it.
                return null;
            }

        } catch (JSONException e) {
            // Parse errors are logged and fall through to the trailing null.
            e.printStackTrace();
        }

return null;
    }
}
