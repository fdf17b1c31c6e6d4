/*
 * Lists the recorded video files on one network video recorder channel over a chosen date range,
 * and opens the playback screen for the file that is tapped. loadData calls reqServer, which calls
 * connectTo to open a GlnkChannel in playback mode. Once that channel is authorized, the
 * main-thread handler runs a remote file search for the range d1 to d2. The inner data source
 * gathers the returned names into list1 and posts VODFILE when all of them have arrived, and
 * VODFILE rebuilds the list rows. Choosing a new range posts CLOSE and then CONNECT, so the old
 * channel is released before a new one is opened.
 */
package com.telrano.kandianbao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bean.ActionItem;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.view.TitlePopup;
import com.telrano.kandianbao.view.customcalendar.CheckTimeView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import glnk.client.DataSourceListener2;
import glnk.client.GlnkChannel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回放文件查询 ，登陆设备
 */
public class NVRDevicesListInfo extends BaseActivity implements  View.OnClickListener{

	private String TAG = App.TAG + getClass().getSimpleName();
	private boolean connected = false;
	private boolean authorized = false;
	private String name;
	private String devid;
	/**
	 * Sets the search mask: -1 selects 0xFF (all channels), any other value n selects bit 1 << n.
	 * loadData sets it to 0, which gives mask 1.
	 */
	private int channelNum ;
	private int currentChannel ;
	private String login ;
	private String pwd ;

	private Login_Entity entity;
	private List<String> root;
	
	private AbHttpUtil mAbHttpUtil;

	/* 控件 */
	private ImageView imgBack;
	private TextView shopName;
	private ListView listView;
	private BaseAdapter adapter;
	private ImageView nvr_searchImageView;
	private TitlePopup titlePopup;
	
	//////////////////////
	private GoogleApiClient client;
	//用于存储将要返回的数据
	private List<String> list1 = new ArrayList<String>();
	/**
	 * list1 (above) gathers raw file names from the search callbacks. list2 holds the display
	 * strings built from a copy of list1, one per row, in the same order.
	 */
	private List<String> list2 = new ArrayList<String>();
	/**
	 * Snapshot of list1 taken when VODFILE runs, so row position p always maps to the raw name at
	 * shownFiles[p] on click.
	 */
	private List<String> shownFiles = new ArrayList<String>();
	/**
	 * Counts files per day key while rows are built, so each row can show its number within that
	 * day.
	 */
	private Map<String,Integer> countMap = new HashMap<String,Integer>();
	/**
	 * Number of results reported by the search response. Item callbacks compare list1's size to it
	 * to know when the last item has arrived.
	 */
	public int fileCount = 0 ;
	
	private String endTime;
	private String startTime;

	private static final int SEARCH = 7;
	private static final int CONNECT = 2;
	private static final int CLOSE = 3;
	private static final int UPDATE = 8;
	private static final int VODFILE = 9;


	   /**
	    * Start (d1) and end (d2) of the search range. Only the date part is used, because SEARCH
	    * always asks for 00:00:00 on d1 through 23:59:59 on d2.
	    */
	   private Date d1 =new Date();
       private Date d2 =new Date();
	
