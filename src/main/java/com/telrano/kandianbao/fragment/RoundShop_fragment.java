/*
 * Shows the shops from the round-page request as initial-letter groups in an ExpandableListView
 * whose groups are kept open, with a letter side bar, a text search, a province/city picker and a
 * favorites toggle. regListener makes the first request and pull-to-refresh repeats it.
 * DeviceList.onSuccess fills contentList, provincesList, lists and shoparrlists, then rebuilds the
 * adapter and listeners. It then starts paging EZOpenSDK devices on worker threads that report
 * back through handler. Search, city choice and the side bar all derive from contentList. The
 * popup and shake screen stay blocked until status reports a successful load.
 */
package com.telrano.kandianbao.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbTimeExchange;
import com.ab.util.Base64Util;
import com.ab.util.Md5Util;
import com.telrano.kandianbao.MainActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ScreenUtils;
import com.telrano.kandianbao.Shop_History;
import com.telrano.kandianbao.activity.RankActivity;
import com.telrano.kandianbao.activity.ShakeActivity;
import com.telrano.kandianbao.adapter.RootListViewAdapter;
import com.telrano.kandianbao.adapter.SortExpandAdapter;
import com.telrano.kandianbao.adapter.SubListViewAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.DeviceBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bejson.JsonBean;
import com.telrano.kandianbao.bejson.JsonBean.Result.Provinces;
import com.telrano.kandianbao.bejson.JsonBean.Result.Provinces.Citys;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops.Ipcs;
import com.telrano.kandianbao.bejson.contactview.EditTextWithDel;
import com.telrano.kandianbao.bejson.contactview.PinyinComparator;
import com.telrano.kandianbao.bejson.contactview.PinyinUtils;
import com.telrano.kandianbao.bejson.contactview.SideBar;
import com.telrano.kandianbao.parser.Devices_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import glnk.client.GlnkClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 描述：圆心店铺首页
 */
