/*
 * Converts a customer-profile JSON reply into a VipC or VipC2 bean of per-category counts. Both
 * static methods follow the same path: status, then result, then result.datas, then up to five
 * optional groups (age, sex, VIP versus normal, new versus old, effective versus ineffective),
 * each a map of label to count. The two differ only in the age group: parse reads eight numeric
 * age bands, while parse2 reads five life-stage labels. Each nested level is rebuilt from its
 * string form with optString. Neither method returns null.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.AgeBean;
import com.telrano.kandianbao.bean.AgeBean2;
import com.telrano.kandianbao.bean.EffeBean;
import com.telrano.kandianbao.bean.NewBean;
import com.telrano.kandianbao.bean.SexBean;
import com.telrano.kandianbao.bean.TypeBean;
import com.telrano.kandianbao.bean.VipC;
import com.telrano.kandianbao.bean.VipC2;
import com.telrano.kandianbao.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class VipC_parser {
	/**
	 * A missing or false status returns an empty VipC. A group absent from datas leaves the
	 * matching VipC field unset, and a label absent from a group leaves that bean field at its
	 * default.
	 */
	public static VipC parse(String info) {
		VipC vipC = new VipC();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(info);
			boolean status = jsonObject.optBoolean("status");
			if (status) {
				// optString hands back the nested object as JSON text, which is parsed again here;
				// the same pattern repeats for every nested level below.
				JSONObject resultObject = new JSONObject(
						jsonObject.optString("result"));
				if (resultObject.has("datas")) {
					JSONObject dataObject = new JSONObject(
							resultObject.optString("datas"));
					if (dataObject.has("年龄")) {
						AgeBean ageBean = new AgeBean();
						JSONObject ageObject = new JSONObject(
								dataObject.optString("年龄"));
						// The eight age bands, 0~10 through 70 and over, map in order to item1 to
						// item8.
						if (ageObject.has("0~10岁")) {
							// optInt yields 0 when a present value is not numeric, so a bad count
							// reads as zero rather than failing.
							ageBean.setItem1(ageObject.optInt("0~10岁"));
						}
						if (ageObject.has("11~20岁")) {
							ageBean.setItem2(ageObject.optInt("11~20岁"));
						}
						if (ageObject.has("21~30岁")) {
							ageBean.setItem3(ageObject.optInt("21~30岁"));
						}
						if (ageObject.has("31~40岁")) {
							ageBean.setItem4(ageObject.optInt("31~40岁"));
						}
						if (ageObject.has("41~50岁")) {
							ageBean.setItem5(ageObject.optInt("41~50岁"));
						}
						if (ageObject.has("51~60岁")) {
							ageBean.setItem6(ageObject.optInt("51~60岁"));
						}
						if (ageObject.has("61~70岁")) {
							ageBean.setItem7(ageObject.optInt("61~70岁"));
						}
						if (ageObject.has("70岁以上")) {
							ageBean.setItem8(ageObject.optInt("70岁以上"));
						}
						vipC.setAgeBean(ageBean);
					}
					if (dataObject.has("性别")) {
						SexBean sexBean = new SexBean();
						JSONObject sexObject = new JSONObject(
								dataObject.optString("性别"));
						if (sexObject.has("男")) {
							sexBean.setMale(sexObject.optInt("男"));
						}
						if (sexObject.has("女")) {
							sexBean.setFemale(sexObject.optInt("女"));
						}
						vipC.setSexBean(sexBean);
					}
					if (dataObject.has("VIP顾客")) {
						TypeBean typeBean = new TypeBean();
						JSONObject typeObject = new JSONObject(
								dataObject.optString("VIP顾客"));
						if (typeObject.has("VIP")) {
							typeBean.setVip(typeObject.optInt("VIP"));
						}
						if (typeObject.has("普通顾客")) {
							typeBean.setNormal(typeObject.optInt("普通顾客"));
						}
						vipC.setTypeBean(typeBean);
					}
					if (dataObject.has("新老顾客")) {
						NewBean newBean = new NewBean();
						JSONObject newObject = new JSONObject(
								dataObject.optString("新老顾客"));
						if (newObject.has("新顾客")) {
							newBean.setNewone(newObject.optInt("新顾客"));
						}
						if (newObject.has("老顾客")) {
							newBean.setOldone(newObject.optInt("老顾客"));
						}
						vipC.setNewBean(newBean);
					}
					// The effective-customer group uses the same label for its outer key and for
					// the effective count inside it.
					if (dataObject.has("有效顾客")) {
						EffeBean effeBean = new EffeBean();
						JSONObject effeObject = new JSONObject(
								dataObject.optString("有效顾客"));
						if (effeObject.has("有效顾客")) {
							effeBean.setEffe(effeObject.optInt("有效顾客"));
						}
						if (effeObject.has("无效顾客")) {
							effeBean.setIneffe(effeObject.optInt("无效顾客"));
						}
						vipC.setEffeBean(effeBean);
					}
				}
			}
		} catch (JSONException e) {
			// A malformed level aborts the remaining groups, but groups already set stay on the
			// returned VipC. For example, a bad sex group keeps the age data and drops the VIP,
			// new/old and effective groups.
			e.printStackTrace();
			L.e("VipC", "e.getMessage()==" + e.getMessage());
		}
		return vipC;
	}

	/**
	 * Same path and error handling as parse, but fills a VipC2 and stores age in an AgeBean2.
	 */
	public static VipC2 parse2(String info) {
		VipC2 vipC2 = new VipC2();
		JSONObject jsonObject2;
		try {
			jsonObject2 = new JSONObject(info);
			boolean status2 = jsonObject2.optBoolean("status");
			if (status2) {
				JSONObject resultObject2 = new JSONObject(
						jsonObject2.optString("result"));
				if (resultObject2.has("datas")) {
					JSONObject dataObject2 = new JSONObject(
							resultObject2.optString("datas"));
					if (dataObject2.has("年龄")) {
						AgeBean2 ageBean2 = new AgeBean2();
						JSONObject ageObject2 = new JSONObject(
								dataObject2.optString("年龄"));
						// The five life-stage labels (child, teenager, youth, middle-aged,
						// elderly) map in order to item1 to item5.
						if (ageObject2.has("儿童")) {
							ageBean2.setItem1(ageObject2.optInt("儿童"));
						}
						if (ageObject2.has("青少年")) {
							ageBean2.setItem2(ageObject2.optInt("青少年"));
						}
						if (ageObject2.has("青年")) {
							ageBean2.setItem3(ageObject2.optInt("青年"));
						}
						if (ageObject2.has("中年")) {
							ageBean2.setItem4(ageObject2.optInt("中年"));
						}
						if (ageObject2.has("老年")) {
							ageBean2.setItem5(ageObject2.optInt("老年"));
						}
						vipC2.setAgeBean2(ageBean2);
					}
					if (dataObject2.has("性别")) {
						SexBean sexBean = new SexBean();
						JSONObject sexObject = new JSONObject(
								dataObject2.optString("性别"));
						if (sexObject.has("男")) {
							sexBean.setMale(sexObject.optInt("男"));
						}
						if (sexObject.has("女")) {
							sexBean.setFemale(sexObject.optInt("女"));
						}
						vipC2.setSexBean(sexBean);
					}
					if (dataObject2.has("VIP顾客")) {
						TypeBean typeBean = new TypeBean();
						JSONObject typeObject = new JSONObject(
								dataObject2.optString("VIP顾客"));
						if (typeObject.has("VIP")) {
							typeBean.setVip(typeObject.optInt("VIP"));
						}
						if (typeObject.has("普通顾客")) {
							typeBean.setNormal(typeObject.optInt("普通顾客"));
						}
						vipC2.setTypeBean(typeBean);
					}
					if (dataObject2.has("新老顾客")) {
						NewBean newBean = new NewBean();
						JSONObject newObject = new JSONObject(
								dataObject2.optString("新老顾客"));
						if (newObject.has("新顾客")) {
							newBean.setNewone(newObject.optInt("新顾客"));
						}
						if (newObject.has("老顾客")) {
							newBean.setOldone(newObject.optInt("老顾客"));
						}
						vipC2.setNewBean(newBean);
					}
					if (dataObject2.has("有效顾客")) {
						EffeBean effeBean = new EffeBean();
						JSONObject effeObject = new JSONObject(
								dataObject2.optString("有效顾客"));
						if (effeObject.has("有效顾客")) {
							effeBean.setEffe(effeObject.optInt("有效顾客"));
						}
						if (effeObject.has("无效顾客")) {
							effeBean.setIneffe(effeObject.optInt("无效顾客"));
						}
						vipC2.setEffeBean(effeBean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Logs under the same tag as parse, so log lines from the two methods look alike.
			L.e("VipC", "e.getMessage()==" + e.getMessage());
		}
		return vipC2;
	}
}
