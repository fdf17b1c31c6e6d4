/*
 * Collects feedback as five star ratings plus free text and sends it when the OK button is
 * pressed. onClick calls reqServer, which checks for a network, puts the bars and text into
 * request parameters, adds the logged-in user's name, id and company id, and posts to
 * HttpParameter.YIJIAN. The inner listener shows a loading state during the call and parses the
 * reply with Option_parser; on success it resets the form. On failure it offers a retry that calls
 * reqServer again, or closes the screen.
 */
package com.telrano.kandianbao;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.OptionBean;
import com.telrano.kandianbao.parser.Option_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;

public class Option_Activity extends BaseActivity implements View.OnClickListener {
	private RatingBar mAnzhuangBar, mYuanchengBar, mDafenBar, mKeliuBar,
			mJiemianBar;
	private EditText mEditText;
	private Button mOkBtn;
	private ImageView mBreak;
	private AbHttpUtil mAbHttpUtil = null;
	private TextView mShopselect;

	@Override
	protected int loadLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void findView() {
		mEditText = (EditText) findViewById(R.id.feed_back_edittext);
		mAnzhuangBar = (RatingBar) findViewById(R.id.anzhuang_progressbar);
		mYuanchengBar = (RatingBar) findViewById(R.id.yuancheng_progressbar);
		mDafenBar = (RatingBar) findViewById(R.id.dafenguanli_progressbar);
		mKeliuBar = (RatingBar) findViewById(R.id.keliutongji_progressbar);
		mJiemianBar = (RatingBar) findViewById(R.id.jiemiantiyan_progressbar);
		mOkBtn = (Button) findViewById(R.id.feed_back_ok_btn);
		mBreak = (ImageView) findViewById(R.id.feed_back_title_break);
		mShopselect = (TextView) findViewById(R.id.feed_back_title_shopselect);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void regListener() {
		mOkBtn.setOnClickListener(this);
		mBreak.setOnClickListener(this);
		mShopselect.setOnClickListener(this);
	}

	@Override
	protected void reqServer() {
		// With no network only a toast is shown and nothing is sent; the form keeps its values so
		// the user can press OK again.
		if (!NetUtil.hasNetwork(mContext)) {
			showToast(R.string.net_failed);
		} else {
			// Ratings are truncated to int, so a half-star value such as 3.5 is sent as 3.
			int mAnzhuangNum = (int) mAnzhuangBar.getRating();
			int mYuanchengNum = (int) mYuanchengBar.getRating();
			int mDafenNum = (int) mDafenBar.getRating();
			int mKeliuNum = (int) mKeliuBar.getRating();
			int mJiemianNum = (int) mJiemianBar.getRating();
			String mEdiText = mEditText.getText().toString();
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			// Parameters follow bar order: first bar to sp_score, second to df_score, third to
			// jm_score, fourth to kl_score, fifth to ts_score.
			params.put("sp_score", "" + mAnzhuangNum);
			params.put("df_score", "" + mYuanchengNum);
			params.put("jm_score", "" + mDafenNum);
			params.put("kl_score", "" + mKeliuNum);
			params.put("ts_score", "" + mJiemianNum);
			params.put("context", "" + mEdiText);

			// getEntity() is used without a null check, so a login entity must already be stored
			// in Login_singleton before feedback is sent.
			Login_Entity mLogin = Login_singleton.getInfo().getEntity();
			String username = mLogin.getUsername();
			String id = mLogin.getId();
			String company_id = mLogin.getCompany_id();

			mAbHttpUtil.post(HttpParameter.YIJIAN, params,
					new AbFileHttpResponseListenerImpl(), MApplication.context,
					true, username, id, company_id);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_back_ok_btn:
			reqServer();
			break;
		case R.id.feed_back_title_break:
			this.finish();
			break;
		}
	}

	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			// If the parser returns null, the user sees no message and only the raw content is
			// logged.
			OptionBean mBean = (OptionBean) new Option_parser().parse(content);
			if (mBean != null) {
				// Status 1 counts as accepted: the server message is shown, all five bars are
				// reset to 3 and the text is cleared for a new entry; any other status shows the
				// message and leaves the form filled so it can be resent.
				if (mBean.getStatus() == 1) {
					showToast(mBean.getMessage());
					mAnzhuangBar.setRating(3.0f);
					mYuanchengBar.setRating(3.0f);
					mDafenBar.setRating(3.0f);
					mKeliuBar.setRating(3.0f);
					mJiemianBar.setRating(3.0f);
					mEditText.setText("");
				} else {
					showToast(mBean.getMessage());
				}
			}
			System.out.println("content  success  " + content);
		}

		// 开始执行前
		@Override
		public void onStart() {
			loading(true);
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// The loading state is cleared here as well as in onFinish, before the dialog appears.
			dismissLoading();
			System.out.println("content  shibai  " + content);
			showDialogs("提示", "数据获取失败",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The positive button calls reqServer again, re-reading the current
							// form values; the negative one closes the screen; any other button
							// does nothing.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								reqServer();
							} else if (which == DialogInterface.BUTTON_NEGATIVE) {
								finish();
							}
						}
					});
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			dismissLoading();
		}
	}

	private void intentTo(Class<?> cls, int i) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("id", i);
		mContext.startActivity(intent);
	}
}
