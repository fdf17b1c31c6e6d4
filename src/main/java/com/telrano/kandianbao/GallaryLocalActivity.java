/*
 * Shows local image files full screen, one page per file. loadData builds one blank ImageView per
 * path, gives the views and the paths to LocalPicturePagerAdapter, and opens the tapped index. The
 * share, delete and download actions all look up the current path via viewpager.getCurrentItem, so
 * pages and filepaths must stay aligned index by index. Delete removes the file and its Realm
 * record and then closes the screen; download copies the file into DCIM/Camera after a
 * confirmation.
 */
package com.telrano.kandianbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrano.kandianbao.adapter.LocalPicturePagerAdapter;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.util.FUtils;
import com.telrano.kandianbao.util.ToastUtil;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through local image files passed in the "bundle" extra: "filepaths", the "index" shown
 * first, and "time" (unused: the Localfile record deleted with the current file is found by its path).
 */
public class GallaryLocalActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Public and static, so it holds the layout of the most recently created instance and can be
	 * reached without an instance reference.
	 */
	public static RelativeLayout relativeLayout;
	private ImageView image_back, image_downl, image_share,image_delete;
	private ViewPager viewpager;

	private LocalPicturePagerAdapter pagerAdapter;
	/**
	 * Holds one placeholder ImageView per path, in the same order as filepaths.
	 */
	private List<View> views;

	private ArrayList<String> filepaths;
	private int index;
	private long time;

	@Override
	protected int loadLayout() {
		return R.layout.gallarylocalactivity;
	}

	@Override
	protected void findView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.relative_localfile_detail);
		image_back = (ImageView) findViewById(R.id.image_back_localfile_detail);
		image_downl = (ImageView) findViewById(R.id.image_dowml_localfile_detail);
		image_share = (ImageView) findViewById(R.id.image_share_localfile_detail);
		image_delete= (ImageView) findViewById(R.id.image_delete_localfile_detail);
		viewpager = (ViewPager) findViewById(R.id.viewpager_localPicture_detail);
	}

	@Override
	protected void regListener() {
		image_back.setOnClickListener(this);
		image_downl.setOnClickListener(this);
		image_share.setOnClickListener(this);
		image_delete.setOnClickListener(this);
		viewpager.setOnClickListener(this);
	}

	@Override
	protected void reqServer() {
	}

	@Override
	protected void loadData() {
		// 读取传递的数据
		Bundle b = getIntent().getBundleExtra("bundle");
		// Precondition: the starting intent must carry the "bundle" extra; without it, b is null
		// and these calls throw.
		filepaths = b.getStringArrayList("filepaths");
		index = b.getInt("index");
		time = b.getLong("time");

		views = new ArrayList<>();

		initViews(); // 初始化ViewList

		pagerAdapter = new LocalPicturePagerAdapter(this, views, filepaths); // 适配器

		viewpager.setAdapter(pagerAdapter);
		// index is the position within filepaths of the image that was tapped.
		viewpager.setCurrentItem(index); // 设置被点击图片的下标
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_back_localfile_detail:
				finish();
				break;
			case R.id.image_share_localfile_detail:
				// The current page index doubles as the index into filepaths, and the path is
				// passed on as the "path" extra.
				String shareimage = filepaths.get(viewpager.getCurrentItem());
				Intent shareintent = new Intent(GallaryLocalActivity.this, ShareInfoActivity.class);
				shareintent.putExtra("path", shareimage);
				startActivity(shareintent);
				break;
			case R.id.image_delete_localfile_detail:
				/**
				 * 删除对话框
				 */
				new AlertDialog.Builder(GallaryLocalActivity.this,R.style.Theme_AppCompat_Light_Dialog_Alert).setTitle(R.string.warningtip)
						.setMessage(R.string.warningmsg).setPositiveButton(R.string.warningdelete,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes the file on disk if it exists, then deletes the first Localfile
						// whose path is this file's, then closes the screen. If no record
						// matches, no record is deleted.
						String fileNmae = filepaths.get(viewpager.getCurrentItem());
						File file=new File(fileNmae);
						if (file.exists()){
							file.delete();
							// The path is removed only when the file existed, and only its first
							// equal entry. The screen closes right after, so the pager is never
							// refreshed against the shorter list.
							filepaths.remove(fileNmae);
						}

						// A default Realm instance is opened only for this one synchronous
						// transaction and closed before the screen finishes.
						Realm realm = Realm.getDefaultInstance();
						realm.executeTransaction(new Realm.Transaction() {
							@Override
							public void execute(Realm realm) {
								realm.where(Localfile.class).equalTo("path",fileNmae).findAll().deleteFirstFromRealm();
							}
						});
						realm.close();

						finish();
					}
				}).setNegativeButton(R.string.warningcancel,null).show();

				break;
			case R.id.image_dowml_localfile_detail:
				// The copy happens only after the user confirms. saveToGallery then runs on the UI
				// thread inside this click.
				new android.app.AlertDialog.Builder(GallaryLocalActivity.this,R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage("下载到手机相册")
						.setNegativeButton(R.string.cancel,null)
						.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveToGallery();
					}
				}).show();
				break;
		}
	}

	public void initViews() {

		View view = null;
		int filesize = filepaths.size();
		// No image is set on these views here; only their count and full-size layout are fixed.
		for (int i = 0; i < filesize; i++) {
			view = new ImageView(this);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			views.add(view);
		}
	}

	/**
	 * Builds the target as external storage, then DCIM/Camera/, then the source file name; for
	 * example, a source /x/a.jpg goes to <external>/DCIM/Camera/a.jpg. The result toast follows
	 * copySdcardFile's boolean. The copy runs synchronously on the calling thread.
	 */
	private void saveToGallery() {
			Toast.makeText(GallaryLocalActivity.this, "正在保存...",
					Toast.LENGTH_SHORT).show();

			// 图片文件路径
			String galleryPath= Environment.getExternalStorageDirectory()
			+ File.separator + Environment.DIRECTORY_DCIM
			+ File.separator +"Camera" + File.separator;

			String fileName = new File(filepaths.get(viewpager.getCurrentItem())).getName();
			boolean issuccess =FUtils.copySdcardFile(filepaths.get(viewpager.getCurrentItem()), galleryPath + fileName);

			if (issuccess) {
				ToastUtil.toastS(this,"保存成功");
			} else {
				ToastUtil.toastS(this,"保存失败");
			}
	}
}
