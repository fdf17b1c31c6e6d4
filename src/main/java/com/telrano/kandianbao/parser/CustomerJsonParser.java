/*
 * Turns a customer statistics JSON reply into one CustomerInfoBean by reading the shop identity,
 * then one of two data layouts under shops.datas, then the timeline. Layout 11 holds four age
 * bands (10-20, 20-30, 30-50, 50-70), each with man, woman and all integer arrays. Layout 12 holds
 * flat man, woman and all arrays plus a sum object of totals. Only one layout is read, and 11 wins
 * when both keys are present. A false status stops early and stores the result text as error info.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.CustomerInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerJsonParser {


    /**
     * Never returns null: on a JSONException the stack trace is printed and the bean is returned
     * with whatever fields were set before the failing key.
     */
    public static CustomerInfoBean doCustomJsonParse(String jsonData) {

        CustomerInfoBean data = new CustomerInfoBean();

        try {
            JSONObject response = new JSONObject(jsonData);
            boolean isstatus = response.getBoolean("status");
            data.setStatus(isstatus);

            // An error reply carries a plain string in result, not an object, so it must be
            // handled before the getJSONObject call on result below.
            if (!isstatus) { // err
                data.setResultinfo(response.getString("result"));
                return data;
            }

            // shops is read here as a single object under result, not an array.
            JSONObject result = response.getJSONObject("result");
            JSONObject jobj_shops = result.getJSONObject("shops");
            data.setShopId(jobj_shops.getInt("shopId"));
            data.setShopName(jobj_shops.getString("shopName"));
            data.setShopPinyin(jobj_shops.getString("shopPinyin"));

            // The branch is chosen by which key exists. For example, datas with both 11 and 12
            // fills only the age-band lists, and datas with neither skips straight to the
            // timeline, leaving type, name and every list unset.
            JSONObject jobj_datas = jobj_shops.getJSONObject("datas");
            if (jobj_datas.has("11")) {
                JSONObject jobj_11 = jobj_datas.getJSONObject("11");
                data.setDataType(jobj_11.getInt("dataType"));
                data.setDateName(jobj_11.getString("dateName"));

                // All four band keys must exist; a missing band throws, and the later bands and
                // the timeline are skipped.
                JSONObject jobj_11_data = jobj_11.getJSONObject("data");
                JSONObject jobj_11_data_1 = jobj_11_data.getJSONObject("10-20");
                // Each loop copies a JSON array into a new list in the same order, e.g. man [3,5]
                // becomes 3, 5; getInt throws on an item it cannot read as a number.
                ArrayList<Integer> man_10_20 = new ArrayList();
                JSONArray jAr_11_man = jobj_11_data_1.getJSONArray("man");
                for (int i=0; i<jAr_11_man.length(); i++) {
                    man_10_20.add(jAr_11_man.getInt(i));
                }
                data.setMan_10_20(man_10_20);

                ArrayList<Integer> woman_10_20 = new ArrayList();
                JSONArray jAr_woman = jobj_11_data_1.getJSONArray("woman");
                for (int i=0; i<jAr_woman.length(); i++) {
                    woman_10_20.add(jAr_woman.getInt(i));
                }
                data.setWoman_10_20(woman_10_20);

                ArrayList<Integer> all_10_20 = new ArrayList();
                JSONArray jAr_all = jobj_11_data_1.getJSONArray("all");
                for (int i=0; i<jAr_all.length(); i++) {
                    all_10_20.add(jAr_all.getInt(i));
                }
                data.setAll_10_20(all_10_20);


                JSONObject jobj_11_data_2 = jobj_11_data.getJSONObject("20-30");
                ArrayList<Integer> man_20_30 = new ArrayList();
                JSONArray jAr_11_20_30_man = jobj_11_data_2.getJSONArray("man");
                for (int i=0; i<jAr_11_20_30_man.length(); i++) {
                    man_20_30.add(jAr_11_20_30_man.getInt(i));
                }
                data.setMan_20_30(man_20_30);

                ArrayList<Integer> woman_20_30 = new ArrayList();
                JSONArray jAr_woman_20_30 = jobj_11_data_2.getJSONArray("woman");
                for (int i=0; i<jAr_woman_20_30.length(); i++) {
                    woman_20_30.add(jAr_woman_20_30.getInt(i));
                }
                data.setWoman_20_30(woman_20_30);

                ArrayList<Integer> all_20_30 = new ArrayList();
                JSONArray jAr_all_20_30 = jobj_11_data_2.getJSONArray("all");
                for (int i=0; i<jAr_all_20_30.length(); i++) {
                    all_20_30.add(jAr_all_20_30.getInt(i));
                }
                data.setAll_20_30(all_20_30);


                JSONObject jobj_11_data_3 = jobj_11_data.getJSONObject("30-50");
                ArrayList<Integer> man_30_50 = new ArrayList();
                JSONArray jAr_man_30_50 = jobj_11_data_3.getJSONArray("man");
                for (int i=0; i<jAr_man_30_50.length(); i++) {
                    man_30_50.add(jAr_man_30_50.getInt(i));
                }
                data.setMan_30_50(man_30_50);

                ArrayList<Integer> women_30_50 = new ArrayList();
                JSONArray jAr_women_30_50 = jobj_11_data_3.getJSONArray("woman");
                for (int i=0; i<jAr_women_30_50.length(); i++) {
                    women_30_50.add(jAr_women_30_50.getInt(i));
                }
                data.setWoman_30_50(women_30_50);

                ArrayList<Integer> all_30_50 = new ArrayList();
                JSONArray jAr_all_30_50 = jobj_11_data_3.getJSONArray("all");
                for (int i=0; i<jAr_all_30_50.length(); i++) {
                    all_30_50.add(jAr_all_30_50.getInt(i));
                }
                data.setAll_30_50(all_30_50);


                // Last band; after it the timeline below is read, whichever layout was chosen.
                JSONObject jobj_11_data_4 = jobj_11_data.getJSONObject("50-70");
                ArrayList<Integer> man_50_70 = new ArrayList();
                JSONArray jAr_man_50_70 = jobj_11_data_4.getJSONArray("man");
                for (int i=0; i<jAr_man_50_70.length(); i++) {
                    man_50_70.add(jAr_man_50_70.getInt(i));
                }
                data.setMan_50_70(man_50_70);

                ArrayList<Integer> women_50_70 = new ArrayList();
                JSONArray jAr_women_50_70 = jobj_11_data_4.getJSONArray("woman");
                for (int i=0; i<jAr_women_50_70.length(); i++) {
                    women_50_70.add(jAr_women_50_70.getInt(i));
                }
                data.setWoman_50_70(women_50_70);

                ArrayList<Integer> all_50_70 = new ArrayList();
                JSONArray jAr_all_50_70 = jobj_11_data_4.getJSONArray("all");
                for (int i=0; i<jAr_all_50_70.length(); i++) {
                    all_50_70.add(jAr_all_50_70.getInt(i));
                }
                data.setAll_50_70(all_50_70);
            }
            else if (jobj_datas.has("12")) {
                JSONObject jobj_12 = jobj_datas.getJSONObject("12");
                data.setDataType(jobj_12.getInt("dataType"));
                data.setDateName(jobj_12.getString("dateName"));

                // Here man, woman and all sit directly under data, with no split by age band.
                JSONObject jobj_12_data = jobj_12.getJSONObject("data");

                ArrayList<Integer> man_list = new ArrayList();
                JSONArray jAr_man = jobj_12_data.getJSONArray("man");
                for (int i=0; i<jAr_man.length(); i++) {
                    man_list.add(jAr_man.getInt(i));
                }
                data.setList_man(man_list);

                ArrayList<Integer> woman_list = new ArrayList();
                JSONArray jAr_woman = jobj_12_data.getJSONArray("woman");
                for (int i=0; i<jAr_woman.length(); i++) {
                    woman_list.add(jAr_woman.getInt(i));
                }
                data.setList_woman(woman_list);

                ArrayList<Integer> all_list = new ArrayList();
                JSONArray jAr_all = jobj_12_data.getJSONArray("all");
                for (int i=0; i<jAr_all.length(); i++) {
                    all_list.add(jAr_all.getInt(i));
                }
                data.setList_all(all_list);

                // Totals come from the reply as given, not summed from the lists above; e.g. sum
                // {man:4, woman:6, all:10} sets 4, 6 and 10.
                JSONObject jobj_sum = jobj_12_data.getJSONObject("sum");
                data.setSum_men(jobj_sum.getInt("man"));
                data.setSum_women(jobj_sum.getInt("woman"));
                data.setSum_all(jobj_sum.getInt("all"));
            }
            // Read for both layouts and when neither key is present. timeline sits under result
            // beside shops, and each entry is kept as a string.
            ArrayList<String> timeline = new ArrayList<String>();
            JSONArray jAr_timeline = result.getJSONArray("timeline");
            for (int i=0; i<jAr_timeline.length(); i++) {
                timeline.add(jAr_timeline.getString(i));
            }
            data.setTimeline(timeline);

        } catch (JSONException e) {
            // Swallowed here, so a malformed reply still yields a bean, with status already set if
            // it was read.
            e.printStackTrace();
        }

        return data;
    }
}
