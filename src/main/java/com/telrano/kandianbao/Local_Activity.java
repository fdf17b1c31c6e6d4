/*
 * Collects every file under Pictures/kdb/<logged-in username> on external storage and shows them
 * in a grid as all files, photos only or videos only. A dropdown list picks the filter.
 * getFilePath walks the folder recursively, filling three parallel lists by file suffix, and
 * initGridView rebuilds the adapter over the list chosen by DATA_SOURCE. A tap opens the video
 * player or the gallery. A long press enters selection mode (CLICK_STATE 1), where taps toggle
 * paths in list_checked and the delete button removes those files and their Localfile rows in
 * Realm. onResume rescans, so it needs the lists from loadData and the views from findView to
 * exist first.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.kandianbao.adapter.CustomerDropdownAdapter;
import com.telrano.kandianbao.adapter.LocalFileAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.singleton.Login_singleton;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 此Activity获取机器本地的文件列表,并按照类别显示
 * */
public class Local_Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

	private String TAG = App.TAG + this.getClass().getSimpleName();
	/**列表中的文件路径地址,包含所有图片视频*/
	private ArrayList<String> filepaths;
	/**列表中的图片地址*/
	private ArrayList<String> photo_paths;
	/**列表中的视频地址*/
	private ArrayList<String> vedio_paths;
	private ImageView image_back, image_delete;
	private TextView tv_title_localfile;
	/** 0 正常状态 1 长按时状态<br>
	 * 用于标识点击GridView时的状态*/
	private int CLICK_STATE;
	/** 0 所有 1 图片 2视频<br>
	 * 用于标识需要使用哪个数据源*/
	private int DATA_SOURCE;
	/**头部文件类型滑动列表*/
	private ListView lv_localfile;
	//gridveiw对象用于localfiles的显示
	private GridView gv_localfile;
	private LocalFileAdapter localAdapter;
	/**保存长按点击选择的文件*/
	private List<String> list_checked;
	//根据屏幕分辨率，动态计算设置每列的宽度
	private int width;
	/**获取快点宝内文件夹所有数据*/
	private String systemPath;

	/**
	 * Dropdown labels; their order (all, photos, videos) must match the DATA_SOURCE values 0, 1
	 * and 2 and the positions handled in onItemClick.
	 */
	private static int[] data = new int[] { R.string.displayall,
			R.string.pictureonly, R.string.videoonly };
	private CustomerDropdownAdapter custom_adapter;
	/**表明需要显示的数据类型*/
	private List<String> dataPaths;
	
	
	public Local_Activity() {
		super();
		// Resolved once per instance; with a storage root of /storage/emulated/0 this gives
		// /storage/emulated/0/Pictures/kdb.
		systemPath = Environment.getExternalStorageDirectory()
				+ "/Pictures/kdb";
	}

	@Override
	protected int loadLayout() {
		return R.layout.local_activity;
	}

	@Override
	protected void findView() {
		image_back = (ImageView) findViewById(R.id.image_back_localfile);
		image_delete = (ImageView) findViewById(R.id.image_delete_localfile);
		tv_title_localfile = (TextView) findViewById(R.id.text_title_localfile);
		gv_localfile = (GridView) findViewById(R.id.gridview_showfile_localfile);
		lv_localfile = (ListView) findViewById(R.id.listview_fileselect_localfile);
	}

	@Override
	protected void regListener() {
		image_back.setOnClickListener(this);
		image_delete.setOnClickListener(this);
		tv_title_localfile.setOnClickListener(this);
		gv_localfile.setOnItemClickListener(this);
		gv_localfile.setOnItemLongClickListener(this);
		lv_localfile.setOnItemClickListener(this);
		gv_localfile.setOnScrollListener(this);
	}

	@Override
	protected void loadData() {
		filepaths = new ArrayList<String>();
		photo_paths = new ArrayList<String>();
		vedio_paths = new ArrayList<String>();
		list_checked = new ArrayList<String>();
		//数据源有关的
		custom_adapter=new CustomerDropdownAdapter(this,data);
		lv_localfile.setAdapter(custom_adapter);

		initGridView();
	}

	@Override
	protected void reqServer() {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		//如果在初始状态，则进入长按点击状态
		if (CLICK_STATE == 0) {
			CLICK_STATE = 1;
		}
		// An empty selection means this is the first pick, so the vibration and the delete button
		// happen only once per selection session.
		if (list_checked.size() == 0) {
			//震动一下
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
			//进入长按状态时的样式更改部分
			image_delete.setVisibility(View.VISIBLE);
		}
		// position indexes the same list the adapter shows, chosen by DATA_SOURCE, so each branch
		// reads from that list.
		switch (DATA_SOURCE) {
		//默认情况下，点击了默认条
		case 0:
			String path = filepaths.get(position);
			if (list_checked.contains(path)) {
				list_checked.remove(path);
			} else {
				list_checked.add(path);
			}
			break;
		case 1:
			path = photo_paths.get(position);
			if (list_checked.contains(path)) {
				list_checked.remove(path);
			} else {
				list_checked.add(path);
			}
			break;
		case 2:
			path = vedio_paths.get(position);
			if (list_checked.contains(path)) {
				list_checked.remove(path);
			} else {
				list_checked.add(path);
			}
			break;
		default:
			break;
		}
		localAdapter.notifyDataSetChanged();
		// Returning true consumes the long press, so onItemClick is not also fired for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String path;
		switch (parent.getId()) {
		case R.id.gridview_showfile_localfile:
			switch (CLICK_STATE) {
			//默认状态
			case 0:
				switch (DATA_SOURCE) {
				case 0:
					path = filepaths.get(position);
					
					// Only names ending in "mp4" go to the video player. Files in the photo list
					// open in the gallery; any other file is not opened.
					if (path.endsWith("mp4")) {
						getToActivity(path, VedioPlayActivity.class, 0, null);
					} else if (photo_paths.contains(path)) {
						// The gallery gets the photo list and this file's index in it, not the
						// grid position; e.g. with [a.mp4, b.jpg], tapping b.jpg at position 1
						// passes index 0.
						getToActivity(path, GallaryLocalActivity.class,photo_paths.indexOf(path),photo_paths);
					}
					break;
				case 1:
					path = photo_paths.get(position);
					// Here the grid shows photo_paths itself, so indexOf returns the tapped
					// position.
					getToActivity(path, GallaryLocalActivity.class,photo_paths.indexOf(path),photo_paths);
					break;
				case 2:
					path = vedio_paths.get(position);
					getToActivity(path, VedioPlayActivity.class, 0, null);
					break;
				default:
					break;
				}
				break;
			//长按点击状态下
			case 1:
				// In selection mode a tap only toggles membership, the same as a long press.
				path = null;
				switch (DATA_SOURCE) {
				case 0:
					path = filepaths.get(position);
					break;
				case 1:
					path = photo_paths.get(position);
					break;
				case 2:
					path = vedio_paths.get(position);
					break;
				default:
					break;
				}
				if (list_checked.contains(path)) {
					list_checked.remove(path);
				} else {
					list_checked.add(path);
				}
				localAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;
		case R.id.listview_fileselect_localfile:
			// Changing the filter cancels selection mode, because selected paths may not be in the
			// new list.
			if(CLICK_STATE==1){
				CLICK_STATE = 0;
				list_checked.clear();
				image_delete.setVisibility(View.GONE);	
			}
			// The chosen row index goes to the dropdown adapter before it is redrawn; the dropdown
			// then hides itself.
			custom_adapter.setSelectedPosition(position);
			custom_adapter.notifyDataSetChanged();
			lv_localfile.setVisibility(View.GONE);
			switch (position) {
			case 0:
				tv_title_localfile.setText(R.string.localfile_text_files);
				DATA_SOURCE = 0;
				// The adapter is pointed at the field list itself, so the grid shows exactly what
				// the last scan collected.
				localAdapter.replaceData(filepaths);
				break;
			case 1:
				tv_title_localfile.setText(R.string.localfile_text_photos);
				DATA_SOURCE = 1;
				localAdapter.replaceData(photo_paths);
				break;
			case 2:
				tv_title_localfile.setText(R.string.localfile_text_vedios);
				DATA_SOURCE = 2;
				localAdapter.replaceData(vedio_paths);
				break;

			default:
				break;
			}
			localAdapter.notifyDataSetChanged();
			break;
		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//头部文件标题栏
		case R.id.text_title_localfile:
			if (lv_localfile.getVisibility() == View.VISIBLE) {
				lv_localfile.setVisibility(View.GONE);
			} else {
				lv_localfile.setVisibility(View.VISIBLE);
			}
			break;
			//底部左边的返回键
		case R.id.image_back_localfile:
			finish();
			break;
		//底部右边的删除键
		case R.id.image_delete_localfile:
			// The count is captured as a final value because both dialog callbacks below read it.
			final int size = list_checked.size();
			if (size == 0) {
				showToast(R.string.warningunselected);
				return;
			}
			new AlertDialog.Builder(
					this,
					R.style.Theme_AppCompat_Light_Dialog_Alert)
					// 设置标题
					.setTitle(R.string.warningtip)
					// 设置正文
					.setMessage(R.string.warningmsg)
					// 设置确定按钮
					.setPositiveButton(R.string.warningdelete,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Files are deleted before the rescan in initGridView, so the
									// rescan no longer finds them.
									for (int i = 0; i < size; i++) {
										File file = new File(
												list_checked
														.get(i));
										if (file.exists()) {
											file.delete();
										}
									}
									// The archive's rows of these files go too, as the photo viewer does.
									Realm realm = Realm.getDefaultInstance();
									// The transaction removes, for each selected path, the first
									// Localfile row whose path field equals it; list_checked is
									// cleared only after this loop, which still reads it.
									realm.executeTransaction(new Realm.Transaction() {
										@Override
										public void execute(Realm realm) {
											for (int i = 0; i < size; i++) {
												realm.where(Localfile.class).equalTo("path", list_checked.get(i)).findAll().deleteFirstFromRealm();
											}
										}
									});
									// Each Realm.getDefaultInstance call must be paired with
									// close.
									realm.close();
									// 更新列表内容
									initGridView();
									// 恢复默认点击状态
									CLICK_STATE = 0;
									list_checked.clear();
									// 更新适配器数据源
									if (DATA_SOURCE == 1) {
										localAdapter.replaceData(photo_paths);
									} else if (DATA_SOURCE == 2) {
										localAdapter.replaceData(vedio_paths);
									}
									// 更改一些按钮的可视属性
									image_delete.setVisibility(View.GONE);
									// 通知adapter更新
									localAdapter.notifyDataSetChanged();
								}
							})
					.setNegativeButton(
							R.string.warningcancel,
							new DialogInterface.OnClickListener() {
								// Cancelling also leaves selection mode and drops every pick.
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// 恢复默认点击状态
									CLICK_STATE = 0;
									list_checked.clear();
									localAdapter.notifyDataSetChanged();
									image_delete.setVisibility(View.GONE);
								}
							}
							).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// 重新初始化一下
		initGridView();
		// Rescans on every resume, so files changed while another screen was in front are shown,
		// and any selection is reset.
		CLICK_STATE = 0;
		list_checked.clear();
		image_delete.setVisibility(View.GONE);
		localAdapter.notifyDataSetChanged();
		super.onResume();
	}

	public void getFilePath(List<String> filePathList, File file) {
		// listFiles runs before the exists check, but files is only used after that check passes.
		File[] files = file.listFiles();
		// 写一个判定程序
		if (!file.exists()) {
			showToast(R.string.filenotexsit);
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file2 = files[i];
			// Only regular files are listed; a directory is descended into, so files at any depth
			// are collected.
			if (!file2.isDirectory()) {
				String path = file2.getAbsolutePath();
				filePathList.add(path);
				// Suffix matching is case sensitive: IMG.JPG goes into filepaths only, while
				// clip.mp4 also goes into vedio_paths. Files that are neither stay in filepaths
				// only.
				if (path.endsWith("jpg") || path.endsWith("png")
						|| path.endsWith("gif") || path.endsWith("jpeg")) {
					photo_paths.add(path);
				} else if (path.endsWith("mp4")) {
					vedio_paths.add(path);
				}
			} else {
				getFilePath(filePathList, file2);
			}
		}
	}

	public void initGridView() {
		// 先清空所有数据集，避免删除文件时叠加
		filepaths.clear();
		photo_paths.clear();
		vedio_paths.clear();
		// 初始化代码
		Login_Entity mine = Login_singleton.getInfo().getEntity();
		//按登录用户名拼接目录
		String userPath = systemPath + "/" + mine.getUsername();
		File pathFile = new File(userPath);
		if (pathFile.exists()) {
			getFilePath(filepaths, pathFile);
		}
		//确定好数据源
		switch (DATA_SOURCE) {
		case 0:
			dataPaths=filepaths;
			break;
		case 1:
			dataPaths=photo_paths;
			break;
		case 2:
			dataPaths=vedio_paths;
			break;

		default:
			break;
		}
		//配置适配器并加载
		localAdapter = new LocalFileAdapter(this, dataPaths,
				list_checked);
		
		getScreenWidth();
		// 使用每列的宽度来设置GridView
		 gv_localfile.setColumnWidth(width);
		gv_localfile.setAdapter(localAdapter);
	}

	public void getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Stores the width in pixels in the width field for initGridView.
		width = metrics.widthPixels;
	}

	@SuppressLint("NewApi")
	@Override
	//用于长按功能情况下，点击界面取消状态
	public boolean onTouchEvent(MotionEvent event) {
		// 长按情况下，点击下半屏实现取消功能
		if (CLICK_STATE == 1) {
			// Only touches not consumed by a child view reach here. With a grid 1200 px high, a
			// touch at y = 1500 lies below the grid and cancels selection mode.
			int gvHeight = gv_localfile.getHeight();
			float y = event.getY();
			if (y > gvHeight) {
				// 如果是点击了下半屏

				// 到back状态
				CLICK_STATE = 0;
				list_checked.clear();
				localAdapter.notifyDataSetChanged();
				image_delete.setVisibility(View.GONE);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * <pre>描述信息：跳转到指定界面并传入指定data
	 * </pre>
	 * @param path 当前文件路径
	 * @param cls 跳转到的类
	 * @param index 默认选择第几张
	 * @param filepaths 文件路径列表
	 */
	public void getToActivity(String path,
			Class<?> cls,int index,ArrayList<String> filepaths) {
		Intent intent=new Intent(Local_Activity.this,cls);
		
		Bundle bundle=new Bundle();
		bundle.putString("path",path);
		bundle.putInt("index", index);
		bundle.putStringArrayList("filepaths", filepaths);
		
		// Extras are nested in a Bundle under the key "bundle", so the started screen must read
		// that bundle. For videos the list extra is null.
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		
	}

	/**
	 * 滑动状态改变时执行<br>
	 * 将当前滑动状态告知适配器并刷新
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 初始状态
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Idle maps to tag 2, touch scrolling to 0 and fling to 1. Every state change triggers
			// a full adapter refresh.
			localAdapter.setTag(2);
			break;
		// 滚动状态
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			localAdapter.setTag(0);
			break;
		// 滑动状态
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			localAdapter.setTag(1);
			break;
		default:
			break;
		}
		localAdapter.notifyDataSetChanged();
	}

	/**
	 * Left empty; only scroll state changes are used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
