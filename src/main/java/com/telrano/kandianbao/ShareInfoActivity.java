/*
 * Runs a share screen for one saved file whose location and kind arrive as the "path" and "flag"
 * extras, where flag 1 means a video and anything else is treated as a picture. loadData registers
 * WeChat chat and Moments handlers with the Umeng social SDK and creates a WeChat API object. It
 * shows either the working or the "uninstalled" WeChat buttons depending on whether WeChat is
 * installed, hides the Moments and Weibo rows for videos, and stores a UMVideo or UMImage in the
 * shared controller. onClick posts the stored media through that controller to WeChat, Moments or
 * Sina Weibo. A WeChat video instead goes straight through the WeChat API as a file message after
 * a size check. onActivityResult hands SSO results to the controller's handler for the matching
 * request code.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.WXUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressLint("NewApi")
public class ShareInfoActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = getClass().getSimpleName();

	private String path;
	private TextView tvWX, tvWXF, tvWB, un_tvWB, un_tvWX, un_tvWXF;
	private IWXAPI api;
	private UMSocialService mController;
	/**
	 * 0 means picture and 1 means video, with 0 as the default. Any other value still shares an
	 * image through the controller, but the WeChat button then does nothing.
	 */
	private int flag;
	
	private LinearLayout ll_bg;

	@Override
	protected void findView() {

		tvWX = (TextView) findViewById(R.id.share_wx);
		tvWXF = (TextView) findViewById(R.id.share_pyq);
		tvWB = (TextView) findViewById(R.id.share_wb);
		un_tvWB = (TextView) findViewById(R.id.share_wb_uninstall);

		un_tvWX = (TextView) findViewById(R.id.share_wx_uninstalled);
		un_tvWXF = (TextView) findViewById(R.id.share_pyq_uninstalled);
		
		ll_bg = (LinearLayout) findViewById(R.id.black_bg);
	}

	@Override
	protected void regListener() {
		tvWX.setOnClickListener(this);
		tvWB.setOnClickListener(this);
		tvWXF.setOnClickListener(this);
		un_tvWX.setOnClickListener(this);
		un_tvWXF.setOnClickListener(this);
		
		ll_bg.setOnClickListener(this);
		
	}

	@Override
	protected int loadLayout() {
		return R.layout.share_info_activity;
	}

	@Override
	protected void loadData() {
		// 可直接创建
		new UMWXHandler(ShareInfoActivity.this,
				"WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER").addToSocialSDK();
		// 朋友圈
		UMWXHandler circleHandler = new UMWXHandler(ShareInfoActivity.this, "WX_APP_ID_PLACEHOLDER",
				"WX_APP_SECRET_PLACEHOLDER");
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();

		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		// Only one button of each WeChat pair stays visible: the working one when WeChat is
		// installed, otherwise the one that just shows a toast. The Weibo pair is not touched
		// here.
		if (api.isWXAppInstalled()) {
			un_tvWX.setVisibility(View.GONE);
			un_tvWXF.setVisibility(View.GONE);
		}else {
			tvWX.setVisibility(View.GONE);
			tvWXF.setVisibility(View.GONE);
		}
		Intent in = getIntent();
		path = in.getStringExtra("path");
		flag = in.getIntExtra("flag", 0);
		L.e(TAG, "path==" + path);
		L.e(TAG, "flag==" + flag);

		// For a video only one WeChat chat button is left, because the Moments and Weibo rows are
		// hidden.
		if (flag == 1) {
			tvWXF.setVisibility(View.GONE);
			un_tvWXF.setVisibility(View.GONE);
			tvWB.setVisibility(View.GONE);
			un_tvWB.setVisibility(View.GONE);
		}

		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		if (flag == 1) {
			UMVideo video = new UMVideo(path);
			mController.setShareMedia(video);
		} else {
			// The picture is decoded from the file path before it is handed to the controller.
			UMImage image = new UMImage(this, BitmapFactory.decodeFile(path));
			mController.setShareMedia(image);
		}
	}

	@Override
	protected void reqServer() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.black_bg:
			finish();
			break;
		case R.id.share_wx:
			// For a picture the Umeng post is used, and the activity closes only when the callback
			// reports eCode 200.
			if (flag == 0) {
				mController.postShare(mContext, SHARE_MEDIA.WEIXIN,
						new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform, int eCode,
									SocializeEntity entity) {
								if (eCode == 200) {
									Toast.makeText(mContext, "分享成功.",
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(mContext, R.string.sharefailed,
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			} else if (flag == 1) {
				// finish follows right after the request is sent, without waiting for a reply from
				// WeChat. It also runs when shareWXVideo stopped early with a toast.
				shareWXVideo();
				finish();
			}
			break;
		case R.id.share_wx_uninstalled:
			showToast(R.string.noWeChat);
			break;
		case R.id.share_pyq:
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							if (eCode == 200) {
								Toast.makeText(mContext, "分享成功.",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(mContext, R.string.sharefailed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
		case R.id.share_pyq_uninstalled:
			showToast(R.string.noWeChat);
			break;
		case R.id.share_wb:
			// The Sina SSO handler is put into the controller's config before posting, so
			// onActivityResult can look it up by request code. A Weibo success shows a toast but
			// does not close the screen.
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			mController.postShare(mContext, SHARE_MEDIA.SINA,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							L.e(TAG, "eCode==" + eCode);
							if (eCode == 200) {
								Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(mContext, R.string.sharefailed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
			break;
		case R.id.share_wb_uninstall:
			// The uninstalled Weibo button has a case but no action, and regListener never
			// attaches this listener to it.
			break;
		}

	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.e(TAG,"requestCode=="+requestCode);
		L.e(TAG,"resultCode=="+resultCode);
		/**SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 分享视频文件到微信会话
	 */
	private void shareWXVideo() {
		
		File file = new File(path);
		if (!file.exists()) {
			String errMsg = getString(R.string.nopath) + " path = " + path;
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
			return;
		}
		
		long fileSize = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			// available() is used as the file size. If opening or reading fails, fileSize stays 0
			// and the size check below passes.
			fileSize = fis.available();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Files of 10485760 bytes or more are refused with a toast and are not sent.
		if (fileSize >= 10485760) {
			showToast(R.string.fileoversize);
			return;
		}
		ShareFileToWeiXin(path);
	}

	/**
	 * 分享文件
	 * 
	 * @param fileurl
	 *            文件路径
	 */
	private void ShareFileToWeiXin(String fileurl) {

		WXFileObject fileObj = new WXFileObject();
		// The whole file is read into memory as bytes for the message, and the path is set as
		// well.
		fileObj.fileData = WXUtil.inputStreamToByte(fileurl);
		fileObj.filePath = fileurl;

		WXMediaMessage msg = new WXMediaMessage(fileObj);

		msg.title = getString(R.string.storevideo);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("video");
		req.message = msg;
		// WXSceneSession sends the file to a WeChat chat, not to Moments.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Gives the type followed by the current time in milliseconds, such as "video" plus the
		// millis; a null type gives the millis alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * *质量压缩方法
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 30, baos);// 质量压缩，初始质量为30

		// Sizes are measured in whole KB by integer division, so output up to 33791 bytes counts
		// as 32. If the first pass at quality 30 is already within that, the loop never runs.
		// Otherwise quality restarts at 100 and drops by 10 on each pass until the output fits.
		// The last possible pass uses quality 0, after which options becomes -10 and the loop
		// ends.
		int options = 100;
		while (baos.toByteArray().length / 1024 > 32 && options >= 0) { // 循环判断如果压缩后图片是否大于32kb,大于继续压缩

			baos.reset(); // 重置baos即让下一个baos.write覆盖之前的内容
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

		// The JPEG bytes are decoded back into a Bitmap, so only image detail is lost and the
		// in-memory pixel size stays the same.
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}
}
