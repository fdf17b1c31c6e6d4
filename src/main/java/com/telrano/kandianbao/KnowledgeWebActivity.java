/*
 * Shows the page given in the "url" intent extra in a WebView with zoom, wide viewport, overview
 * mode and JavaScript turned on. The default WebViewClient keeps navigation inside the view, and
 * the WebClient subclass feeds load progress into the progress bar.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class KnowledgeWebActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView mWebView;
	private ProgressBar mBar;
	private ImageView mBackBtn;

	public KnowledgeWebActivity() {
		super();
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.zhishiweb;
	}

	@Override
	protected void findView() {
		mBar = (ProgressBar) findViewById(R.id.web_progressbar);
		mWebView = (WebView)findViewById(R.id.zhishiketang_WebView);
		mBackBtn = (ImageView)findViewById(R.id.knowledge_web_back);
	}

	@Override
	protected void regListener() {
		mBackBtn.setOnClickListener(this);
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void loadData() {
		// Points the static context at this activity; the toasts and dialog in MyWebViewClient use
		// it.
		mContext = this;
		// WebChromeClient reports progress from 0 to 100, which matches this maximum.
		mBar.setMax(100);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);

		String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebClient());
	}

	@Override
	protected void reqServer() {
		
	}

	private class WebClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mBar.setProgress(newProgress);
			// The bar is hidden at 100 and never made visible again, so later page loads show no
			// progress.
			if (newProgress == 100) {
				mBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("TAG", "shouldOverrideUrlLoading url" + url);
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Toast.makeText(mContext, "开始加载···", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Toast.makeText(mContext, "开始加载···", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The error description is shown in a dialog built on the static mContext.
			new AlertDialog.Builder(mContext).setMessage(description)
					.setPositiveButton("ok", null).create().show();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.knowledge_web_back:
			finish();
			break;
		}
	}
}
