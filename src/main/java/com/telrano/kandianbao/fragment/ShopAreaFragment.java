/*
 * Shows a company's shops as a tree and as a search result list, and reports the shop the user
 * picks to the host activity. loadData reads the company id from the login singleton and calls
 * requestServer, which posts it to the shop endpoint. The response listener parses the reply into
 * the shared list field and builds the tree from it. The search button filters that same list into
 * listdd for the flat list view. Tree clicks and list clicks both look the title up in list and
 * pass its id and title to the host activity's OnShopSelectLinstenner.
 */
package com.telrano.kandianbao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.adapter.SearchAdapter;
import com.telrano.kandianbao.adapter.TreeViewAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.GetShop_Entity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.TreeElement;
import com.telrano.kandianbao.parser.Getshop_Parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.view.TreeView;

import java.util.ArrayList;
import java.util.List;

public class ShopAreaFragment extends BaseFragment implements View.OnClickListener{
	private TreeView treeView;
	// 超市列表
		private List<TreeElement> list;
		/**
		 * Titles shown in the search list; a tapped row's position indexes this list, so it must
		 * match the adapter's contents.
		 */
		private List<String> listdd;
		private ImageView mBack;
		private ListView mListView;
		private SearchAdapter mAdapter;

		private AbHttpUtil mAbHttpUtil;// 异步请求

		/**
		 * Set in onAttach from the host activity and used for every selection and for the
		 * cancel-after-failure case.
		 */
		public OnShopSelectLinstenner linstenner;
		private String companyid;
		private String shopid;
		private String shopname;
		private TextView mSearchOk;
		private EditText mSearchshop = null;

		
		@Override
		protected int loadLayout() {
			return R.layout.activity_shop_area;
		}
		@Override
		protected void findView(View convertView) {
			mSearchOk = (TextView) convertView.findViewById(R.id.sp_selectok);
			mSearchshop = (EditText) convertView.findViewById(R.id.search_AutoCompleteTextView);
			treeView = (TreeView) convertView.findViewById(R.id.treelistview);// 树形列表
			mBack = (ImageView) convertView.findViewById(R.id.sp_selectno);// 返回
			mBack.setVisibility(View.GONE);
			mListView = (ListView) convertView.findViewById(R.id.shop_soushuo_listview);
		}

