/*
 * Turns a JSON reply into a ShopInfo_entity holding a status flag, timeline labels, one flat list
 * of numeric values and one Shops_info_entity per shop, reading groups of entries chosen by codes
 * in a list. When "status" is true it reads the "timeline" array, then the "shops" array. For each
 * shop, a "1" in types reads datas keys 1, 3, 2, 19, 5 and 4, a "2" reads keys 6, 9, 10 and 8, and
 * both together also read key 7. Values of every key read, across all shops, go into one list
 * stored with the shop list only after the last shop.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.HuanbiTimeline;
import com.telrano.kandianbao.bean.Huanbivalue;
import com.telrano.kandianbao.bean.ShopInfo_entity;
import com.telrano.kandianbao.bean.Shops_info_entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo_parser extends BaseParser {
    /**
     * Returns null and ignores its input; parsing is done by the list-taking overload.
     */
    @Override
    public Object parse(String json) {
        return null;
    }
    /**
     * types must not be null, since contains is called on it for each shop and the resulting
     * NullPointerException is not caught. Codes other than "1" and "2" are ignored, and an empty
     * list reads only shop ids and names.
     */
    public Object parse(String json, List<String> types) {
        ShopInfo_entity info_entity = new ShopInfo_entity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean status = jsonObject.getBoolean("status");
            info_entity.setStatus(status);
            List<HuanbiTimeline> list1 = new ArrayList<>();
            if (status){
                JSONObject result = jsonObject.getJSONObject("result");
                // Labels are read in array order; the timeline is stored before shops are parsed,
                // so it survives a later failure.
                JSONArray timeline=result.getJSONArray ( "timeline" );
                for (int l=0; l<timeline.length() ; l++){
                    HuanbiTimeline huanbiTimeline=new HuanbiTimeline ();
                    huanbiTimeline.setTimeLine ( timeline.getString ( l ) );
                    list1.add(huanbiTimeline);
                }
                info_entity.setTimeline(list1);

                JSONArray shopsArray = result.getJSONArray("shops");
                List<Shops_info_entity> list =new ArrayList<>();
                // Shared by all shops and all keys. Per shop the order is keys 1, 3, 2, 19, 5, 4,
                // then 6, 9, 10, 8, then 7, skipping groups not selected. Example: types ["1",
                // "2"], two shops, two values per key: each shop adds 22 values, 44 in all, shop
                // 0's first.
                List<Huanbivalue> list2 = new ArrayList<>();
                for (int i=0; i<shopsArray.length();i++){
                    Shops_info_entity shops_info_entity =new Shops_info_entity ();
                    JSONObject obj = shopsArray.getJSONObject(i);
                    shops_info_entity.setShopid(obj.getString("shopId"));
                    shops_info_entity.setShopname(obj.getString("shopName"));

                    // Every key of a selected group must be present with a "value" array and a
                    // "dataName"; one missing key throws JSONException and discards the shop and
                    // value lists, since both are only stored after the loop.
                    JSONObject datas=obj.getJSONObject ( "datas" );
                    if (types.contains ( "1" )) {
                        JSONObject num1 = datas.getJSONObject ( "1" );
                        JSONArray value1 = num1.getJSONArray ( "value" );
                        for (int j = 0; j < value1.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value1.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName1 ( num1.getString ( "dataName" ) );
                        shops_info_entity.setTotal1 ( num1.getDouble ( "total" ) );

                        // Unlike keys 1, 2, 5 and 4, the total for key 3 is not read from a
                        // "total" field; it is set inside the loop to the first element of
                        // "value", rewritten on every pass. With values [12.5, 8.0] total3 is
                        // 12.5; an empty array leaves total3 unset.
                        JSONObject num3 = datas.getJSONObject ( "3" );
                        JSONArray value3 = num3.getJSONArray ( "value" );
                        for (int j = 0; j < value3.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value3.getDouble ( j ) );
                            shops_info_entity.setTotal3 ( value3.getDouble ( 0 ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName3 ( num3.getString ( "dataName" ) );

                        JSONObject num2 = datas.getJSONObject ( "2" );
                        JSONArray value2 = num2.getJSONArray ( "value" );
                        for (int j = 0; j < value2.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value2.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName2 ( num2.getString ( "dataName" ) );
                        shops_info_entity.setTotal2 ( num2.getDouble ( "total" ) );

                        // Key 19 takes its total the same way as key 3: the first element of its
                        // value array, left unset when that array is empty.
                        JSONObject num19 = datas.getJSONObject ( "19" );
                        JSONArray value19 = num19.getJSONArray ( "value" );
                        for (int j = 0; j < value19.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value19.getDouble ( j ) );
                            shops_info_entity.setTotal19 ( value19.getDouble ( 0 ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName19 ( num19.getString ( "dataName" ) );

                        JSONObject num5 = datas.getJSONObject ( "5" );
                        JSONArray value5 = num5.getJSONArray ( "value" );
                        for (int j = 0; j < value5.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value5.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName5 ( num5.getString ( "dataName" ) );
                        shops_info_entity.setTotal5 ( num5.getDouble ( "total" ) );

                        JSONObject num4 = datas.getJSONObject ( "4" );
                        JSONArray value4 = num4.getJSONArray ( "value" );
                        for (int j = 0; j < value4.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value4.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName4 ( num4.getString ( "dataName" ) );
                        shops_info_entity.setTotal4 ( num4.getDouble ( "total" ) );
                    }

                    // Group "2" is checked independently of group "1", so a list with both codes
                    // runs both blocks for every shop.
                    if (types.contains ( "2" )) {
                        JSONObject num6 = datas.getJSONObject ( "6" );
                        JSONArray value6 = num6.getJSONArray ( "value" );
                        for (int j = 0; j < value6.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value6.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName6 ( num6.getString ( "dataName" ) );
                        shops_info_entity.setTotal6 ( num6.getDouble ( "total" ) );

                        JSONObject num9 = datas.getJSONObject ( "9" );
                        JSONArray value9 = num9.getJSONArray ( "value" );
                        for (int j = 0; j < value9.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value9.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName9 ( num9.getString ( "dataName" ) );
                        shops_info_entity.setTotal9 ( num9.getDouble ( "total" ) );

                        JSONObject num10 = datas.getJSONObject ( "10" );
                        JSONArray value10 = num10.getJSONArray ( "value" );
                        for (int j = 0; j < value10.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value10.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName10 ( num10.getString ( "dataName" ) );
                        shops_info_entity.setTotal10 ( num10.getDouble ( "total" ) );

                        // Key 8 also takes its total from the first element of its value array
                        // instead of a "total" field.
                        JSONObject num8 = datas.getJSONObject ( "8" );
                        JSONArray value8 = num8.getJSONArray ( "value" );
                        for (int j = 0; j < value8.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value8.getDouble ( j ) );
                            shops_info_entity.setTotal8 ( value8.getDouble ( 0 ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName8 ( num8.getString ( "dataName" ) );
                    }

                    // Key 7 is read only when both codes are present; with either code alone its
                    // fields stay unset and its values are not added.
                    if (types.contains ( "1" ) && types.contains ( "2" ) ) {
                        JSONObject num7 = datas.getJSONObject ( "7" );
                        JSONArray value7 = num7.getJSONArray ( "value" );
                        for (int j = 0; j < value7.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value7.getDouble ( j ) );
                            list2.add ( huanbivalue1 );
                        }
                        shops_info_entity.setDataName7 ( num7.getString ( "dataName" ) );
                        shops_info_entity.setTotal7 ( num7.getDouble ( "total" ) );
                    }

                    // Appended even when types selects nothing, in which case the shop carries
                    // only its id and name.
                    list.add(shops_info_entity);
                }
                // Set once, after all shops, so the value list holds every value read in shop
                // order; it is never set when status is false or parsing fails.
                info_entity.setValue(list2);
                info_entity.setList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            info_entity.setStatus(false);
        }
        // Never null; after a caught error it may still hold the timeline if the failure came
        // after it was stored.
        return info_entity;
    }
}
