/*
 * Flattens a shop-tree reply into a list of TreeElement nodes in depth-first order. On a true
 * status, xdinfo gives the shared treeElementlist field a new list, and downloadData visits each
 * top-level node. parseData then recurses through that node's children, appending each node before
 * its descendants. On a false status the result text is stored instead. Top-level nodes never
 * become entries; their children enter at level 1. Because parseData appends to the field,
 * downloadData needs the field to hold a list first, as xdinfo arranges.
 */
package com.telrano.kandianbao.parser;

import com.telrano.kandianbao.bean.GetShop_Entity;
import com.telrano.kandianbao.bean.TreeElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Getshop_Parser extends BaseParser {
	/**
	 * Shared accumulator: parseData fills it and downloadData returns it, and each successful
	 * xdinfo call replaces it.
	 */
	private List<TreeElement> treeElementlist;
	@Override
	public Object parse(String jsonStr) {
		return null;
	}

	public GetShop_Entity xdinfo(String jsonStr) {

		GetShop_Entity getShop_entity =new GetShop_Entity();



	try {
 		JSONObject jsonObject = new JSONObject(jsonStr);
 		boolean status = jsonObject.getBoolean("status");
 		getShop_entity.setStatus(status);
 		if(status){
			treeElementlist = new ArrayList<>();
			treeElementlist = downloadData(jsonObject.getJSONArray("result"));
			getShop_entity.setList(treeElementlist);

		}else{
			getShop_entity.setResult(jsonObject.getString("result"));
		}

		return getShop_entity;
	} catch (JSONException e) {
		// A JSON error after status was read still returns the entity, with its status set and its
		// list or result possibly missing.
		e.printStackTrace();
		}
		return getShop_entity  ;
	}


		// 解析门店树，取得门店信息
		public  List<TreeElement> downloadData(JSONArray jsonArray) {
			// Each top-level id becomes the parent id of its children; a missing id or children
			// key throws, and the list built so far is returned.
			try {

 				int length = jsonArray.length();
				// 取得父节点
				for (int i = 0; i < length; i++) {
					// 取得子节点
					JSONObject json = jsonArray.getJSONObject(i);
					String id = json.getString("id");
					JSONArray children = json.getJSONArray("children");

					if(json.length()>0){
						parseData(id,children,1);

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
 			}
			return treeElementlist;
		}

		/**
		 * Example: top-level A with child B, which has child C, yields B (level 1, parent A,
		 * hasChild true), then C (level 2, parent B).
		 */
		private void parseData(String pid,JSONArray json,int level) {
			try {
 				int length = json.length();
				for (int j = 0; j < length; j++) {
					JSONObject jsonObject = json.getJSONObject(j);
					TreeElement treeElement = new TreeElement();
					// Adding the node before filling it and before recursing keeps every parent
					// ahead of its children.
					treeElementlist.add(treeElement);
					treeElement.setTitle(jsonObject.getString("name"));

					String id = jsonObject.getString("id");
					treeElement.setId(id);
					treeElement.setLevel(level);
					treeElement.setFold(false);
					treeElement.setNocheck(jsonObject.getBoolean("nocheck"));
					int nodeType = jsonObject.getInt("nodeType");
					treeElement.setHasParent(true);
					treeElement.setNodeType(nodeType);
					// Only nodeType 2 entries read shopkeeper and contact, and for them both keys
					// are required.
					if (nodeType == 2) {// 表示门店
						treeElement.setShopking(jsonObject .getString("shopkeeper"));
						treeElement.setTel(jsonObject.getString("contact"));
						treeElement.setNocheck(jsonObject.getBoolean("nocheck"));
					}
 					treeElement.setParentId(pid);
					treeElement.setHasParent(true);

					JSONArray jsonArray = jsonObject.getJSONArray("children");
					if (jsonArray.length() > 0) {
						treeElement.setHasChild(true);
						parseData(id , jsonArray ,level+1);
 					}
				}

			} catch (JSONException e) {
				// An error ends only this level's loop; nodes already added stay, and the calling
				// level goes on with its next sibling.
				e.printStackTrace();
			}


		}

}
