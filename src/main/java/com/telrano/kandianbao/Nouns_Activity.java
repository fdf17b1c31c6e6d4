/*
 * Shows a menu of metric terms and opens an explanation page for whichever one is tapped. findView
 * binds seven row layouts and seven text labels, and regListener makes this activity the click
 * listener for all seven rows, the first three labels and the back text. onClick then maps the
 * clicked view id to a page anchor and a title string. It launches Nouns_Webview_Activity with
 * "url" and "title" extras, which that activity reads to set its header and load the page.
 */
package com.telrano.kandianbao;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Nouns_Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Base address of the web service; each entry builds its page address as HOST +
	 * "/app/appnouns.html#" + an anchor, so changing it moves all seven pages at once.
	 */
	public static String HOST = "http://203.0.113.10:8080/abdWebService";
	/**
	 * Assigned in findView and dereferenced in regListener, so findView has to have run first or
	 * the setOnClickListener calls hit null fields.
	 */
	private RelativeLayout mKeliuliangRela, mXiaoshouRela, mTidailvRela,
			mChengdanRela, mJikeliRela, mKedanjiaRela, mPingxiaoRela;
	private TextView mKeliuliang, mXiaoshou, mTidailv, mChengdan, mJikeli,
			mKedanjia, mPingxiao;

	@Override
	protected int loadLayout() {
		return R.layout.nouns_activity;
	}

	@Override
	protected void findView() {
		mKeliuliangRela = (RelativeLayout) findViewById(R.id.nouns_relative_keliuliang);
		mXiaoshouRela = (RelativeLayout) findViewById(R.id.nouns_relative_xiaoshoue);
		mTidailvRela = (RelativeLayout) findViewById(R.id.nouns_relative_tidailv);
		mChengdanRela = (RelativeLayout) findViewById(R.id.nouns_relative_chengdanshu);
		mJikeliRela = (RelativeLayout) findViewById(R.id.nouns_relative_jikeli);
		mKedanjiaRela = (RelativeLayout) findViewById(R.id.nouns_relative_kedanjia);
		mPingxiaoRela = (RelativeLayout) findViewById(R.id.nouns_relative_pingxiao);
		mKeliuliang = (TextView) findViewById(R.id.nouns_keliuliang_text);
		mXiaoshou = (TextView) findViewById(R.id.nouns_xiaoshouliang_text);
		mTidailv = (TextView) findViewById(R.id.nouns_rate_of_bags_text);
		mChengdan = (TextView) findViewById(R.id.nouns_chengdanliang_text);
		mJikeli = (TextView) findViewById(R.id.nouns_jikeli_text);
		mKedanjia = (TextView) findViewById(R.id.nouns_kedanjia_text);
		mPingxiao = (TextView) findViewById(R.id.nouns_pingxiao_text);
	}

	/**
	 * Left empty because this screen holds no data of its own; each explanation comes from the web
	 * page opened on click.
	 */
	@Override
	protected void loadData() {

	}

	@Override
	protected void regListener() {
		mKeliuliangRela.setOnClickListener(this);
		mXiaoshouRela.setOnClickListener(this);
		mTidailvRela.setOnClickListener(this);
		mChengdanRela.setOnClickListener(this);
		mJikeliRela.setOnClickListener(this);
		mPingxiaoRela.setOnClickListener(this);
		mKedanjiaRela.setOnClickListener(this);
		mKeliuliang.setOnClickListener(this);
		mXiaoshou.setOnClickListener(this);
		mTidailv.setOnClickListener(this);
		// The back control is looked up inline and not stored, since its click in onClick is all
		// it is used for.
		this.findViewById(R.id.nouns_break_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row id and its label id share one case through fall-through, so either one opens
		// the same page; a view id with no case does nothing.
		switch (v.getId()) {
		case R.id.nouns_break_text:
			this.finish();
			break;
		case R.id.nouns_keliuliang_text:
		case R.id.nouns_relative_keliuliang:
			// Example: tapping the first row sends url HOST + "/app/appnouns.html#kll" and the
			// R.string.keliuliang title; the keys "url" and "title" must match the getStringExtra
			// calls in Nouns_Webview_Activity.
			Intent intent1 = new Intent(this, Nouns_Webview_Activity.class);
			intent1.putExtra("url", HOST + "/app/appnouns.html#kll");
			intent1.putExtra("title", this.getString(R.string.keliuliang));
			startActivity(intent1);
			break;
		case R.id.nouns_xiaoshouliang_text:
		case R.id.nouns_relative_xiaoshoue:
			Intent intent2 = new Intent(this, Nouns_Webview_Activity.class);
			intent2.putExtra("url", HOST + "/app/appnouns.html#xse");
			intent2.putExtra("title", this.getString(R.string.xiaoshouliang));
			startActivity(intent2);
			break;
		case R.id.nouns_rate_of_bags_text:
		case R.id.nouns_relative_tidailv:
			Intent intent3 = new Intent(this, Nouns_Webview_Activity.class);
			intent3.putExtra("url", HOST + "/app/appnouns.html#tdl");
			intent3.putExtra("title", this.getString(R.string.rate_of_bags));
			startActivity(intent3);
			break;
		case R.id.nouns_chengdanliang_text:
		case R.id.nouns_relative_chengdanshu:
			Intent intent4 = new Intent(this, Nouns_Webview_Activity.class);
			intent4.putExtra("url", HOST + "/app/appnouns.html#cds");
			intent4.putExtra("title", this.getString(R.string.chengdanliang));
			startActivity(intent4);
			break;
		case R.id.nouns_jikeli_text:
		case R.id.nouns_relative_jikeli:
			Intent intent5 = new Intent(this, Nouns_Webview_Activity.class);
			intent5.putExtra("url", HOST + "/app/appnouns.html#jkl");
			intent5.putExtra("title", this.getString(R.string.jikeli));
			startActivity(intent5);
			break;
		case R.id.nouns_kedanjia_text:
		case R.id.nouns_relative_kedanjia:
			Intent intent6 = new Intent(this, Nouns_Webview_Activity.class);
			intent6.putExtra("url", HOST + "/app/appnouns.html#kdj");
			intent6.putExtra("title", this.getString(R.string.kedanjia));
			startActivity(intent6);
			break;
		case R.id.nouns_pingxiao_text:
		case R.id.nouns_relative_pingxiao:
			Intent intent7 = new Intent(this, Nouns_Webview_Activity.class);
			intent7.putExtra("url", HOST + "/app/appnouns.html#px");
			intent7.putExtra("title", this.getString(R.string.pingxiao));
			startActivity(intent7);
			break;
		}
	}

	/**
	 * No request is made here; all loading happens in the web view screen.
	 */
	@Override
	protected void reqServer() {

	}

}
