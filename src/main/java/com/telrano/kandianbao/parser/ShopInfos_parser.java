/*
 * Turns a JSON reply holding two levels of shop chart data into one ShopInfos_entity. parse(info,
 * type) reads status, then takes elements 0 and 1 of the result array in that order. For each
 * level it collects the timeline strings, then walks every shop and pulls the value array stored
 * under datas[type]. Values from all shops of a level go into one shared list, so the entity holds
 * one flat sequence per level rather than a list per shop. A JSON error stops parsing but still
 * returns the entity with whatever was filled before it.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.ShopInfos_entity;
import com.telrano.kandianbao.bean.Timeline1_Bean;
import com.telrano.kandianbao.bean.Timeline2_Bean;
import com.telrano.kandianbao.bean.Value1_Bean;
import com.telrano.kandianbao.bean.Value2_Bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseParser, but only the two-argument parse produces data; the one-argument form returns
 * null.
 */
public class ShopInfos_parser extends BaseParser {
	private String TAG = this.getClass().getSimpleName();

	/**
	 * The type string picks which numbered series to read from each shop's datas. Only "1" to "10"
	 * and "19" are handled; any other value leaves both value lists unset while the timelines are
	 * still filled.
	 */
	@Override
	public Object parse(String info,String type) {
		ShopInfos_entity mShopInfos_entity = new ShopInfos_entity();
		try {
			JSONObject jsonObject = new JSONObject(info);
			// getBoolean throws if status is missing or not a boolean, so the catch below then
			// returns an entity with nothing set.
			boolean status = jsonObject.getBoolean("status");
			mShopInfos_entity.setStatus(status);
			// When status is false only the status flag is stored; timelines and values stay
			// unset.
			if (status == true) {
				// The result array must hold at least two objects, element 0 for level one and
				// element 1 for level two. With only one element, level one is filled and then
				// getJSONObject(1) throws, leaving level two unset.
				JSONArray resultArray = jsonObject.getJSONArray("result");
				//第一个级别
				JSONObject jsonObject1 = resultArray.getJSONObject(0);
				// Each timeline entry is read as a string and wrapped in its own bean in array
				// order, so the list length equals the timeline array length.
				JSONArray timeline_array1 = jsonObject1.getJSONArray("timeline");
				int timeline_length = timeline_array1.length();
				List<Timeline1_Bean> mtimeline1_Beans = new ArrayList<Timeline1_Bean>();
				for (int i = 0; i < timeline_length; i++) {
					Timeline1_Bean mTimeline1_Bean = new Timeline1_Bean();
					String timeline = timeline_array1.getString(i);
					mTimeline1_Bean.setTimeline1(timeline);
					mtimeline1_Beans.add(mTimeline1_Bean);
				}
				mShopInfos_entity.setMtimelinelist1(mtimeline1_Beans);
				JSONArray shops_array1 = jsonObject1.getJSONArray("shops");
				int shops_array1_length = shops_array1.length();
				// One list is shared across every shop of level one: shop 0's values come first,
				// then shop 1's, and so on. With shops holding [1,2] and [3], the list ends as 1,
				// 2, 3.
				List<Value1_Bean> mvaluelist1 = new ArrayList<Value1_Bean>();
				for (int i = 0; i < shops_array1_length; i++) {
					JSONObject jsonObject2 = shops_array1.getJSONObject(i);
					// Each shop needs a datas object holding, for the chosen type, an entry with a
					// value array. A shop missing either throws, which aborts the rest of the
					// parse, including all of level two.
					JSONObject dataobject = jsonObject2.getJSONObject("datas");
					// type is compared inside the shop loop, so a null type throws
					// NullPointerException once the first shop is reached, and the JSONException
					// catch does not handle it.
					if (type.equals("1")) {
						JSONObject value_jsonObject_1 = dataobject
								.getJSONObject("1");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						// An empty value array adds nothing for this shop, but the setter below
						// still runs.
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							// Types 1, 2 and 4 read level-one values with getInt, which keeps only
							// the integer part of a fractional number, so 2.7 becomes 2.
							int value = value_array1.getInt(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						// The same list object is set again after each shop, so the entity ends
						// with the full concatenated list; with no shops the setter is never
						// called.
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("2")) {
						JSONObject value_jsonObject_2 = dataobject
								.getJSONObject("2");
						JSONArray value_array2 = value_jsonObject_2
								.getJSONArray("value");
						int value_array2_length = value_array2.length();
						for (int x = 0; x < value_array2_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							int value = value_array2.getInt(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("3")) {
						JSONObject value_jsonObject_3 = dataobject
								.getJSONObject("3");
						JSONArray value_array3 = value_jsonObject_3
								.getJSONArray("value");
						int value_array3_length = value_array3.length();
						for (int x = 0; x < value_array3_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							// Type 3, type 5 and above, and type 19 read level-one values with
							// getDouble, so decimals keep their fraction.
							double value = value_array3.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("4")) {
						JSONObject value_jsonObject_4 = dataobject
								.getJSONObject("4");
						JSONArray value_array4 = value_jsonObject_4
								.getJSONArray("value");
						int value_array4_length = value_array4.length();
						for (int x = 0; x < value_array4_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							int value = value_array4.getInt(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("5")) {
						JSONObject value_jsonObject_5 = dataobject
								.getJSONObject("5");
						JSONArray value_array5 = value_jsonObject_5
								.getJSONArray("value");
						int value_array5_length = value_array5.length();
						for (int x = 0; x < value_array5_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							double value = value_array5.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("6")) {
						JSONObject value_jsonObject_6 = dataobject
								.getJSONObject("6");
						JSONArray value_array6 = value_jsonObject_6
								.getJSONArray("value");
						int value_array6_length = value_array6.length();
						for (int x = 0; x < value_array6_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							double value = value_array6.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("7")) {
						JSONObject value_jsonObject_7 = dataobject
								.getJSONObject("7");
						JSONArray value_array7 = value_jsonObject_7
								.getJSONArray("value");
						int value_array7_length = value_array7.length();
						for (int x = 0; x < value_array7_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							double value = value_array7.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("8")) {
						JSONObject value_jsonObject_8 = dataobject
								.getJSONObject("8");
						JSONArray value_array8 = value_jsonObject_8
								.getJSONArray("value");
						int value_array8_length = value_array8.length();
						for (int x = 0; x < value_array8_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							double value = value_array8.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("9")) {
						JSONObject value_jsonObject_9 = dataobject
								.getJSONObject("9");
						JSONArray value_array9 = value_jsonObject_9
								.getJSONArray("value");
						int value_array9_length = value_array9.length();
						for (int x = 0; x < value_array9_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							double value = value_array9.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("10")) {
						JSONObject value_jsonObject_10 = dataobject
								.getJSONObject("10");
						JSONArray value_array10 = value_jsonObject_10
								.getJSONArray("value");
						int value_array10_length = value_array10.length();
						for (int x = 0; x < value_array10_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							double value = value_array10.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					} else if (type.equals("19")) {
						JSONObject value_jsonObject_19 = dataobject
								.getJSONObject("19");
						JSONArray value_array19 = value_jsonObject_19
								.getJSONArray("value");
						int value_array19_length = value_array19.length();
						for (int x = 0; x < value_array19_length; x++) {
							Value1_Bean mvalue1_Bean = new Value1_Bean();
							double value = value_array19.getDouble(x);
							mvalue1_Bean.setValue1(value);
							mvaluelist1.add(mvalue1_Bean);
						}
						mShopInfos_entity.setMvaluelist1(mvaluelist1);
					}
				}
				// 第二个级别
				JSONObject jsonObject3 = resultArray.getJSONObject(1);
				// Level two repeats the level-one steps on result element 1, filling the second
				// timeline list and a Value2_Bean list.
				JSONArray timeline_array2 = jsonObject3.getJSONArray("timeline");
				int timeline_length2 = timeline_array2.length();
				List<Timeline2_Bean> mtimeline2_Beans = new ArrayList<Timeline2_Bean>();
				for (int i = 0; i < timeline_length2; i++) {
					Timeline2_Bean mTimeline2_Bean = new Timeline2_Bean();
					String timeline = timeline_array2.getString(i);
					mTimeline2_Bean.setTimeline2(timeline);
					mtimeline2_Beans.add(mTimeline2_Bean);
				}
				mShopInfos_entity.setMtimelinelist2(mtimeline2_Beans);
				// If level two has no shops array, this throws after level one and the second
				// timeline list have already been stored on the entity.
				JSONArray shops_array2 = jsonObject3.getJSONArray("shops");
				int shops_array2_length = shops_array2.length();
				List<Value2_Bean> mvalueliat2 = new ArrayList<Value2_Bean>();
				for (int i = 0; i < shops_array2_length; i++) {
					JSONObject jsonObject2 = shops_array2.getJSONObject(i);
					JSONObject dataobject2 = jsonObject2.getJSONObject("datas");
					if (type.equals("1")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("1");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							// Unlike level one, every type at this level reads values with
							// getDouble.
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						// As at level one, the list is set again on each pass, so it ends holding
						// the values of every level-two shop in shop order.
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					} else if (type.equals("2")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("2");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					// This check and the ones after it are separate ifs rather than else-ifs.
					// Because type equals at most one of these strings, at most one branch runs
					// per shop, the same result as the chain above.
					if (type.equals("3")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("3");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("4")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("4");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("5")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("5");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("6")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("6");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("7")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("7");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("8")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("8");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("9")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("9");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("10")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("10");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
					if (type.equals("19")) {
						JSONObject value_jsonObject_1 = dataobject2
								.getJSONObject("19");
						JSONArray value_array1 = value_jsonObject_1
								.getJSONArray("value");
						int value_array1_length = value_array1.length();
						for (int x = 0; x < value_array1_length; x++) {
							Value2_Bean mvalue2_Bean = new Value2_Bean();
							double value = value_array1.getDouble(x);
							mvalue2_Bean.setValue2(value);
							mvalueliat2.add(mvalue2_Bean);
						}
						mShopInfos_entity.setMvalueliat2(mvalueliat2);
					}
				}
			}
		} catch (JSONException e) {
			// Only the stack trace is printed; the method still returns the entity, so callers get
			// partial data rather than an error.
			e.printStackTrace();
		}
		// Never null: callers get at least a fresh entity, whose status stays unset if the reply
		// could not be parsed at all.
		return mShopInfos_entity;
	}

	@Override
	public Object parse(String info) {
		// Always null; callers must use parse(info, type) for this reply.
		return null;
	}
}
