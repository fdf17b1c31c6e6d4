/*
 * Parses a customer trend reply into a Customer_entity: the timeline strings and, for eighteen
 * fixed series keys under each shop's datas, lists of double values wrapped in Value1_Bean. The
 * values for each key from every shop are appended to one shared list in shop order, so shops are
 * concatenated, not kept apart. The value lists are built locally and handed to the entity only
 * after all shops are read, so a failure anywhere in the shops leaves every value list unset.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.Customer_entity;
import com.telrano.kandianbao.bean.Timeline1_Bean;
import com.telrano.kandianbao.bean.Value1_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Customer_parser extends BaseParser{
    @Override
    public Object parse(String str) {
        // Created before the try so a bean, never null, is returned even when parsing fails.
        Customer_entity customerBean = new Customer_entity();

        try {
            JSONObject o = new JSONObject(str);
            // A missing or non-boolean status throws and returns the bean with nothing set.
            boolean status = o.getBoolean("status");

            // Stored in both outcomes; when status is false nothing else is read and no list
            // setter is called.
            customerBean.setStatus(status);

            // Declared outside the branch but only filled and stored when status is true.
            List<Timeline1_Bean> timelinelist1 = new ArrayList<>();
            if (status) {
                JSONObject result = o.getJSONObject("result");
                JSONArray timeline = result.getJSONArray("timeline");
                // Each timeline string gets its own Timeline1_Bean in reply order; e.g. ["a","b"]
                // gives two beans holding a and b.
                for (int i = 0; i < timeline.length(); i++) {
                    String timeline1 = timeline.getString(i);
                    Timeline1_Bean timeline1_bean = new Timeline1_Bean();
                    timeline1_bean.setTimeline1(timeline1);
                    timelinelist1.add(timeline1_bean);
                }
                // Set before the shops are read, so a failure in any shop still leaves the
                // timeline on the entity.
                customerBean.setTimelinelist1(timelinelist1);
                // Here shops is an array, one object per shop.
                JSONArray shops = result.getJSONArray("shops");
                // One accumulator per datas key, named after the key it collects, shared by all
                // shops.
                List<Value1_Bean> valuelist1 = new ArrayList<>();
                List<Value1_Bean> valuelist11 = new ArrayList<>();
                List<Value1_Bean> valuelist12 = new ArrayList<>();
                List<Value1_Bean> valuelist0_5 = new ArrayList<>();
                List<Value1_Bean> valuelist6_10 = new ArrayList<>();
                List<Value1_Bean> valuelist11_15 = new ArrayList<>();
                List<Value1_Bean> valuelist16_20 = new ArrayList<>();
                List<Value1_Bean> valuelist21_25 = new ArrayList<>();
                List<Value1_Bean> valuelist26_30 = new ArrayList<>();
                List<Value1_Bean> valuelist31_35 = new ArrayList<>();
                List<Value1_Bean> valuelist36_40 = new ArrayList<>();
                List<Value1_Bean> valuelist41_45 = new ArrayList<>();
                List<Value1_Bean> valuelist46_50 = new ArrayList<>();
                List<Value1_Bean> valuelist51_55 = new ArrayList<>();
                List<Value1_Bean> valuelist56_60 = new ArrayList<>();
                List<Value1_Bean> valuelist61_65 = new ArrayList<>();
                List<Value1_Bean> valuelist66_70 = new ArrayList<>();
                List<Value1_Bean> valuelist71 = new ArrayList<>();
                // Every shop must carry all eighteen keys, each with a value array; a missing one
                // throws and ends the whole loop.
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject shops1 = shops.getJSONObject(i);
                    JSONObject datas = shops1.getJSONObject("datas");
                    JSONObject time_datas_1 = datas.getJSONObject("1");
                    JSONArray value1 = time_datas_1.getJSONArray("value");
                    // Worked trace: two shops whose key 1 values are [1.5, 2] and [3] leave
                    // valuelist1 holding 1.5, 2.0 and 3.0, three beans with no record of which
                    // shop each came from.
                    for (int j = 0; j < value1.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        // getDouble also accepts integer JSON numbers, so 2 is stored as 2.0.
                        value1_bean.setValue1(value1.getDouble(j));
                        valuelist1.add(value1_bean);
                    }
                    // Keys 11 and 12 follow the same copy pattern, each into its own list.
                    JSONObject time_datas_11 = datas.getJSONObject("11");
                    JSONArray value11 = time_datas_11.getJSONArray("value");
                    for (int j = 0; j < value11.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value11.getDouble(j));
                        valuelist11.add(value1_bean);
                    }
                    JSONObject time_datas_12 = datas.getJSONObject("12");
                    JSONArray value12 = time_datas_12.getJSONArray("value");
                    for (int j = 0; j < value12.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value12.getDouble(j));
                        valuelist12.add(value1_bean);
                    }
                    // From here the keys are ranges joined by an underscore, read in ascending
                    // order from 0_5 up to 66_70.
                    JSONObject time_datas_0_5 = datas.getJSONObject("0_5");
                    JSONArray value0_5 = time_datas_0_5.getJSONArray("value");
                    for (int j = 0; j < value0_5.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value0_5.getDouble(j));
                        valuelist0_5.add(value1_bean);
                    }
                    JSONObject time_datas_6_10 = datas.getJSONObject("6_10");
                    JSONArray value6_10 = time_datas_6_10.getJSONArray("value");
                    for (int j = 0; j < value6_10.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value6_10.getDouble(j));
                        valuelist6_10.add(value1_bean);
                    }
                    JSONObject time_datas_11_15 = datas.getJSONObject("11_15");
                    JSONArray value11_15 = time_datas_11_15.getJSONArray("value");
                    for (int j = 0; j < value11_15.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value11_15.getDouble(j));
                        valuelist11_15.add(value1_bean);
                    }
                    JSONObject time_datas_16_20 = datas.getJSONObject("16_20");
                    JSONArray value16_20 = time_datas_16_20.getJSONArray("value");
                    for (int j = 0; j < value16_20.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value16_20.getDouble(j));
                        valuelist16_20.add(value1_bean);
                    }
                    JSONObject time_datas_21_25 = datas.getJSONObject("21_25");
                    JSONArray value21_25 = time_datas_21_25.getJSONArray("value");
                    for (int j = 0; j < value21_25.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value21_25.getDouble(j));
                        valuelist21_25.add(value1_bean);
                    }
                    JSONObject time_datas_26_30 = datas.getJSONObject("26_30");
                    JSONArray value26_30 = time_datas_26_30.getJSONArray("value");
                    for (int j = 0; j < value26_30.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value26_30.getDouble(j));
                        valuelist26_30.add(value1_bean);
                    }
                    JSONObject time_datas_31_35 = datas.getJSONObject("31_35");
                    JSONArray value31_35 = time_datas_31_35.getJSONArray("value");
                    for (int j = 0; j < value31_35.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value31_35.getDouble(j));
                        valuelist31_35.add(value1_bean);
                    }
                    JSONObject time_datas_36_40 = datas.getJSONObject("36_40");
                    JSONArray value36_40 = time_datas_36_40.getJSONArray("value");
                    for (int j = 0; j < value36_40.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value36_40.getDouble(j));
                        valuelist36_40.add(value1_bean);
                    }
                    JSONObject time_datas_41_45 = datas.getJSONObject("41_45");
                    JSONArray value41_45 = time_datas_41_45.getJSONArray("value");
                    for (int j = 0; j < value41_45.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value41_45.getDouble(j));
                        valuelist41_45.add(value1_bean);
                    }
                    JSONObject time_datas_46_50 = datas.getJSONObject("46_50");
                    JSONArray value46_50 = time_datas_46_50.getJSONArray("value");
                    for (int j = 0; j < value46_50.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value46_50.getDouble(j));
                        valuelist46_50.add(value1_bean);
                    }
                    JSONObject time_datas_51_55 = datas.getJSONObject("51_55");
                    JSONArray value51_55 = time_datas_51_55.getJSONArray("value");
                    for (int j = 0; j < value51_55.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value51_55.getDouble(j));
                        valuelist51_55.add(value1_bean);
                    }
                    JSONObject time_datas_56_60 = datas.getJSONObject("56_60");
                    JSONArray value56_60 = time_datas_56_60.getJSONArray("value");
                    for (int j = 0; j < value56_60.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value56_60.getDouble(j));
                        valuelist56_60.add(value1_bean);
                    }
                    JSONObject time_datas_61_65 = datas.getJSONObject("61_65");
                    JSONArray value61_65 = time_datas_61_65.getJSONArray("value");
                    for (int j = 0; j < value61_65.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value61_65.getDouble(j));
                        valuelist61_65.add(value1_bean);
                    }
                    JSONObject time_datas_66_70 = datas.getJSONObject("66_70");
                    JSONArray value66_70 = time_datas_66_70.getJSONArray("value");
                    for (int j = 0; j < value66_70.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value66_70.getDouble(j));
                        valuelist66_70.add(value1_bean);
                    }
                    // Key 71 is a single number, like 1, 11 and 12, and is the last series read
                    // for each shop.
                    JSONObject time_datas_71 = datas.getJSONObject("71");
                    JSONArray value71 = time_datas_71.getJSONArray("value");
                    for (int j = 0; j < value71.length(); j++) {
                        Value1_Bean value1_bean = new Value1_Bean();
                        value1_bean.setValue1(value71.getDouble(j));
                        valuelist71.add(value1_bean);
                    }
                }

                // Reached only after every shop is read; each list is empty if shops is an empty
                // array, but never null here.
                customerBean.setValuelist1(valuelist1);
                customerBean.setValuelist11(valuelist11);
                customerBean.setValuelist12(valuelist12);
                customerBean.setValuelist0_5(valuelist0_5);
                customerBean.setValuelist6_10(valuelist6_10);
                customerBean.setValuelist11_15(valuelist11_15);
                customerBean.setValuelist16_20(valuelist16_20);
                customerBean.setValuelist21_25(valuelist21_25);
                customerBean.setValuelist26_30(valuelist26_30);
                customerBean.setValuelist31_35(valuelist31_35);
                customerBean.setValuelist36_40(valuelist36_40);
                customerBean.setValuelist41_45(valuelist41_45);
                customerBean.setValuelist46_50(valuelist46_50);
                customerBean.setValuelist51_55(valuelist51_55);
                customerBean.setValuelist56_60(valuelist56_60);
                customerBean.setValuelist61_65(valuelist61_65);
                customerBean.setValuelist66_70(valuelist66_70);
                customerBean.setValuelist71(valuelist71);
            }

        } catch (JSONException e) {
            // Printed and swallowed: status keeps what was set, and lists not yet stored keep the
            // entity's own defaults.
            e.printStackTrace();
        }
        // Callers must check status and the lists, since success and failure both return this
        // bean.
        return customerBean;
    }
}
