/*
 * Turns a shop-list reply into a Homepage_list_entity. parses walks every entry of result.shops
 * and copies its id, name, favorites count and three figures from its datas object. It then adds
 * the optional provinces, the paging numbers and the summary totals. Only a reply whose status is
 * true yields an entity; a false status and a JSON error both give null, so callers cannot tell
 * them apart. parse always returns null, so callers must use parses.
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

public class Customerpage_parser extends BaseParser {
    @Override
    public Object parse(String jsonData) {
        return null;
    }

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
                    // Each shop must carry shopId, shopName, favorites and datas entries "1", "11"
                    // and "12", each with dataName and total; one missing key throws and the whole
                    // reply yields null.
                    JSONObject datas = info.getJSONObject("datas");

                    JSONObject object1 = datas.getJSONObject("1");
                    item_entity.setIten1_dataName(object1.getString("dataName"));
                    item_entity.setItem1_value(object1.getInt("total"));
                    JSONObject object2 = datas.getJSONObject("11");
                    item_entity.setIten2_dataName(object2.getString("dataName"));
                    item_entity.setItem2_value(object2.getInt("total"));
                    JSONObject object3 = datas.getJSONObject("12");
                    item_entity.setIten3_dataName(object3.getString("dataName"));
                    // The third total is read with getDouble, while the first two use getInt.
                    item_entity.setItem3_value(object3.getDouble("total"));

                    mlist.add(item_entity);
                }

                //判断是否有省份信息，有的话取出
                if (result.has("provinces")) {
                    // provinces is optional; its value is handed to Gson as text and bound into
                    // Province objects, and the anonymous TypeToken subclass keeps the
                    // List<Province> element type that erasure would otherwise lose.
                    String provinces_json = result.getString("provinces");
                    List<Province> mlist1 = new ArrayList<>();
                    Type type = new TypeToken<List<Province>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mlist1 = gson.fromJson(provinces_json, type);
                    entity.setProvinces(mlist1);
                }


                entity.setList(mlist);
                // pageSize and pageCount are required even when shops is empty.
                entity.setPageSize(result.getInt("pageSize"));
                entity.setPageCount(result.getInt("pageCount"));
                if (shops.length() != 0) {//门店列表不为空
                    // With no shops the totals are never read, so such a reply may omit total_1,
                    // total_11 and total_12.
                    entity.setTotal1(result.getInt("total_1"));
                    entity.setTotal2(result.getDouble("total_11"));
                    entity.setTotal3(result.getDouble("total_12"));
                }
                return entity;
            }

        } catch (JSONException e) {
            // Any missing or mistyped field lands here and discards everything parsed so far.
            e.printStackTrace();
            return null;
        }

        return null;
    }
}
