/*
 * Lists knowledge articles fetched from the server. loadData sets page 1, 25 items per page and
 * descending sort, then calls reqServer, which posts these together with the logged-in user's
 * name, id and company id. The listener shows the loading dialog while the request runs and parses
 * the reply. On a true status it builds a new adapter from the returned list; a false status or a
 * failure offers retry or exit. Tapping a row opens KnowledgeWebActivity with that item's link.
 */
package com.telrano.kandianbao;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.adapter.KnowledgeAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.KnowledgeBean;
import com.telrano.kandianbao.bean.Knowledge_entity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.parser.Knowledge_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;

import java.util.List;

public class KnowledgeClass extends BaseActivity implements View.OnClickListener {
	private ListView mListview;
	private AbHttpUtil mAbHttpUtil;
	private String page, pageSize, sort;
	private KnowledgeAdapter mKnowledgeAdapter;
	/**
	 * Assigned only by a successful reply. Rows exist only once the adapter is built from this
	 * list, so item clicks always read a populated list.
	 */
	private List<Knowledge_entity> mList;


	@Override
	protected int loadLayout() {
		return R.layout.knowledge_class;
	}

	@Override
	protected void findView() {
		findViewById(R.id.knowledge_back).setOnClickListener(this);
		mListview = (ListView) findViewById(R.id.know_list);
	}

	@Override
	protected void regListener() {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mList directly because the adapter was built from that same
				// list.
				String url = mList.get(position).getWeixin_link();
				intentTo(KnowledgeWebActivity.class,url);
			}
		});
	}

	@Override
	protected void loadData() {
		// Colour 0 is fully transparent, so tapped rows show no highlight.
		mListview.setSelector(new ColorDrawable(0));
		page = "1";
		pageSize = "25";
		sort = "desc";
		reqServer();
	}

	@Override
	protected void reqServer() {
		// With no network only a toast is shown; no retry dialog is offered.
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("page", page+"");
			params.put("sort",sort);
			params.put("pageSize", pageSize+"");
			// Reads the user fields from the login singleton, so this screen expects a login
			// entity to be present already.
			Login_Entity loginEntity = Login_singleton.getInfo().getEntity();
			String user = loginEntity.getUsername();
			String user_id = loginEntity.getId();
			String company_id = loginEntity.getCompany_id();

			mAbHttpUtil.post(HttpParameter.KNOWLEDGE, params,
					new AbFileHttpResponseListenerImpl(),MApplication.context,true,user,user_id,company_id);
		} else {
			showToast(R.string.net_failed);
		}
	}

	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
		
		@Override
		public void onStart() {
			loading(true);
		}

		@Override
		public void onFinish() {
			dismissLoading();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, String content) {

			System.out.println("content  success  " + content);

			// If the parser returns null, nothing else happens here and only onFinish hides the
			// loading dialog.
			KnowledgeBean mEntity = ((KnowledgeBean) new Knowledge_parser().parse(content));
	
			if (null != mEntity) {
				if (mEntity.getStatus()) {
					// The server's page and pageSize overwrite the fields, so any later reqServer
					// call sends those values instead of "1" and "25".
					page = mEntity.getPage();
					pageSize = mEntity.getPageSize();
					mList = mEntity.getmList();
					mKnowledgeAdapter = new KnowledgeAdapter(mContext,mList);
					mListview.setAdapter(mKnowledgeAdapter);
				} else {
					showRetryDialog();
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// dismissLoading checks isShowing, so calling it here and again in onFinish has no
			// extra effect.
			dismissLoading();
			showRetryDialog();
		}

		/** Offers a retry (positive button) or closes the screen (negative button). */
		private void showRetryDialog() {
			showDialogs(getString(R.string.warningtip),getString(R.string.requestfailed), new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A retry sends the request again using the current page, pageSize
								// and sort fields.
								if (which == DialogInterface.BUTTON_POSITIVE){
									reqServer();
								} else if (which == DialogInterface.BUTTON_NEGATIVE){
									finish();
								}
							}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.knowledge_back:
			finish();
			break;
		}
	}

	private void intentTo(Class<?> class1, String url) {
		Intent intent = new Intent(mContext,class1);
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}

}
