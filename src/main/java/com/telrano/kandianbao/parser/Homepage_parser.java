/*
 * Builds a Homepage_list_entity from a shop-list reply, reading per-shop figures only for the
 * metrics named in the caller's flag list. parses copies each shop's id, name and favorites and
 * picks entries from its datas object by flag. It then adds the optional provinces, the paging
 * numbers and, when any shop exists, the totals. A true status gives the entity; a false status
 * and a JSON error both give null. parse always returns null.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.bean.Homepage_list_entity;
import com.telrano.kandianbao.bean.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Homepage_parser extends BaseParser {
    @Override
    public Object parse(String jsonData) {
        return null;
    }

    /**
     * mFlags holds metric codes as strings. When there is at least one shop it must not be null,
     * since contains is called on it for every shop.
     */
    public Object parses(String jsonData, List<String> mFlags) {
        Homepage_list_entity entity = new Homepage_list_entity();
        JSONObject object = null;
        try {
            object = new JSONObject(jsonData);
            boolean status = object.getBoolean("status");
            if (status) {
                entity.setStatus(status);
                JSONObject result = object.getJSONObject("result");

                JSONArray shops = result.getJSONArray("shops");
                List<Homepage_item_entity> mlist = new ArrayList<>();
                Homepage_item_entity item_entity;
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject info = shops.getJSONObject(i);
                    item_entity = new Homepage_item_entity();
                    item_entity.setShopId(info.getInt("shopId"));
                    item_entity.setShopName(info.getString("shopName"));
                    item_entity.setFav(info.getInt("favorites"));
                    JSONObject datas = info.getJSONObject("datas");
                    // Flag "1" reads datas key "1" and flag "2" reads key "6"; the third figure,
                    // key "7", is read only when both flags are present. Example: flags ["2"] fill
                    // only item 2, while flags ["1","2"] fill all three.
                    if (mFlags.contains("1")) {
                        JSONObject object1 = datas.getJSONObject("1");
                        item_entity.setIten1_dataName(object1.getString("dataName"));
                        item_entity.setItem1_value(object1.getInt("total"));
                    }
                    if (mFlags.contains("2")) {
                        JSONObject object2 = datas.getJSONObject("6");
                        item_entity.setIten2_dataName(object2.getString("dataName"));
                        item_entity.setItem2_value(object2.getInt("total"));
                    }
                    // A datas key missing for an enabled flag throws, and the whole reply then
                    // yields null.
                    if (mFlags.contains("1") && mFlags.contains("2")) {
                        JSONObject object3 = datas.getJSONObject("7");
                        item_entity.setIten3_dataName(object3.getString("dataName"));
                        item_entity.setItem3_value(object3.getDouble("total"));
                    }

                    mlist.add(item_entity);
                }

                //判断是否有省份信息，有的话取出
                if (result.has("provinces")) {
                    String provinces_json = result.getString("provinces");
                    List<Province> mlist1 = new ArrayList<>();
                    // The anonymous TypeToken subclass keeps the List<Province> element type for
                    // Gson.
                    Type type = new TypeToken<List<Province>>(){}.getType();
                    Gson gson = new Gson();
                    mlist1 = gson.fromJson(provinces_json, type);
                    entity.setProvinces(mlist1);
                }


                entity.setList(mlist);
                entity.setPageSize(result.getInt("pageSize"));
                entity.setPageCount(result.getInt("pageCount"));
                if (shops.length() != 0) {//门店列表不为空
                    // The totals are read whatever the flags, so a reply with shops must carry
                    // total_1, total_6 and total_7.
                    entity.setTotal1(result.getInt("total_1"));
                    entity.setTotal2(result.getDouble("total_6"));
                    entity.setTotal3(result.getDouble("total_7"));
                }
                return entity;
            }

        } catch (JSONException e) {
            // Any missing or mistyped field discards all the parsed shops.
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