	/**
	 * Created on the activity's main thread, so every case runs there, one message at a time, in
	 * the order posted.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Builds the visible rows from the raw names that have been collected.
			case VODFILE://处理回放文件
				dismissLoading();
				list2 = new ArrayList<String>(); 
				countMap.clear() ;
				shownFiles = new ArrayList<String>(list1);
				for (Object str0 : shownFiles) {
					String str = str0.toString();	
					if (vodVersion == 0) {
						// Characters 2 to 9 of a name form the day key. Characters 2 to 15 and 17
						// to 30 are parsed below as yyyyMMddHHmmss start and end stamps.
						String realStr = str.substring(2, 10)   ;
						L.e(TAG, "dayStr==" + realStr);
						Integer daytemp = countMap.get(realStr) ;
						Integer dayCount ;
						if(daytemp==null){
							dayCount =1;
						}else{
							dayCount =daytemp.intValue()+1 ;
						}
						countMap.put(realStr, dayCount) ;
						L.e(TAG, "fileName==" + str);
						String sub1 = str.substring(2, 16) ;
						String sub2 = str.substring(17, 31) ;
						L.e(TAG, "beginStr==" + sub1);
						L.e(TAG, "endStr  ==" + sub2);
						try {
							Date startdate = sdf.parse(sub1) ;
							Date enddate = sdf.parse(sub2) ;
							// Length in seconds, for example a start of 080000 and an end of
							// 090205 on the same day gives 3725.
							int seconds = (int)((enddate.getTime()-startdate.getTime())/1000) ;
							getTime(seconds) ;
							String day = sdf2.format(startdate) ;
							L.e(TAG, "day==" + day);
							// Row text is the day key, the start time as HH:mm:ss, and a two-digit
							// count within that day. For example, the third file of a day ends in
							// "03".
							str= realStr+" "+day+" ";
							str= str+(dayCount<=9?("0"+dayCount):dayCount+"") ;
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
					}
					// list2 is built one for one in shownFiles order, so a row position in the list
					// also indexes the raw file name in shownFiles on click. If parsing fails, or the
					// version is not 0, the raw name is shown.
					list2.add(str) ;
				}
				countMap.clear() ;
				adapter = new ListViewAdapter0(mContext,list2);
				listView.setAdapter(adapter); 
				break;
			// Stops and releases the playback channel and nulls it, so a CONNECT posted right
			// after it starts from no channel.
			case CLOSE:
				dismissLoading();
				if (vodChannel != null) {
					vodChannel.stop();
					vodChannel.release();
					vodChannel= null;
				}
				break;
			case UPDATE:
				adapter.notifyDataSetChanged();
				break;
			case CONNECT:
				connectTo();
				break;
 			// Needs a live channel. It clears old names, then searches using the API that matches
 			// vodVersion.
 			case SEARCH :
 				if (vodChannel == null) break;
 				list1.clear() ;
				loading(true);
				Calendar s = Calendar.getInstance();
				s.setTime(d1);
				Calendar e = Calendar.getInstance();
				e.setTime(d2);
				if(vodVersion == 0)
				{
					L.e(TAG,"case SEARCH vodVersion=="+vodVersion);
					// Month is Calendar's zero-based value plus 1. With channelNum 0 the mask is
					// 1, and with 3 it is 8.
					int rs = vodChannel
					.searchRemoteFile(
							channelNum!=-1?(1 << channelNum):(long) 0xFF, 255, s.get(Calendar.YEAR) , s.get(Calendar.MONTH) + 1, s.get(Calendar.DATE),
							0, 0, 0, e.get(Calendar.YEAR) , e.get(Calendar.MONTH) + 1, e.get(Calendar.DATE),
							23, 59, 59);
					L.e(TAG,"rs=="+rs);
					// A negative return means the request was not issued, so no callbacks will
					// follow. The spinner is dismissed here instead.
					if (rs < 0) {
						dismissLoading();
						Toast.makeText(NVRDevicesListInfo.this, "文件查询失败", 0)
								.show();
					}
				}
				else if(vodVersion == 1)
				{
					L.e(TAG,"case SEARCH vodVersion=="+vodVersion);
					int rs = vodChannel
					.searchRemoteFile2(
							channelNum!=-1?(1 << channelNum):(long) 0xFF, 255, s.get(Calendar.YEAR) , s.get(Calendar.MONTH) + 1, s.get(Calendar.DATE),
							0, 0, 0, e.get(Calendar.YEAR) , e.get(Calendar.MONTH) + 1, e.get(Calendar.DATE),
							23, 59, 59);
					L.e(TAG,"rs=="+rs);
					if (rs < 0) {
						dismissLoading();
						Toast.makeText(NVRDevicesListInfo.this, "文件查询失败", 0)
								.show();
					}
				}
			break;
			default:
				break;
			}
		}
	};

	@Override
	protected int loadLayout() {
		return R.layout.cloud_device_list;
	}

	@Override
	protected void findView() {
		///////////////////////////////////////弹出框///////////////////////////////
		titlePopup = new TitlePopup(NVRDevicesListInfo.this, ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
		// Popup choices in order: last 7 days (position 0), last month (position 1), and a custom
		// range (position 2).
		titlePopup.addAction(new ActionItem(this, "近七天"));
	    titlePopup.addAction(new ActionItem(this, "近一月"));
	    titlePopup.addAction(new ActionItem(this, "自定义"));
	    titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						Calendar  c;
						// Sets the range, clears collected names, and restarts the channel. The
						// search then runs again after authorization.
						if(position==0){
							c = Calendar.getInstance();
							c.add(Calendar.DAY_OF_YEAR, -7);
							d1=c.getTime(); 
							d2=new Date();
							connectTo() ;
							list1.clear() ;
							handler.sendEmptyMessage(CLOSE);
							handler.sendEmptyMessage(CONNECT);
						}else if(position==1){
							// One calendar month back from now, with the end set to the current
							// time.
							c = Calendar.getInstance();
							c.add(Calendar.MONTH, -1);
							d1=c.getTime(); 
							d2=new Date();
							list1.clear() ;
							handler.sendEmptyMessage(CLOSE);
							handler.sendEmptyMessage(CONNECT);
						}else if(position==2){
							// Opens the date picker with the current range strings. The result
							// comes back in onActivityResult under request code 10001.
							Intent i = new Intent(NVRDevicesListInfo.this, CheckTimeView.class);
							i.putExtra("startTime",startTime);
							i.putExtra("endTime", endTime);
								startActivityForResult(i,10001);
								overridePendingTransition(R.anim.customcalendar_intranslate,0);	
							}
					}
				});
		///////////////////////////////////////弹出框///////////////////////////////	
		
		//头部
		imgBack = (ImageView) findViewById(R.id.roundinfo_back);
		//店铺
		shopName = (TextView) findViewById(R.id.roundinfo_shop_name);
		//设备列表
		listView=(ListView) findViewById(R.id.device_list);
		//云视频查询按钮
		nvr_searchImageView = (ImageView) findViewById(R.id.nvr_search);
		
		// Passes the device credentials and channel to the playback screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NVRDevicesListInfo.this,BackPlayActivity.class);
				//设备ID
				intent.putExtra("device_id", devid);
				//设备名
				intent.putExtra("device_name", name);
				//通道号
				intent.putExtra("channel", channelNum);
				//登陆名
				intent.putExtra("login", login);
				//密码
				intent.putExtra("pwd", pwd);
				//再后面的数字根据不同的版本
				String flieName = shownFiles.get(position);
				// The raw file name is only passed when vodVersion is 0.
				if(vodVersion==0)intent.putExtra("_vodfile", flieName);
				startActivity(intent);
			}});
	}

	 @Override  
	  public void onActivityResult(int requestCode, int resultCode, Intent data) { 
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) { 	
			case 10001: 
				// Only result code 10002 from the picker applies a new range.
				if(resultCode==10002){
					  SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");  
					
					 startTime = data.getStringExtra("startTime");
					 endTime = data.getStringExtra("endTime");
					
					 // Both strings use yyyy-MM-dd. If the first parse fails, neither date
					 // changes. If only the second fails, only d1 changes.
					 try {
						d1=format.parse(startTime);
						d2=format.parse(endTime);
					} catch (ParseException e) {
						
					}
					 // Same restart order as the popup items: clear the names, close, then
					 // connect.
					 list1.clear() ;
					 handler.sendEmptyMessage(CLOSE);
					 handler.sendEmptyMessage(CONNECT);
				}
				break; 
			default: 
				break; 
			} 
		}
	
	@Override
	protected void regListener() {
		//返回
		imgBack.setOnClickListener(this);
		//点击  云视频查询按钮
		nvr_searchImageView.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// Reads the logged-in entity first, then the device extras from the launching intent.
		entity = Login_singleton.getInfo().getEntity();
		root = entity.getRoot();
		
		Intent intent = getIntent();
		name = intent.getStringExtra("device_name");
		devid = intent.getStringExtra("device_id");
		channelNum = 0 ;
		login = intent.getStringExtra("login");
		pwd = intent.getStringExtra("pwd");
		
		L.e("name----r.----"+name);
		L.e("devid-----r.---"+devid);
		L.e("login----r.----"+login);
		Calendar  c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -7);
		d1=c.getTime(); 
		
	   	 SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");  
		
	   	 // d2 still holds the time this activity was constructed, so the initial range is the last
	   	 // seven days up to that moment.
	   	 startTime = format.format(d1);
	   	 endTime = format.format(d2);
		listView.setCacheColorHint(0);
		//从上一个界面传过来的店铺名 
		shopName.setText(name);
		
		reqServer();
	}

	@Override
	protected void reqServer() {
		//连接获取服务端，向服务端发送请求
		this.connectTo();
	}

	private MyGlnkVodSearchDataSource vodSource ; 
    private GlnkChannel vodChannel ; 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 资源释放 
		
		if(this.vodChannel != null)
		{
			this.vodChannel.stop();
			this.vodChannel.release();
			this.vodChannel = null ;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.roundinfo_back:  //返回
			finish();
			break;
		case R.id.nvr_search:  //点击云视频查询按钮,查询该设备文件点播
			titlePopup.show(view);
			break;
		default:
			break;
		}
	}
    
	/**
	 * Any existing channel is stopped and released before a fresh data source and channel replace
	 * it. Callbacks then arrive through MyGlnkVodSearchDataSource.
	 */
	private void connectTo(){
		loading(true);
		if(this.vodChannel != null)
		{
			this.vodChannel.stop();
			this.vodChannel.release();
		}
		
		this.vodSource = new MyGlnkVodSearchDataSource();		
		// Each channel gets its own new listener, so callbacks from a channel released earlier go
		// to an earlier source object.
		this.vodChannel = new GlnkChannel(this.vodSource);
		
		// 2: 回放模式
		this.vodChannel.setMetaData(devid, login, pwd, channelNum, 2, 0);

		this.vodChannel.start();
		
	}

