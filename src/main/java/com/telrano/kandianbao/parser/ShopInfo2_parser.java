/*
 * Turns a JSON reply into a ShopInfo_entity for one selected data type: a status flag, a list of
 * timeline labels, one flat list of numeric values and one Shops_info_entity per shop. The
 * two-argument parse reads "status" first and walks "result" only when it is true, storing the
 * timeline labels before it reads the shops. For each shop, type picks which entry of its "datas"
 * object is read, and that entry's name and total go into the shop fields with the same numeric
 * suffix. Values from every shop are appended to one shared list, so the entity's value list spans
 * all shops.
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

public class ShopInfo2_parser extends BaseParser {
    /**
     * Returns null and ignores its input; a parsed entity comes only from the two-argument
     * overload below.
     */
    @Override
    public Object parse(String json) {
        return null;
    }
    /**
     * Always returns a ShopInfo_entity, never null. type must not be null: type.equals is called
     * on it for each shop, and the NullPointerException that would raise is not a JSONException,
     * so it would escape this method. type is only consulted when "shops" has at least one entry.
     */
    @Override
    public Object parse(String json, String type) {
        ShopInfo_entity info_entity = new ShopInfo_entity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If "status" is missing or not a boolean, the call returns an entity with only status
            // set to false. If status is false, only status is set; timeline, value and list are never
            // assigned.
            boolean status = jsonObject.getBoolean("status");
            info_entity.setStatus(status);
            List<HuanbiTimeline> list1 = new ArrayList<>();
            if (status){
                JSONObject result = jsonObject.getJSONObject("result");
                // Each element is read with getString, so the labels keep the order of the reply;
                // an empty array gives an empty timeline list.
                JSONArray timeline=result.getJSONArray ( "timeline" );
                for (int l=0; l<timeline.length() ; l++){
                    HuanbiTimeline huanbiTimeline=new HuanbiTimeline ();
                    huanbiTimeline.setTimeLine ( timeline.getString ( l ) );
                    list1.add(huanbiTimeline);
                }
                info_entity.setTimeline(list1);

                // Read only after the timeline is stored, so a missing "shops" array still leaves
                // the timeline set on the returned entity, with status false.
                JSONArray shopsArray = result.getJSONArray("shops");
                List<Shops_info_entity> list =new ArrayList<>();
                // Created once, outside the shop loop, so values from every shop pile up in this
                // one list in shop order. Example: two shops whose selected entry each has three
                // values give a list of six, the first three from shop 0.
                List<Huanbivalue> list2 = new ArrayList<>();
                for (int i=0; i<shopsArray.length();i++){
                    Shops_info_entity shops_info_entity =new Shops_info_entity ();
                    JSONObject obj = shopsArray.getJSONObject(i);
                    shops_info_entity.setShopid(obj.getString("shopId"));
                    shops_info_entity.setShopname(obj.getString("shopName"));

                    // Keyed by type codes as strings; only the key equal to type is read, so other
                    // keys may be absent for this call without error.
                    JSONObject datas=obj.getJSONObject ( "datas" );
                    // Exactly one branch runs per shop, chosen by string equality on type. A type
                    // outside "1" to "10" and "19" matches none: the shop keeps only its id and
                    // name, and the entity's value list is never assigned.
                    if (type.equals ( "1" )) {
                        JSONObject num1 = datas.getJSONObject ( "1" );
                        // A missing entry for the selected type, or a missing "value" array in it,
                        // throws JSONException and abandons the whole parse, not just this shop.
                        JSONArray value1 = num1.getJSONArray ( "value" );
                        for (int j = 0; j < value1.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            // Each element must be numeric; getDouble throws JSONException
                            // otherwise, which ends parsing of all shops.
                            huanbivalue1.setValue ( value1.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        // Called after every shop with the same growing list, so once the last
                        // shop is done it holds the values of every shop.
                        info_entity.setValue ( list2 );
                        // The name and total land in the fields suffixed 1, matching the key read;
                        // fields for other suffixes stay unset on this shop.
                        shops_info_entity.setDataName1 ( num1.getString ( "dataName" ) );
                        shops_info_entity.setTotal1 ( num1.getDouble ( "total" ) );
                    } else if (type.equals ( "3" )){
                        JSONObject num3 = datas.getJSONObject ( "3" );
                        JSONArray value3 = num3.getJSONArray ( "value" );
                        for (int j = 0; j < value3.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value3.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName3 ( num3.getString ( "dataName" ) );
                        shops_info_entity.setTotal3 ( num3.getDouble ( "total" ) );
                    } else if(type.equals ( "2" )){
                        JSONObject num2 = datas.getJSONObject ( "2" );
                        JSONArray value2 = num2.getJSONArray ( "value" );
                        for (int j = 0; j < value2.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value2.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName2 ( num2.getString ( "dataName" ) );
                        shops_info_entity.setTotal2 ( num2.getDouble ( "total" ) );
                    } else if(type.equals ( "19" )){
                        JSONObject num19 = datas.getJSONObject ( "19" );
                        JSONArray value19 = num19.getJSONArray ( "value" );
                        for (int j = 0; j < value19.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value19.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName19 ( num19.getString ( "dataName" ) );
                        shops_info_entity.setTotal19 ( num19.getDouble ( "total" ) );
                    } else if(type.equals ( "5" )){
                        JSONObject num5 = datas.getJSONObject ( "5" );
                        JSONArray value5 = num5.getJSONArray ( "value" );
                        for (int j = 0; j < value5.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value5.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName5 ( num5.getString ( "dataName" ) );
                        shops_info_entity.setTotal5 ( num5.getDouble ( "total" ) );
                    } else if(type.equals ( "4" )){
                        JSONObject num4 = datas.getJSONObject ( "4" );
                        JSONArray value4 = num4.getJSONArray ( "value" );
                        for (int j = 0; j < value4.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value4.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName4 ( num4.getString ( "dataName" ) );
                        shops_info_entity.setTotal4 ( num4.getDouble ( "total" ) );
                    }else if(type.equals ( "6" )){
                        JSONObject num6 = datas.getJSONObject ( "6" );
                        JSONArray value6 = num6.getJSONArray ( "value" );
                        for (int j = 0; j < value6.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value6.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName6 ( num6.getString ( "dataName" ) );
                        shops_info_entity.setTotal6 ( num6.getDouble ( "total" ) );
                    } else if(type.equals ( "9" )){
                        JSONObject num9 = datas.getJSONObject ( "9" );
                        JSONArray value9 = num9.getJSONArray ( "value" );
                        for (int j = 0; j < value9.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value9.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName9 ( num9.getString ( "dataName" ) );
                        shops_info_entity.setTotal9 ( num9.getDouble ( "total" ) );
                    }else if(type.equals ( "10" )){
                        JSONObject num10 = datas.getJSONObject ( "10" );
                        JSONArray value10 = num10.getJSONArray ( "value" );
                        for (int j = 0; j < value10.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value10.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName10 ( num10.getString ( "dataName" ) );
                        shops_info_entity.setTotal10 ( num10.getDouble ( "total" ) );
                    }else if(type.equals ( "8" )){
                        JSONObject num8 = datas.getJSONObject ( "8" );
                        JSONArray value8 = num8.getJSONArray ( "value" );
                        for (int j = 0; j < value8.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value8.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName8 ( num8.getString ( "dataName" ) );
                        shops_info_entity.setTotal8 ( num8.getDouble ( "total" ) );
                    }else if(type.equals ( "7" )){
                        JSONObject num7 = datas.getJSONObject ( "7" );
                        JSONArray value7 = num7.getJSONArray ( "value" );
                        for (int j = 0; j < value7.length (); j++) {
                            Huanbivalue huanbivalue1 = new Huanbivalue ();
                            huanbivalue1.setValue ( value7.getDouble ( j ) );
                            list2.add(huanbivalue1) ;
                        }
                        info_entity.setValue ( list2 );
                        shops_info_entity.setDataName7 ( num7.getString ( "dataName" ) );
                        shops_info_entity.setTotal7 ( num7.getDouble ( "total" ) );
                    }
                    // Added whether or not a branch matched, so on success the shop list has one
                    // entry per element of "shops".
                    list.add(shops_info_entity);
                }
                // Assigned only after every shop is parsed; a failure in any shop leaves the list
                // unset while the timeline stays set.
                info_entity.setList(list);
            }
        } catch (JSONException e) {
            // The error is printed and status is cleared. The caller sees a failed result rather
            // than an exception.
            e.printStackTrace();
            info_entity.setStatus(false);
        }
        // Reached on success and after a caught JSONException alike; on failure the entity may
        // carry fields set before the error.
        return info_entity;
    }
}
