/*
 * Shows one web page in a WebView, with its title and address passed in the launching Intent.
 * loadData reads the "title" and "url" extras, configures the WebView and starts the load. The
 * WebChromeClient subclass then moves the progress bar until the page reports 100 percent, and the
 * back text closes the screen.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Nouns_Webview_Activity extends BaseActivity implements
		View.OnClickListener {
	private ProgressBar mBar;
	private WebView mWebView;
	private TextView mBackBtn;
	private TextView mTitle;

	@Override
	protected int loadLayout() {
		return R.layout.activity_nouns__webview_;
	}

	@Override
	protected void findView() {
		mTitle = (TextView) findViewById(R.id.nouns_web_title_text);
		mBar = (ProgressBar) findViewById(R.id.web_progressbar);
		mWebView = (WebView) findViewById(R.id.nouns_WebView);
		mBackBtn = (TextView) findViewById(R.id.nouns_web_break_text);
	}

	@Override
	protected void reqServer() {

	}

	@Override
	protected void regListener() {
		mBackBtn.setOnClickListener(this);
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void loadData() {
		Intent intent = this.getIntent();
		mTitle.setText(intent.getStringExtra("title"));
		// The inherited mContext is pointed at this activity so code using it gets a live Activity
		// context.
		mContext = this;
		// A max of 100 matches the 0 to 100 range passed to onProgressChanged, so the bar is full
		// exactly when loading completes.
		mBar.setMax(100);
		// Each setLayoutAlgorithm call replaces the previous setting, so NARROW_COLUMNS from the
		// last call is the one in effect.
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// JavaScript is turned on so the loaded page's scripts run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		String url = intent.getStringExtra("url");
		mWebView.loadUrl(url);
		// A plain WebViewClient makes followed links load inside this WebView instead of being
		// handed to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebClient());
	}

	// 在当前WebView中打开链接，加载出错时弹出提示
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
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			new AlertDialog.Builder(mContext,
					R.style.Theme_AppCompat_Light_Dialog_Alert)
					.setMessage(description)
					.setPositiveButton(R.string.ok, null).create().show();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private class WebClient extends WebChromeClient {
		@Override
		// 网页加载进度变化时调用
		public void onProgressChanged(WebView view, int newProgress) {
			mBar.setProgress(newProgress);
			// At 100 the bar is set to GONE and stops taking space above the page; values below
			// 100 only advance it.
			if (newProgress == 100) {
				mBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nouns_web_break_text:
			this.finish();
			break;
		}
	}
}