	/**
	 * Shows one TextView row per string in the list it was given, and reuses row views through a
	 * tag holder.
	 */
	class ListViewAdapter0 extends BaseAdapter {  
	    
    	private Context              mContext = null;   
    	private List<String>         items    = null;  
    	private LayoutInflater       mInflater;
    	
		public ListViewAdapter0( Context mContext, List<String> lists ){  
	       this.mContext = mContext;
	       this.items    = lists;
	       mInflater     = LayoutInflater.from(mContext);
	       
	    }  
	      
		@Override  
			public int getCount() {  
				return items==null?0:items.size();  
			}  
		
		@Override  
			public Object getItem(int arg0) {  
			   // Rows are not looked up through the adapter. The click handler reads shownFiles by
			   // position.
			   return null;  
			}  
		
		@Override  
			public long getItemId(int arg0) {  
			   return arg0;  
			}  
		
		/**
		 * The icon background is set only when a row is inflated. Reused rows keep it, and only
		 * their text is reset.
		 */
		@Override  
			public View getView(int position, View convertView, ViewGroup parent) {  
		
			ListViewItem listViewItem;
	          if (convertView == null) {  
	            
	           listViewItem = new ListViewItem();  
	           convertView  = LayoutInflater.from(mContext).inflate( R.layout.devices_listview_item,null );
	           listViewItem.img  = (ImageView) convertView.findViewById(R.id.img);
	           listViewItem.fileName = (TextView)convertView.findViewById(R.id.device_name);
	              
	           listViewItem.img.setBackgroundResource(R.drawable.nvr_online);
	              
	          } else {  
	           listViewItem = (ListViewItem)convertView.getTag();  
	          }  
	        
	          String map = items.get(position);
	          listViewItem.fileName.setText(map);
	          convertView.setTag(listViewItem);  
	          return convertView;
			} 
		
	}
	