public class RoundShop_fragment extends BaseFragment implements
		AnimatorListener, OnItemClickListener,OnClickListener, OnGroupExpandListener{
	public static List<EZDeviceInfo> deviceList=new ArrayList<>();
	/**
	 * Static, so it outlives this fragment instance; it is cleared at each successful shop load
	 * and then grown page by page in handler's case 1001.
	 */
	public static List<DeviceBean> deviceBeans=new ArrayList<>();

	private View mLayout;
	private TextView top;
	private TextView tv_collect;
	private int what;
	private TextView smallcollect;
	private TextView img_history;
	private TextView shake;
	private ImageView slidingmenuImage;
	private TextView roundshop_whole,ipcsname;
	private ListView rootListView; // 所有省的列表
    private FrameLayout subLayout; // 右边子菜单布局
    private ListView subListView; // 右边子菜单
    private PopupWindow mPopupWindow; 
    private List<List<Citys>> lists = new ArrayList<List<Citys>>();//各省对应的城市集合
    /**
     * Built in the same loop as contentList, so its size matches contentList's; the city filter
     * uses that size as its loop bound.
     */
    private List<List<Shops>> shoparrlists = new ArrayList<List<Shops>>();//各首字母对应的店铺集合
    private Login_singleton sin;
	private AbHttpUtil mAbHttpUtil;
	List<Citys> citysList;
	List<Shops> shopsList;
	List<Ipcs> ipcsList;
	private SharedPreferences share;
	private Editor edit;
	private LinearLayout popupLayout;
	private TextView dialog;
	private SideBar sideBar;
	private SortExpandAdapter sortadapter;
	/**
	 * Master list of initial groups from the last successful reply; setAdapter sorts it in place
	 * and makes mDatas the same list object, and an empty search shows this very list.
	 */
	List<Shopipcs> contentList;
	private ArrayList<Shopipcs> mDatas = new ArrayList<Shopipcs>();
	private ExpandableListView mList;
	private String TAG = App.TAG + this.getClass().getSimpleName();
	/**
	 * Read by onAnimationEnd to decide whether the list is pinned below mLayout.
	 */
	private boolean isDown = false;
	private boolean isUp= false;
	private boolean mIsAnim = false;
	private EditTextWithDel mEtSearchName;// 搜索框
	/**
	 * Value of the "status" flag from the last reply; false at start, and the shake and region
	 * buttons refuse to open until it is true.
	 */
	private boolean status;
	/**
	 * Kept so initEvents can detach the previous watcher before adding a new one on each reload.
	 */
	private TextWatcher mSearchWatcher;
	/**
	 * Provinces from the reply with a whole-country entry inserted at index 0, so it lines up
	 * index for index with lists.
	 */
	List<Provinces> provincesList;
	
	@Override
	protected void findView(View view) {
		mEtSearchName = (EditTextWithDel) view.findViewById(R.id.et_search);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setBackgroundColor(Color.TRANSPARENT);
        sideBar.getBackground().setAlpha(255);
        mLayout = view.findViewById(R.id.roundshop_layout);
        top=(TextView) view.findViewById(R.id.top);
        tv_collect=(TextView) view.findViewById(R.id.collect); 
        smallcollect=(TextView) view.findViewById(R.id.smallcollect); 
        img_history = (TextView) view.findViewById(R.id.img_history);
        shake = (TextView) view.findViewById(R.id.shake);
        slidingmenuImage = (ImageView) view
				.findViewById(R.id.slidinghead);
        roundshop_whole=(TextView)view.findViewById(R.id.roundshop_whole);
        ipcsname=(TextView)view.findViewById(R.id.name);
        mList = (ExpandableListView)view.findViewById(R.id.expand_list);
        srl_roundshop=(SwipeRefreshLayout)view.findViewById(R.id.srl_roundshop);
        srl_roundshop.setColorSchemeResources(R.color.main_color);
	}
	
	/**
	 * 为ListView填充数据，并设置侧边栏索引
	 */
	private List<Shopipcs> filledData(String [] date){
		List<Shopipcs> mSortList = new ArrayList<Shopipcs>();
        ArrayList<String> indexString = new ArrayList<String>();
		for(int i=0; i<date.length; i++){
			Shopipcs sortModel = new Shopipcs();
            sortModel.setInitial(date[i]);
            //汉字转换成拼音 
            String pinyin = PinyinUtils.getPingYin(date[i]);
            // Only the first pinyin character decides the group: upper-cased, it replaces the
            // stored initial and enters the index once when it is A–Z or 0–9; any other character
            // leaves the original string as the initial and keeps it out of the index.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母 
            if(sortString.matches("[A-Z]")){
            	sortModel.setInitial(sortString.toUpperCase());
            	if(!indexString.contains(sortString)){
                   indexString.add(sortString);
            	}
            }else if(sortString.matches("[0-9]")){
            	sortModel.setInitial(sortString.toUpperCase());
            	if(!indexString.contains(sortString)){
                   indexString.add(sortString);
            	}
            }
            mSortList.add(sortModel);
		}
		// Natural string order puts digits before letters; e.g. first characters B, 3, A, B add B,
		// 3 and A (the second B is skipped) and sort to [3, A, B].
		Collections.sort(indexString);
		sideBar.setIndexText(indexString);
		return mSortList;
	}
	
	@Override
	protected void loadData(LayoutInflater inflater) {
		top.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		// A zero cache colour hint stops the list from filling its background with a solid colour
		// while scrolling.
		mList.setCacheColorHint(0);
		// Records in isSupported whether GlnkClient reports support on this phone; an unsupported
		// phone also gets a toast.
		if(GlnkClient.supported()){
			isSupported = true;
		}else{
			Toast.makeText(getContext(), "暂不支持的手机", Toast.LENGTH_SHORT).show();
			isSupported = false;
		}
	}
	
	@Override
	public void requestServer() {

	}
	
	protected void reqServer(int page, int what) {
		// Without a network nothing is sent and only a toast appears, so the list keeps its
		// previous content.
		if(NetUtil.hasNetwork(mContext)) {
			this.what = what;
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			String url = HttpParameter.ROUNDPAGE;
			AbRequestParams params = new AbRequestParams();
			// The only request field is favorites: "1" while the favorites toggle is on, "0"
			// otherwise; the user's name, id and company id go to post as extra arguments.
			if(isCollect){
				params.put("favorites", "1");
			}else{
				params.put("favorites", "0");
			}
			// Expects a logged-in entity; its username, id and company id are read on every
			// request.
			Login_singleton login = Login_singleton.getInfo();
			Login_Entity info = login.getEntity();
			String username = info.getUsername();
			String user_id = info.getId();
			String company_id = info.getCompany_id();
			mAbHttpUtil.post(url, params, new DeviceList(),
					MApplication.context, true, username, user_id, company_id);
		}else {
			showToast(R.string.net_failed);
		}
	}
	
	private void checkHeader(String sHeaderURL, String oauth_consumer_key,
			String oauth_token, String oauth_token_secret)
	{
		Md5Util md5 = new Md5Util();
		// consumer_key取MD5
		String consumer_key = Md5Util.stringToMD5(oauth_consumer_key);
		// Eight hex characters of the key's MD5 (indices 3 to 10) are appended to the signature
		// base string.
		String consumer_key_part = consumer_key.substring(3, 11);
		// token取三个参数拼接后的MD5
		String token = Md5Util.stringToMD5(oauth_consumer_key + oauth_token
				+ oauth_token_secret);
		// Eight hex characters of the combined token's MD5 (indices 10 to 17) are appended after
		// the key fragment.
		String token_part = token.substring(10, 18);
		// 随机串
		int oauth_nonce = (new Random().nextInt(999999)) % (900000) + 100000;
		String currentTime = getDate();
		// The timestamp is derived from getDate's formatted text by AbTimeExchange.
		Integer oauth_timestamp = AbTimeExchange
				.StringToTimestamp(currentTime);
		// Base string: method, URL, the oauth parameters in alphabetical order, then the two hash
		// fragments, all joined with "&".
		String signature = "POST&" + sHeaderURL
				+ "&oauth_consumer_key="
				+ consumer_key + "&oauth_nonce=" + oauth_nonce
				+ "&oauth_signature_method=HMAC-SHA1" + "&oauth_timestamp="
				+ oauth_timestamp + "&oauth_token=" + token
				+ "&oauth_version=1.0" + "&" + consumer_key_part + "&"
				+ token_part;
		// In the header value, the signature field carries the Base64 of the MD5 of the base
		// string.
		String s = "OAuth realm=\"\",oauth_consumer_key=" + "\""
				+ consumer_key + "\"" + ",oauth_nonce=" + "\""
				+ oauth_nonce + "\"" + ",oauth_signature=" + "\""
				+ Base64Util.encode(md5.stringToMD5(signature)) + "\""
				+ ",oauth_signature_method=" + "\"" + "HMAC-SHA1" + "\""
				+ ",oauth_timestamp=" + "\"" + oauth_timestamp + "\""
				+ ",oauth_token=" + "\"" + token + "\""
				+ ",oauth_version=" + "\"" + "1.0" + "\"";
		HttpPost httpPost = new HttpPost(sHeaderURL);
		httpPost.addHeader("charset", "UTF-8");
		httpPost.addHeader("Auth", s);
	}
	  

	  
	    /** 
	     * 获取当前时间 
	     */  
	    public static String getDate() {  
	        // A new SimpleDateFormat per call, because that class is not thread-safe; the pattern
	        // keeps milliseconds.
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
	        Date date = new Date();  
	        return sdf.format(date);
	    }
	
	@Override
	protected void regListener() {
		slidingmenuImage.setOnClickListener(this);
		img_history.setOnClickListener(this);
		shake.setOnClickListener(this);
		roundshop_whole.setOnClickListener(this);
		// The first load starts as soon as listeners are registered; a refresh repeats the same
		// request with the current favorites setting.
		reqServer(1, 101);
    	srl_roundshop.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reqServer(1, 101);
			}
		});
	}
	
	
	/**
	 * Starts the activity from mContext without extras.
	 */
	private void intentTo(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		mContext.startActivity(intent);
	}
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// In the down state the list's top margin is fixed to mLayout's current height so it sits
		// below that layout; mIsAnim is cleared either way so another animation may start.
		if (isDown) {
            setMarginTop(mLayout.getHeight());  //固定ListView高度,设置顶部距离为mLayout的高度
		}
		mIsAnim = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
	
	public void setMarginTop(int height){
		// Fresh params replace the list's existing ones, so any earlier layout rules are dropped;
		// e.g. setMarginTop(200) leaves the list full width and height but 200 px from the top.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setMargins(0, height, 0, 0);
		mList.setLayoutParams(ll);
		mList.invalidate();
	}
	/**
	 * Favorites toggle; false at start, so the first request sends favorites=0.
	 */
	private boolean isCollect;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slidinghead: // 左侧
			MainActivity.dl.open();
			break;

		case R.id.top: // 移师排行

			intentTo(RankActivity.class);

			break;

		case R.id.collect: // 收藏
			// Once the search watcher is attached, clearing the text runs filterData with an empty
			// string and shows the full contentList until the new reply arrives.
			mEtSearchName.setText("");
			if (isCollect) {
				isCollect = false;
				tv_collect.setBackgroundResource(R.drawable.roundcollect);
			} else {
				isCollect = true;
				tv_collect.setBackgroundResource(R.drawable.select_bluecollect);
			}
			// The reload uses the flipped flag, so taps alternate between favorites=1 and
			// favorites=0.
			reqServer(1, 101);
			break;
		case R.id.img_history: // 浏览记录
			intentTo(Shop_History.class);
			break;
		case R.id.shake: // 摇一摇
			// Needs a successful load; the whole contentList is handed to ShakeActivity under the
			// "allipcs" extra.
			if (!status) {
				Toast.makeText(mContext, R.string.no_data, Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(getActivity(), ShakeActivity.class);
				intent.putExtra("allipcs", (Serializable) contentList);
				startActivity(intent);
			}
			break;
		case R.id.roundshop_whole: // 选择地区
			if (!status) {
				Toast.makeText(mContext, R.string.no_data, Toast.LENGTH_SHORT)
						.show();
			} else {
				int popwidth = ScreenUtils.getScreenWidth(getActivity());
				int popheight = ScreenUtils.getScreenHeight(getActivity());
				showPopBtn(popwidth, popheight);
			}
			break;

		default:
			break;
		}
	}

	int selectedPosition; // 选中的位置
	/**
	 * Builds a new popup on each call: the left list shows provincesList and the right city list
	 * stays invisible until a province other than the first is chosen. Choosing the whole-country
	 * entry rebuilds the full list through setAdapter, and choosing a city regroups contentList to
	 * that city's shops.
	 */
	private void showPopBtn(int width, int height) {

		popupLayout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.popupwindow_layout, null, false);
		rootListView = (ListView) popupLayout.findViewById(R.id.root_listview);
		final RootListViewAdapter adapter = new RootListViewAdapter(getActivity());
		adapter.setItems(provincesList);
		rootListView.setAdapter(adapter);
		rootListView.setCacheColorHint(0);
		subLayout = (FrameLayout) popupLayout
				.findViewById(R.id.sub_popupwindow);
		subListView = (ListView) popupLayout.findViewById(R.id.sub_listview);
		subLayout.setVisibility(View.INVISIBLE);
		// 创建 PopupWindow.
		mPopupWindow = new PopupWindow(popupLayout,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// With a background drawable set, the focusable popup closes on outside touches and the
		// back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAsDropDown(roundshop_whole, -5, 5);
		mPopupWindow.update();

		// 设置rootListView点击事件
		rootListView.setOnItemClickListener(new OnItemClickListener() {
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
            	// Index 0 is the whole-country entry inserted in onSuccess; it has no cities, so
            	// it restores the unfiltered list instead of opening the sub-menu.
            	if (position == 0) {
            		setAdapter();  //动态加载省市站联动Adapter
            		roundshop_whole.setText(provincesList.get(position).getName());
            		Log.e(TAG, "contentList.toString()"+contentList.toString());
            		mPopupWindow.dismiss();
				}else{
            	// 更新数据并刷新  
                adapter.setSelectedPosition(position);  
                adapter.notifyDataSetInvalidated();  
                // Kept in a field because the inner city listener's own position parameter hides
                // this one.
                selectedPosition = position;
                Log.e(TAG, "selectedPosition=="+selectedPosition);
                // lists and provincesList share indices, so lists.get(position) is the chosen
                // province's city list.
                SubListViewAdapter subAdapter = new SubListViewAdapter(getContext(),lists.get(position), position);
                subAdapter.setSub_items(lists.get(position));
                subListView.setAdapter(subAdapter);
                subLayout.setVisibility(View.VISIBLE);
                // 为右边子菜单listview设置listener
				subListView.setOnItemClickListener(new OnItemClickListener() {  
                    @Override  
                    public void onItemClick(AdapterView<?> parent, View view,  
                            int position, long id) {  
                        popupLayout.setVisibility(View.GONE);
                        int cityId=lists.get(selectedPosition).get(position).getId();
                        roundshop_whole.setText(lists.get(selectedPosition).get(position).getName());
                        List<Shopipcs> shopipcslist=new ArrayList<Shopipcs>();//用来装每个拼音对应店铺的shopipcs
            			// Loops to shoparrlists.size(), equal to contentList.size() from the same
            			// reply, and keeps each group's shops whose city_id equals the chosen city
            			// id; e.g. with shops in cities 5 and 7 and city 5 chosen, only the city-5
            			// shops stay, and a group left empty is dropped.
            			for(int i=0;i<shoparrlists.size();i++){
            				List<Shops> shoplist=new ArrayList<Shops>();//用来设置店铺信息
							List<Shops> shopsarrlist = contentList.get(i).getShops();
							for(int j=0;j<shopsarrlist.size();j++){
								int shopId=shopsarrlist.get(j).getCity_id();
	            				if(cityId==shopId){
	            				   shoplist.add(shopsarrlist.get(j));
	                			}
	                		}
							// 每个首字母只生成一组
							if(shoplist.size()>0){
								Shopipcs shopsipc = new Shopipcs();
								shopsipc.setShops(shoplist);
								// A null initial shows as "#", the same placeholder setAdapter
								// writes.
								shopsipc.setInitial(contentList.get(i).getInitial()==null?"#":contentList.get(i).getInitial());
								shopipcslist.add(shopsipc);
							}
	    				}
            			// Only the adapter's data changes; contentList stays whole, so the
            			// whole-country entry can later bring every shop back.
            			sortadapter.updateListView(shopipcslist);//更新数据
	            		mPopupWindow.dismiss();
                    }  
                });  
			 }
          }  
       });  
    }  
	
	/**
     * 获取所有摄像头
     */
	public void getYinshiDevice2(){
		// Each call fetches one page of up to 20 devices for the current page field on a new
		// thread. It then posts to handler: 1001 with the converted list for a non-empty page,
		// 1002 for an empty page, 1003 on BaseException.
		new Thread(){
			public void run() {
				super.run();
				try {
					//获取设备信息列表
					java.util.List<EZDeviceInfo> onepage = new ArrayList<EZDeviceInfo>();
					// Without an SDK instance the page stays empty, which posts 1002 and ends the
					// paging.
					if (EZOpenSDK.getInstance() != null) {
						onepage.addAll(EZOpenSDK.getInstance().getDeviceList(page, 20));
					}
					L.e(TAG, "get onepage.size()=="+onepage.size());
					List<DeviceBean> temp=new ArrayList<DeviceBean>();
					for (EZDeviceInfo ezDeviceInfo : onepage) {
						// Only the serial and the status of each device are kept.
						DeviceBean bean=new DeviceBean(ezDeviceInfo.getDeviceSerial(),ezDeviceInfo.getStatus());
						temp.add(bean);
					}
					if(onepage.size()>0){
						Message msg=handler.obtainMessage();
						msg.what=1001;
						msg.obj=temp;
						handler.sendMessage(msg);
					}else{
						Message msg=handler.obtainMessage();
						msg.what=1002;
						handler.sendMessage(msg);
					}
					onepage.clear();
		         }catch (BaseException e) {
					e.printStackTrace();
					Message msg=handler.obtainMessage();
					msg.what=1003;
					handler.sendMessage(msg);
		          }
			};
		}.start();
	}
	
    /**
     * Zero-based page index for getYinshiDevice2; reset to 0 before each new scan and advanced by
     * handler after every non-empty page.
     */
    int page=0;
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// After onDestroy no adapter or view is touched.
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case 1001:
				//有摄像头设备
				L.e(TAG, "handler case 1001:");
				List<DeviceBean> onepage=(List<DeviceBean>)msg.obj;
				L.e(TAG, "handler get onepage.size()=="+onepage.size());
				// Pages accumulate in the static list, and any non-empty page, even a short one,
				// asks for the next; with 45 devices the calls return 20, 20, 5 and then an empty
				// page, so four requests end with 1002.
				deviceBeans.addAll(onepage);
				sortadapter.notifyDataSetChanged();
			    page++;
			    getYinshiDevice2();//循环请求所有摄像设备
				break;
			case 1002:
				sortadapter.notifyDataSetChanged();
				//无摄像设备或者摄像设备已请求完毕
				L.e(TAG, "handler case 1002:"+"萤石设备请求完毕");
				break;
			// A failure stops the paging; devices collected so far stay in deviceBeans.
			case 1003:
				//出现异常，请求设备失败
				L.e(TAG, "handler case 1003:"+"error");
				break;
			}
		};
	};
	
	private boolean isSupported;
	/**
	 * Set in onDestroy and checked first by handler.
	 */
	private boolean destroyed;
    private SwipeRefreshLayout srl_roundshop;
   
	/**
	 * Callback for the round-page request: onStart shows both the refresh spinner and the loading
	 * view, and onSuccess, onFailure and onFinish each hide them.
	 */
	class DeviceList extends AbStringHttpResponseListener {
		public void onStart() {
			srl_roundshop.setRefreshing(true);
			loading();
		};

		@Override
		public void onSuccess(int statusCode, String content) {
			srl_roundshop.setRefreshing(false);
			dismissLoading();
			
			JsonBean bean=new JsonBean();
			try {
				JSONObject json = new JSONObject(content);
				 // Kept in the field for the shake and region buttons; a false status leaves every
				 // list from the previous load in place and only shows a dialog.
				 status=json.getBoolean("status");
				if (!status) {
					bean.setStatus(status);
					AlertDialog.Builder build = new AlertDialog.Builder(
							getActivity(),R.style.Theme_AppCompat_Light_Dialog_Alert)
							.setMessage(R.string.nodevice)
							.setPositiveButton(R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					build.create().show();
				}else{
					// The raw content is parsed again by Devices_parser; a null result changes
					// nothing.
					Devices_parser parser = new Devices_parser();
					JsonBean entity = (JsonBean) parser.parse(content);
					if(entity!=null){
						contentList=entity.getResult().getShopipcs();
						provincesList=entity.getResult().getProvinces();
						if (provincesList == null) {
							provincesList=new ArrayList<Provinces>();
						}
						// The whole-country entry (id 0, no cities) goes first, so the popup rows
						// and lists are shifted by one from the server's provinces.
						Provinces provinces=new Provinces(0,getString(R.string.whole_country),null);
						provincesList.add(0, provinces);
						roundshop_whole.setText(R.string.whole_country);
						// Cleared first so a refresh does not append a second copy; each entry is
						// one province's city list, null for the whole-country entry.
						lists.clear();
						for (int i = 0; i < provincesList.size(); i++) {
							citysList=provincesList.get(i).getCitys();
							lists.add(citysList);
						}
						if (contentList == null) {
							contentList=new ArrayList<Shopipcs>();
						}
						shoparrlists.clear();
						for (int i = 0; i < contentList.size(); i++) {
							shopsList=entity.getResult().getShopipcs().get(i).getShops();
							shoparrlists.add(shopsList);
						}
						// Listeners installed by initEvents read sortadapter when they fire, so
						// they can come before setAdapter. filterData needs the new adapter, so it
						// runs afterwards to reapply the current search text over the full list.
						initDatas();
						initEvents();
						setAdapter();
						if(!TextUtils.isEmpty(mEtSearchName.getText().toString().trim())){
							 filterData(mEtSearchName.getText().toString().trim());
						}
						L.e(TAG, "getYinshiDevice2");
						// Each successful load restarts the camera scan from page 0 with an empty
						// deviceBeans.
						page=0;
						deviceBeans.clear();
						getYinshiDevice2();//循环请求所有摄像设备
					}
				}
			} catch (JSONException e) {
				// A malformed reply is only logged; the current list stays.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			srl_roundshop.setRefreshing(false);
			dismissLoading();
	}

	@Override
	public void onFinish() {
		srl_roundshop.setRefreshing(false);
		dismissLoading();
	}
}
	@Override
	public void onGroupExpand(int groupPosition) {
	}
	
	/**
	 * 初始化数据
	 */
	private ExpandableListView setAdapter(){
		// Null initials are replaced in the model itself by "#", so the search filter and the city
		// grouping see "#" as well.
		String[] date = new String [contentList.size()];
		for (int i = 0; i < contentList.size(); i++) {
			if(contentList.get(i).getInitial()==null){
				contentList.get(i).setInitial("#");
				date[i]=contentList.get(i).getInitial();
				continue;
			}
			date[i]=contentList.get(i).getInitial();
		}
		// Rebuilds the side bar index from these initials before contentList is sorted in place
		// with PinyinComparator.
		filledData(date);
		Collections.sort(contentList,new PinyinComparator());
		// mDatas and contentList are now the same list object.
		mDatas=(ArrayList<Shopipcs>) contentList;
		sortadapter = new SortExpandAdapter(getContext(), mDatas);
		mList.setAdapter(sortadapter);
		mList.setOnGroupExpandListener(this);
		// Right after setAdapter every group is collapsed, so the flat count equals the group
		// count and each group is expanded once.
		int groupCount = mList.getCount();//组数
		for (int i=0; i<groupCount; i++) {
		   mList.expandGroup(i);
		}
		sortadapter.notifyDataSetChanged();
		// Returning true consumes group clicks, so tapping a header cannot collapse its group.
		mList.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
				return true;
			}
		});
		return mList;
	}
	  private void initEvents(){
		  // 设置右侧触摸监听  
	        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {  
	            @Override  
	            public void onTouchingLetterChanged(String s) {
	            	sideBar.getBackground().setAlpha(255);
	            	L.e(TAG, "s=="+s);
	                // 该字母首次出现的位置  
	                int position = sortadapter.getPositionForSection(s.charAt(0)); 
	                L.e(TAG, "position=="+position);
	                if (position != -1) {  
	                    mList.setSelection(position);
	                } 
	            }  
	        });  
	          
	        // 根据输入框输入值的改变来过滤搜索  
	        if (mSearchWatcher != null) {
	        	mEtSearchName.removeTextChangedListener(mSearchWatcher);
	        }
	        mSearchWatcher = new TextWatcher() {  
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before, int count) {  
	                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表  
	                filterData(s.toString().trim());
	                // Setting the adapter again collapses all groups, so they are expanded again
	                // to keep the list fully open.
	                mList.setAdapter(sortadapter);
	                int groupCount = mList.getCount();//组数
	        		for (int i=0; i<groupCount; i++) {
	        		   mList.expandGroup(i);
	        		}
	            }  
	              
	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	                  
	            }
	            @Override  
	            public void afterTextChanged(Editable s) {  
	            }  
	        };
	        mEtSearchName.addTextChangedListener(mSearchWatcher);
	  }

	  private void initDatas() {
		  sideBar.setTextView(dialog);
	  }
	  
	    /**
	     * An empty filter shows contentList itself. Otherwise each group is copied with only its
	     * matching shops, and groups left empty are dropped. A shop matches when its name contains
	     * the filter, ignoring case, or its pinyin starts with it, e.g. "ab" matches the name
	     * "xAby" through the contains test.
	     */
	    private void filterData(String filterStr) {
	    	List<Shopipcs> filterDateList = new ArrayList<Shopipcs>();
	          
	        if (TextUtils.isEmpty(filterStr)) {  
	        	filterDateList = contentList;  
	        } else {  
	            filterDateList.clear();
	            for (Shopipcs sortModel : contentList) {  
	            	Shopipcs shopipcs = new Shopipcs();
	            	shopipcs.setInitial(sortModel.getInitial());
	            	shopipcs.setShops(new ArrayList<Shops>());
	                for(int i=0;i<sortModel.getShops().size();i++){
		                // An exception from one shop, such as a null name, skips only that shop.
		                try {
		                    String name = sortModel.getShops().get(i).getShop_name();  
		                    if (name.toUpperCase().indexOf(  
		                            filterStr.toString().toUpperCase()) != -1   
		                            || PinyinUtils.getPingYin(name).toUpperCase()  
		                                    .startsWith(filterStr.toString().toUpperCase())) { 
		                    	shopipcs.getShops().add(sortModel.getShops().get(i));
		                    }
		                } catch (Exception e) {  
		                    e.printStackTrace();  
		                }  
	                }
	            	if(shopipcs.getShops().size()>0){
	            	   filterDateList.add(shopipcs);   
	            	}
	            }  
	        }  
	          
	        // 根据a-z进行排序  
	        Collections.sort(filterDateList,new PinyinComparator());  
	        sortadapter.updateListView(filterDateList);  
	    }  
	    
    /**
     * 销毁时回调
     */
    @Override
    public void onDestroy() {
		// The flag is set before the queue is cleared; a worker thread may still post afterwards,
		// and handleMessage then ignores it.
		destroyed = true;
		if (handler!=null) {
			//停止处理获取摄像设备的消息
			L.e(TAG, "handler.removeCallbacksAndMessages");
			handler.removeCallbacksAndMessages(null);
		}
	    super.onDestroy();
    }

	@Override
	protected int loadLayout() {
		return R.layout.roundshop_fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