		@Override
		protected void regListener() {
			mSearchOk.setOnClickListener(this);
			mBack.setOnClickListener(this);
			mSearchshop.setOnClickListener(this);

			mListView.setCacheColorHint(0);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Matches by title, not id, so every entry whose title equals the tapped row
					// triggers its own callback.
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getTitle().equals(listdd.get(position).toString())) {
							shopid = list.get(i).getId();
							shopname = list.get(i).getTitle();
							linstenner.onShopSelected(shopid, shopname);
						}
					}
				}
			});
		}

		@Override
		protected void loadData(LayoutInflater inflater) {
			treeView.setCacheColorHint(0);
			treeView.setAlwaysDrawnWithCacheEnabled(true);
			mListView.setVisibility(View.GONE);

			// companyid must be set before requestServer, which sends it as the companyId
			// parameter.
			companyid = Login_singleton.getInfo().getEntity().getCompany_id();
			requestServer();
		}
			/*
			 * 初始化treelistview的数据，添加click事件
			 * 
			 * @param list
			 */
		private void IniTreeListData(List<TreeElement> list) {
			TreeView.LastLevelItemClickListener lastLevelClickCallBack = new TreeView.LastLevelItemClickListener() {
				@Override
				public void onLastLevelItemClick(int position,
						TreeViewAdapter adapter) {
					TreeElement element = (TreeElement) adapter.getItem(position);

					// Only nodes of type 2 are treated as selectable shops; any other type shows
					// the no-store message.
					if (element.getNodeType() == 2) {
						// The tree node is matched back to the full list by title to get the shop
						// id.
						for (int i = 0; i < ShopAreaFragment.this.list.size(); i++) {
							if (element.getTitle().toString().equals(ShopAreaFragment.this.list.get(i).getTitle())) {
								shopid = ShopAreaFragment.this.list.get(i).getId();
								shopname = ShopAreaFragment.this.list.get(i).getTitle();
								linstenner.onShopSelected(shopid, shopname);
							}
						}
					} else {
						showToast(R.string.nostore);
					}
				}
			};
			treeView.initData(mContext, list);
			treeView.setLastLevelItemClickCallBack(lastLevelClickCallBack);
		}



	class AbFileHttpResponseListenerImpl extends
			AbStringHttpResponseListener {

		@SuppressWarnings("unchecked")
		// 成功后更新数据
		@Override
		public void onSuccess(int statusCode, String content) {
			// A parse error or bad content lands in the catch and is routed to onFailure, so the
			// user still sees the retry dialog.
			try {
				Getshop_Parser getshop_Parser = new Getshop_Parser();
				GetShop_Entity entityworkinfo = getshop_Parser.xdinfo(content);
				if (entityworkinfo.isStatus() == true) {
					list = entityworkinfo.getList();
					IniTreeListData(list);
				} else {
					// The server answered but reported failure: the confirm button retries the
					// request, and cancel sends null id and name to the host activity.
					new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert).setTitle(R.string.warningtip).setMessage(R.string.requestfailed).setPositiveButton(R.string.warningsure, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							requestServer();
						}
					}).setNegativeButton(R.string.warningcancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							linstenner.onShopSelected(null, null);//点击failed时候
						}
					}).show();
				}

			} catch (final Exception e) {
				 e.printStackTrace();
				 onFailure(statusCode, content, e);
			}

		}

		@Override
		public void onStart() {
			// 开启进度条
			showProgressDialog();
		}

		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// 消失进度
			removeProgressDialog();

			new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
			.setTitle(R.string.warningtip).setMessage(R.string.requestfailed)
			.setPositiveButton(R.string.regetdata, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestServer();
				}
			})
			.setNegativeButton(R.string.warningcancel,null)
			.create().show();
		}

		@Override
		public void onFinish() {
			// 消失进度

			removeProgressDialog();
		}

	}
		public interface OnShopSelectLinstenner {
			public void onShopSelected(String shopid, String shopname);
		}

		@Override
		public void onAttach(Activity activity) {
			// The cast throws ClassCastException unless the host activity implements
			// OnShopSelectLinstenner.
			linstenner = (OnShopSelectLinstenner) activity;
			super.onAttach(activity);
		}
		
		@Override
		public void requestServer() {
			// Without a network only a toast is shown and no request is made, so list keeps its
			// previous value.
			if(NetUtil.hasNetwork(mContext)){
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);//打开日志
			AbRequestParams params = new AbRequestParams();
			params.put("companyId", companyid);
			// Username, id and company id of the logged-in user are passed to the post call
			// alongside the companyId parameter.
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			String username = entity.getUsername();
			String headid = entity.getId();
			String tkt_id = entity.getCompany_id();
			mAbHttpUtil.post(HttpParameter.GETSHOP, params,
					new AbFileHttpResponseListenerImpl(), MApplication.context,true,username, headid, tkt_id);


			}else{
				showToast(R.string.net_failed);
			}
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.sp_selectok:
				//输入搜索关键字
				String editString= mSearchshop.getText().toString();
				// An empty query reloads the shops from the server and returns to the tree view.
				if (editString.equals("")) {//没有编辑话
					requestServer();
					treeView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}else{
					treeView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					listdd=new ArrayList<String>();
					int count_treeview=0;
					// The list != null test keeps the loop from running before the first
					// successful load; listdd is then empty.
					for (count_treeview = 0; list != null && count_treeview < list.size(); count_treeview++) {
						// Keeps only leaf entries whose title contains the query or is contained
						// in it; for example, the query "Mart" matches "City Mart", and so does
						// the query "City Mart East".
						if (((editString.indexOf(list.get(count_treeview).getTitle()) !=-1) || (list.get(count_treeview).getTitle().indexOf(editString) !=-1)) && (list.get(count_treeview).isHasChild() == false)) {
							listdd.add(list.get(count_treeview).getTitle());
						}
					}
					mAdapter = new SearchAdapter(mContext,  listdd);
					mListView.setAdapter(mAdapter);
					// The input is cleared after searching, so a second click on the button with
					// nothing typed reloads the tree.
					mSearchshop.setText("");mSearchshop.setHint(R.string.search_edittext_hite);
				}

				break;
			case R.id.search_AutoCompleteTextView:
				mSearchshop.setHint("");
				break;
			default:
				break;
			}
		}
}