	class ListViewItem {  
		   ImageView    img;
		   TextView    	fileName;

	}  
	
	

	// VOD接口
	
	private int vodVersion ; 
    
	/**
	 * Turns SDK callbacks into handler messages: authorization leads to SEARCH, and the search
	 * count and items lead to VODFILE.
	 */
	class MyGlnkVodSearchDataSource extends DataSourceListener2
	{	
		public void onConnected(int mode, String ip, int port) {
			String text = "onConnected: " + " mode: " + mode + ", ip: " + ip + ", port: " + port;
			if (mode >= 0) {
				connected = true;
			} else {
				connected = false;
			}
		}

		public void onAuthorized(int result) {
			// 1: 认证成功
			if (result == 1) {
				authorized = true;
				
				// A search is queued 500 ms ahead as a fallback. If onDevRecVersion arrives first,
				// it replaces that search with one that uses the reported version.
				handler.sendEmptyMessageDelayed(SEARCH, 500);
				
				vodChannel.getPlayBackVersion();
			} else {
				handler.sendEmptyMessage(CLOSE);
			}
		}

		public void onPermision(int reason) {
			Log.e(TAG, "onPermision(i)==" + reason);
		}

		@Override
		public void onDisconnected(int reason) {
			dismissLoading();
			L.e("连接失败："+reason);
		}

