/*
 * Offers sharing a link to WeChat chat, WeChat Moments or Weibo through the Umeng social SDK,
 * showing an alternative view in place of a target's button when that target is unavailable.
 * loadData registers the WeChat handlers and swaps buttons based on whether WeChat is installed
 * and on the intent's flag. It then sets the title, text, icon and the intent's url as the target
 * for both WeChat contents. onClick posts the share and shows a toast on any result code other
 * than 200; Weibo login results return through onActivityResult to the SSO handler set on click.
 */
package com.telrano.kandianbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.BaseActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.util.L;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

@SuppressLint("NewApi")
public class ShareWeiActivity extends BaseActivity implements View.OnClickListener{
	private String TAG=App.TAG+getClass().getSimpleName();
	private IWXAPI api;
	private LinearLayout ll_bg;
	private String url;
	private Bitmap bitmap;
	private UMSocialService mController;
	private TextView un_tvWXF;
	private TextView un_tvWX;
	private TextView un_tvWB;
	private TextView tvWB;
	private TextView tvWXF;
	private TextView tvWX;
	/**
	 * Read from the "flag" extra: 0, the default, allows all targets, and 1 limits sharing to
	 * WeChat chat.
	 */
	private int flag;
	private String title = "ABD看店宝直播视频";
	private String content = "ABD=客流统计分析+巡店管理";
	@Override
	protected void findView() {
		tvWX = (TextView) findViewById(R.id.share_wx);
		tvWXF = (TextView) findViewById(R.id.share_pyq);
		un_tvWB = (TextView) findViewById(R.id.share_wb_uninstall);
		tvWB = (TextView) findViewById(R.id.share_wb);
		un_tvWX = (TextView) findViewById(R.id.share_wx_uninstalled);
		un_tvWXF = (TextView) findViewById(R.id.share_pyq_uninstalled);
		ll_bg = (LinearLayout) findViewById(R.id.black_bg);
	}

	@Override
	protected int loadLayout() {
		return R.layout.share_wei_activity;
	}

	@Override
	protected void regListener() {
		// Uses the views bound in findView; un_tvWB gets no listener, so taps on it do nothing.
		tvWX.setOnClickListener(this);
		tvWB.setOnClickListener(this);
		tvWXF.setOnClickListener(this);
		un_tvWX.setOnClickListener(this);
		un_tvWXF.setOnClickListener(this);
		ll_bg.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		//朋友圈，微信
		 UMWXHandler wxHandler = new UMWXHandler(ShareWeiActivity.this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.addToSocialSDK();
        //创建微信朋友圈分享实例
		UMWXHandler wxCircleHandler = new UMWXHandler(ShareWeiActivity.this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

		api = WXAPIFactory.createWXAPI(ShareWeiActivity.this, "YOUR_WX_APP_ID",false);
		// The installed check picks which view of each WeChat pair is shown; the flag check below
		// runs after it and can override the result for Moments and Weibo.
		if (api.isWXAppInstalled()){
			un_tvWX.setVisibility(View.GONE);
			un_tvWXF.setVisibility(View.GONE);
		}else {
			tvWX.setVisibility(View.GONE);
			tvWXF.setVisibility(View.GONE);
		}
		Intent rsp=getIntent();
		url=rsp.getStringExtra("url");
		flag=rsp.getIntExtra("flag",0);//0为全部，1为仅微信
		byte[] bytes = rsp.getByteArrayExtra("capture");
		if (bytes!=null) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		// Example: flag 1 with WeChat installed leaves share_wx visible and shows the alternative
		// views in place of the Moments and Weibo buttons.
		if (flag==1){
			tvWB.setVisibility(View.GONE);
			tvWXF.setVisibility(View.GONE);
			un_tvWXF.setVisibility(View.VISIBLE);
			un_tvWB.setVisibility(View.VISIBLE);
		}
		// The share contents set below are stored on this controller and used by later postShare
		// calls.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		L.e(TAG, "url=="+url);
		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(new UMImage(ShareWeiActivity.this, R.drawable.app_icon));
		mController.setShareMedia(weixinContent);
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(ShareWeiActivity.this, R.drawable.app_icon));
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {




			case R.id.share_wx://分享至微信
			 // Shares only when flag is 0 or 1; with any other flag value this tap does nothing.
			 if (flag == 0 || flag == 1){
					mController.postShare(mContext, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
											   SocializeEntity entity) {
							if(eCode!= 200){
								Toast.makeText(mContext, R.string.sharefailed, Toast.LENGTH_SHORT).show();
							}
						}
					});
				 }
				break;





			case R.id.share_pyq://分享至朋友圈
				mController.postShare(mContext,SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
										   SocializeEntity entity) {
							if(eCode!= 200){
								Toast.makeText(mContext, R.string.sharefailed, Toast.LENGTH_SHORT).show();
							}
					}
				});
				break;
			case R.id.share_wb://分享至微博
				//设置新浪SSO handler
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				mController.postShare(mContext, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						if(eCode!= 200){
							Toast.makeText(mContext, R.string.sharefailed, Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			case R.id.share_wx_uninstalled:
				showToast(R.string.noWeChat);
				break;
			case R.id.share_pyq_uninstalled:
				showToast(R.string.noWeChat);
				break;
			case R.id.black_bg:
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mController != null){
			// Clears the listeners registered on the controller when the activity is destroyed.
			mController.getConfig().cleanListeners();
		}
	}
	@Override
	protected void reqServer() {
	}
}
