/*
 * Shows one shop's score items, lets the user change each item's score and attached pictures, and
 * posts the result. loadData reads the logged-in user and the intent extras, then reqServer
 * fetches the items. ScoreItem.onSuccess fills list, map and picids row by row and sends message
 * 100, which makes the handler recompute the total. A row tap opens CustomCalendar (request 2222)
 * to return a new score, and the image icon opens ScoreImageActivity (request 3333) to return an
 * updated ImageId. The commit button calls reqServers, and Comment shows a dialog that closes the
 * activity once the save succeeds.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.activity.ScoreImageActivity;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.ImageId;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.PFitem;
import com.telrano.kandianbao.bean.Score_Item_List;
import com.telrano.kandianbao.bean.Score_List;
import com.telrano.kandianbao.bean.Score_result_bean;
import com.telrano.kandianbao.parser.Score_Item_parser;
import com.telrano.kandianbao.parser.Score_result_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.StringUtil;
import com.telrano.kandianbao.view.customcalendar.CustomCalendar;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class ShopScoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = App.TAG + getClass().getSimpleName();

	@Override
	protected int loadLayout() {
		return R.layout.shop_score;
	}

	private TextView tv_shopname; // 门店名字
	private ImageView img_back; // 返回
	private ListView mListView; // 分数列表
	private TextView weight_circle; // 总分数
	private TextView keeper, tel; // 负责人 电话
	private TextView tv_date; // 当前系统时间
	private Button commitBtn; // 提交分数
	private Handler handler;
	private List<Score_Item_List> list;
	private ScoreItemAdapter adapter;
	/**
	 * Row index saved by onItemClick so that onActivityResult knows which row the returned score
	 * belongs to.
	 */
	private int current_click; // 当前点击项

	private String shopid, scoredate, shopname, submitFlag; // 门店id 评分日期

	private String name, userid, companyid; // 用户id

	private AbHttpUtil mAbHttpUtil;

	/**
	 * Editable score copies keyed by item id. The total and the submitted scores are both read
	 * from here, not from list.
	 */
	private Map<String, PFitem> map; // K＝》item id V=》 item

	private List<String> list_max = new ArrayList<String>(); // 每个项的最大分数

	/**
	 * Snapshot of map's values, rebuilt on every message 100. reqServers refuses to submit while
	 * it is still null.
	 */
	private List<PFitem> itemlist;

	@Override
	protected void findView() {
		tv_shopname = (TextView) findViewById(R.id.shop_score_shopname);
		img_back = (ImageView) findViewById(R.id.shopscore_back);
		mListView = (ListView) findViewById(R.id.score_item_list);
		tv_date = (TextView) findViewById(R.id.date_score_1);
		weight_circle = (TextView) findViewById(R.id.weight_circle);
		commitBtn = (Button) findViewById(R.id.score_commit);
		tel = (TextView) findViewById(R.id.tel_text);
		keeper = (TextView) findViewById(R.id.score_keeper_text);
	}

	@Override
	protected void regListener() {
		img_back.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		tel.setOnClickListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void loadData() {
		// Message 100 sums every PFitem score and shows the total. A whole sum such as 8 + 7 shows
		// as "15"; otherwise one decimal place is shown.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 100) {
					itemlist = workByKeySet(map);
					float ff = 0f;
					int size = itemlist.size();
					for (int i = 0; i < size; i++) {
						// Scores are stored as strings and must parse as integers, or
						// Integer.parseInt throws NumberFormatException.
						ff = ff + (Integer.parseInt(itemlist.get(i).getScore()));
					}
					int whole = (int) ff;
					float fff = ff - whole;
					if (0 == fff) {
						weight_circle.setText(whole + "");
					} else {
						weight_circle.setText(String.format("%.1f", ff) + "");
					}
					dismissLoading();
				}
			}
		};
		Login_Entity entity = Login_singleton.getInfo().getEntity();
		name = entity.getUsername();
		userid = entity.getId();
		companyid = entity.getCompany_id();

		DataUtilWeek week = new DataUtilWeek();
		week.setDateTime(tv_date);

		// Today's date, e.g. "2000-01-31" in yyyy-MM-dd form, sent as scoredate when saving.
		SimpleDateFormat sj = new SimpleDateFormat("yyyy-MM-dd");
		scoredate = sj.format(new Date(System.currentTimeMillis()));

		Intent intent = getIntent();
		shopname = intent.getStringExtra("shopname");
		shopid = intent.getStringExtra("shopid");
		submitFlag = intent.getStringExtra("submitFlag");

		String tmp_keeper = intent.getStringExtra("keeper");
		String tmp_tel = intent.getStringExtra("tel");

		// A submitFlag of "0" hides the commit button; the same flag is passed to
		// ScoreImageActivity as editFlag.
		if ("0".equals(submitFlag)) {
			commitBtn.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(tmp_keeper)) {
			keeper.setText(tmp_keeper);
		}

		if (!TextUtils.isEmpty(tmp_tel)) {
			tel.setText(tmp_tel);
		}

		mListView.setCacheColorHint(0);

		tv_shopname.setText(shopname);

		// The map must exist before reqServer, because ScoreItem.onSuccess writes into it.
		map = new HashMap<String, PFitem>();

		reqServer();
	}

	@Override
	protected void reqServer() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();

			// In this request the companyid field carries the shop id; the save request sends the
			// user's company and the shop separately.
			params.put("companyid", shopid);

			L.e(TAG, "HttpParameter.GETSCOREITEM==" + HttpParameter.GETSCOREITEM);

			mAbHttpUtil.post(HttpParameter.GETSCOREITEM, params, new ScoreItem(), MApplication.context, true, name, userid, companyid);

		} else {
			showToast(R.string.net_failed);
		}

	}

	private List<ImageId> picids = new ArrayList<ImageId>();

	/**
	 * Builds indexed parallel fields for each row i: itemid[i], score[i], detailid[i], newpics[i]
	 * and delpics[i]. Two rows therefore produce itemid[0] and itemid[1], and so on, followed by
	 * companyid, shopid and scoredate.
	 */
	protected void reqServers() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);

			AbRequestParams params = new AbRequestParams();

			// Returns with no request if the items have not loaded yet or the handler has not yet
			// built itemlist.
			if (list == null || itemlist == null) {
				return;
			}

			L.e(TAG, "itemlist.size()==" + itemlist.size());

			for (int i = 0; i < list.size(); i++) {
				Score_Item_List item = list.get(i);
				PFitem fitem = null;
				// Linear search by id, because itemlist follows HashMap order rather than row
				// order.
				for (int j = 0; j < itemlist.size(); j++) {
					PFitem tmp = itemlist.get(j);
					if (tmp.getItemid().equals(item.getId())) {
						fitem = tmp;
						break;
					}
				}
				params.put("itemid[" + String.valueOf(i) + "]", fitem.getItemid());
				params.put("score[" + String.valueOf(i) + "]", fitem.getScore());
				params.put("detailid[" + String.valueOf(i) + "]", String.valueOf(list.get(i).getDetailid()));

				// picids[i] belongs to row i, because ScoreItem.onSuccess appends one ImageId per
				// row in the same loop that reads list.
				ImageId id = picids.get(i);
				params.put("newpics[" + String.valueOf(i) + "]", StringUtil.listToString2(id.getNews()));
				params.put("delpics[" + String.valueOf(i) + "]", StringUtil.listToString2(id.getDels()));
			}

			params.put("companyid", companyid);// 用户所在公司
			params.put("shopid", shopid);// 门店id
			params.put("scoredate", scoredate);// 评分时间 yyyy-MM-dd

			L.e(TAG, "params.getParamString()==" + params.getParamString());

			mAbHttpUtil.post(HttpParameter.SAVESCORE, params, new Comment(), MApplication.context, true, name, userid, companyid);

		} else {
			showToast(R.string.net_failed);
		}

	}

	/**
	 * The dialog cannot be cancelled, so the activity closes only through the confirm button after
	 * a successful save.
	 */
	private void show() {
		AlertDialog dialog = new AlertDialog.Builder(ShopScoreActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setTitle("温馨提示").setMessage(R.string.save_succ).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissLoading();
						ShopScoreActivity.this.finish();
					}
				}).setCancelable(false).create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopscore_back:
			finish();
			break;
		case R.id.score_commit:
			reqServers();
			break;
		case R.id.tel_text:
			String phone = tel.getText().toString().trim();
			// Opens the dialer pre-filled with the trimmed number, but only when a number is
			// present. ACTION_DIAL does not place the call.
			if (!TextUtils.isEmpty(phone)&&!"".equals(phone)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the activity's list directly, so it is created only after ScoreItem has set list.
	 */
	class ScoreItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(BaseActivity.mContext);
				view = inflater.inflate(R.layout.score_item_list, null);
				holder.tv_item_name = (TextView) view.findViewById(R.id.itemname);
				holder.tv_score = (TextView) view.findViewById(R.id.text_score);

				holder.iv_imageup = (ImageView) view.findViewById(R.id.iv_imageup);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Score_Item_List entry = list.get(position);

			holder.tv_score.setText(entry.getScore() + getString(R.string.score));

			// Shows the item name, then in brackets the weight string resource and the weight
			// followed by a percent sign.
			holder.tv_item_name.setText(entry.getName() + "(" + getString(R.string.weight) + entry.getWeight() + "%)");

			// A new listener is set on every bind, because a recycled view may now show a
			// different position.
			holder.iv_imageup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent1 = new Intent(ShopScoreActivity.this, ScoreImageActivity.class);
					// Skips the launch when the row has no ImageId entry.
					if (position < picids.size()) {
						intent1.putExtra("imageid", (Serializable) picids.get(position));
						intent1.putExtra("posi", position);
						intent1.putExtra("editFlag", submitFlag);
						startActivityForResult(intent1, 3333);
					}
				}
			});
			return view;
		}

		class ViewHolder {
			private TextView tv_item_name;// 项目名字
			private TextView tv_score;// 得分
			private ImageView iv_imageup;
		}
	}

	class ScoreItem extends AbStringHttpResponseListener {

		// 获取分数项列表成功
		@Override
		public void onSuccess(int statusCode, String content) {
			L.e(TAG, "content==" + content);
			// If the parser returns null nothing is shown, and onFinish still dismisses the
			// loading indicator.
			Score_List temc = (Score_List) new Score_Item_parser().parse(content);
			if (temc != null) {
				if (temc.isStatus()) {
					list = temc.getList();
					int size = list.size();
					for (int i = 0; i < size; i++) {
						Score_Item_List Score_Item_List = list.get(i);
						PFitem item = new PFitem();
						item.setItemid(Score_Item_List.getId());
						item.setScore(Score_Item_List.getScore());
						item.setWeight(Score_Item_List.getWeight());
						// Rows with the same id share one map entry, so the later row overwrites
						// the earlier one.
						map.put(Score_Item_List.getId(), item);
						list_max.add(list.get(i).getMax_score());

						ImageId id = new ImageId();
						// olds starts from the server's image ids; dels and news start empty and
						// are filled by ScoreImageActivity results.
						ArrayList<String> olds = new ArrayList<String>();
						ArrayList<String> dels = new ArrayList<String>();
						ArrayList<String> news = new ArrayList<String>();
						if (list.get(i).getPics() != null) {
							for (Score_Item_List.PicsBean bean : list.get(i).getPics()) {
								olds.add(String.valueOf(bean.getImageid()));
							}
						}
						id.setOlds(olds);
						id.setDels(dels);
						id.setNews(news);
						picids.add(id);
					}

					adapter = new ScoreItemAdapter();
					mListView.setAdapter(adapter);
					// Computes the first total once the list is shown.
					handler.sendEmptyMessage(100);
				} else {
					showToast(R.string.no_score);
					dismissLoading();
					// A failed status means there are no items to score, so the screen closes.
					finish();
				}
			}
		}

		@Override
		public void onStart() {
			loading(true);
		}

		// 获取分数项列表失败
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			dismissLoading();
			showToast(R.string.requestfailed);
		}

		@Override
		public void onFinish() {
			dismissLoading();
		}
	}

	// 保存已评分项结果
	class Comment extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			L.e(TAG, "Comment content==" + content);
			Score_result_bean bean = (Score_result_bean) new Score_result_parser().parse(content);
			if (bean != null) {
				if (bean.isStatus()) {
					show();
				} else {
					showToast(R.string.save_failed);
				}
			}
		}

		@Override
		public void onStart() {
			loading(true);
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			showToast(R.string.save_failed);
		}

		@Override
		public void onFinish() {
			dismissLoading();
		}

	}

	/**
	 * Copies the map values in HashMap iteration order, which has no relation to row order.
	 */
	public List<PFitem> workByKeySet(Map<String, PFitem> map) {
		List<PFitem> evaluateList = new ArrayList<PFitem>();
		Set<String> keySet = map.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			PFitem item = map.get(key);
			evaluateList.add(item);
		}
		return evaluateList;
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.current_click = position;
		Score_Item_List entity = list.get(position);
		// The current, maximum and minimum scores must be integer strings; they bound and seed the
		// picker.
		int score = Integer.parseInt(entity.getScore()); // 当前分数
		int max_score = Integer.parseInt(entity.getMax_score()); // 最大分数
		int min_score = Integer.parseInt(entity.getMin_score()); // 最小分数

		Intent intent = new Intent(this, CustomCalendar.class);
		Bundle bund = new Bundle();
		bund.putInt("queryType", 0);
		bund.putInt("min_score", min_score);
		bund.putInt("max_score", max_score);
		bund.putInt("score", score);
		bund.putString("item_name", entity.getName());
		intent.putExtra("bundle", bund);
		startActivityForResult(intent, 2222);
		overridePendingTransition(R.anim.customcalendar_intranslate, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 1000 from the picker updates the row (for display) and the map entry (for
		// the total and the submit), then recomputes the total and redraws the list.
		if (resultCode == 1000 && requestCode == 2222) {
			Bundle bundle = data.getBundleExtra("bundle");
			int tempscore = bundle.getInt("score");
			list.get(current_click).setScore(tempscore + "");
			map.get(list.get(current_click).getId()).setScore(tempscore + "");
			handler.sendEmptyMessage(100);
			adapter.notifyDataSetChanged();
		}

		// Replaces the ImageId at the returned position; the default -1 is ignored.
		if (resultCode == RESULT_OK && requestCode == 3333) {
			int p = data.getIntExtra("posi", -1);
			ImageId id = (ImageId) data.getSerializableExtra("imageid");
			if (p >= 0) {
				picids.set(p, id);
			}
		}
	}
}