		public void onRemoteFileSearchItem(String fileName, int type,
				int yearStart, int monthStart, int dayStart, int hourStart,
				int minuteStart, int secondStart, int msStart, int yearEnd,
				int monthEnd, int dayEnd, int hourEnd, int minuteEnd,
				int secondEnd, int msEnd) {
		
			L.e(String
							.format("onRemoteFileSearchItem, fileName: %s, recordType:%d, startTime:%d-%d-%d %d:%d:%d.%d, endTime:%d-%d-%d %d:%d:%d.%d",
									fileName, type, yearStart, monthStart,
									dayStart, hourStart, minuteStart, secondStart,
									msStart, yearEnd, monthEnd, dayEnd,
									hourEnd, minuteEnd, secondEnd, msEnd));
		
			// Names are appended in the order they arrive. VODFILE is posted once the appended
			// count equals fileCount.
			list1.add(fileName) ;
			if(list1.size() == fileCount)
			{
				Message msg = handler.obtainMessage(VODFILE, fileCount, 0, fileName);
				handler.sendMessage(msg);
			}
		}

		/**
		 * Only logs the entry. list1 is filled solely by onRemoteFileSearchItem.
		 */
		@Override
		protected void onRemoteFileSearchItem2(int recordType, int yearStart,
				int monthStart, int dayStart, int hourStart, int minuteStart,
				int secondStart, int msStart, int yearEnd, int monthEnd,
				int dayEnd, int hourEnd, int minuteEnd, int secondEnd, int msEnd) {
			L.e(String
					.format("onRemoteFileSearchItem2, recordType:%d, startTime:%d-%d-%d %d:%d:%d.%d, endTime:%d-%d-%d %d:%d:%d.%d",
							recordType, yearStart, monthStart,
							dayStart, hourStart, minuteStart, secondStart,
							msStart, yearEnd, monthEnd, dayEnd,
							hourEnd, minuteEnd, secondEnd, msEnd));
		}

		
		/**
		 * A count of 0 posts VODFILE at once, because no item callback would ever reach the size
		 * check.
		 */
		public void onRemoteFileSearchResp(int channel, int count) {
			fileCount = count;
			if (count == 0) handler.sendEmptyMessage(VODFILE);
		}

		
		public void onRemoteFileResp(int process, int fileHaok, int result) {
			super.onRemoteFileResp(process, fileHaok, result);
		}

		@Override
		protected void onRemoteFileResp2(int process, int fileHaok, int result) {
			super.onRemoteFileResp2(process, fileHaok, result);
		}

		@Override
		protected void onRemoteFileSearchResp2(int channel, int count) {
			super.onRemoteFileSearchResp2(channel, count);
			fileCount = count;
			if (count == 0) handler.sendEmptyMessage(VODFILE);
		}

		@Override
		public void onEndOfFileCtrl(int process) {
			super.onEndOfFileCtrl(process);
		}

		@Override
		public void onRemoteFileCtrlResp(int process, int result) {
			super.onRemoteFileCtrlResp(process, result);
		}

		@Override
		protected void onRemoteFileCtrlResp2(int process, int result) {
			super.onRemoteFileCtrlResp2(process, result);
		}

		@Override
		public void onIOCtrlByManu(byte[] dataBytes) {
		}

		@Override
		protected void onDevRecVersion(int version, int reserved) {
			super.onDevRecVersion(version, reserved);
			L.e(TAG,"onDevRecVersion() version=="+version);
			// Drops the queued fallback search so it runs only once, with the version set below.
			handler.removeMessages(SEARCH);
			// vodVersion takes the version (first) argument, which is also what the log line prints.
			vodVersion = version;
			handler.sendEmptyMessage(SEARCH);
		}
		
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // App Indexing client, connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
    public void onStart() {
        super.onStart();

        // Starts the page-view action. onStop ends it with an identical action before
        // disconnecting.
        client.connect();
        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "NVRDevicesListInfo Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.telrano.kandianbao/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                "http://schema.org/ViewAction",
                "NVRDevicesListInfo Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.telrano.kandianbao/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
    /**
     * sdf parses the 14-digit stamps cut from file names, and sdf2 renders a start time as
     * HH:mm:ss.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss") ;
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss") ;
    /**
     * Splits seconds into a zero-padded h:m:s string, for example 3725 gives 1 h, 2 m, 5 s, which
     * is "01:02:05". Hours of 100 or more print in full.
     */
    private String getTime(int timeSeconds){
    	int h = timeSeconds / 3600;
    	int m = timeSeconds%3600/60 ;
    	int s = timeSeconds%60 ;
    	return (h>9?h:("0"+h))+":"+(m>9?m:("0"+m))+":"+(s>9?s:("0"+s));
    }
    
    
}
