/*
 * Shows a ranked list of shop scores fetched from the server and lets the user change the date
 * period and the sort order. findView and regListener wire the views, then loadData builds the
 * list adapter, sets a day-type query for today in descending order and calls reqServer. reqServer
 * posts the three fields datetype, querydate and sortvalue, and a successful reply replaces the
 * list contents. Choosing a date in the calendar screen (onActivityResult) or changing the sort
 * radio button (onCheckedChanged) updates those fields and calls reqServer again. Tapping a row
 * opens the score screen for that shop.
 */
package com.telrano.kandianbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.BaseActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ShopScoreActivity;
import com.telrano.kandianbao.adapter.RankAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.RankBean;
import com.telrano.kandianbao.parser.Rank_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.view.customcalendar.CustomCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 门店评分排名
 */

public class RankActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the date text shown in the label and handed to the calendar as "time". loadData resets
     * it to today on every creation, but it is static, as is queryType, so a new instance opens
     * the calendar with the last chosen period type.
     */
    public static String current_time;
    private String name;
    private String companyid;
    private String userid;
    public static String current_time_business;
    //  查询日期参数
    public static String param_currentTime_business;
    //日:2，周:3，月:4，年:5，季:6
    public static int queryType = 2;
    public static int queryType_business = 3;
    private final String TAG = getClass().getSimpleName();
    private ImageView iv_back;
    private TextView tv_selecttime;
    private RadioGroup rg;
    private ListView lv_result;
    //日期
    public int year;
    public int month;
    public int season;
    public int week;
    public int day;
    private AbHttpUtil mAbHttpUtil;
    /**
     * These are the three request parameters sent by reqServer, and every caller sets them before
     * calling it.
     */
    private String datetype = "";
    private String querydate = "";
    private String sortvalue = "";
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The adapter holds this same list object, so results are swapped in with clear and addAll
     * rather than by assigning a new list.
     */
    private List<RankBean.ResultBean.ScoresBean> ranks;
    private RankAdapter adapter;

    @Override
    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.back_rank);
        tv_selecttime = (TextView) findViewById(R.id.tv_selectime);
        rg = (RadioGroup) findViewById(R.id.rg_type_rank);
        lv_result = (ListView) findViewById(R.id.lv_result_rank);
    }

    @Override
    protected void regListener() {
        iv_back.setOnClickListener(this);
        tv_selecttime.setOnClickListener(this);
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void loadData() {
        Login_Entity info = Login_singleton.getInfo().getEntity();
        name = info.getUsername();
        //用户id
        userid = info.getId();
        //公司id
        companyid = info.getCompany_id();
        ranks = new ArrayList<>();
        adapter = new RankAdapter(this, ranks);
        lv_result.setAdapter(adapter);
        // Rows are read from ranks by position, so the list must stay in step with what the
        // adapter shows. The shop id is turned into a String, and submitFlag "0" is passed to the
        // next screen.
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ShopScoreActivity.class);
                intent.putExtra("shopname", ranks.get(position).getShop_name());
                intent.putExtra("shopid",String.valueOf(ranks.get(position).getShop_id()));
                intent.putExtra("keeper",ranks.get(position).getShop_keeper());
                intent.putExtra("tel",ranks.get(position).getContact());
                intent.putExtra("submitFlag","0");

                mContext.startActivity(intent);
            }
        });
        // Type "2" is the day period in the code table above, which matches the yyyy-MM-dd date
        // formatted just below.
        datetype = "2";//这里暂时使用额是日期
        Calendar calendar = Calendar.getInstance();
        querydate = sdf.format(calendar.getTime());
        current_time = querydate;
        tv_selecttime.setText("<  " + querydate + "  >");
        sortvalue = "desc";
        reqServer();
    }

    @Override
    protected int loadLayout() {
        return R.layout.activity_rank;
    }

    @Override
    protected void reqServer() {
        // Without a network connection only a toast is shown and the list keeps its old rows. The
        // post also carries the user name, id and company id read in loadData, so loadData must
        // run before any request.
        if (NetUtil.hasNetwork(mContext)) {
            //创建AbHttpUtil对象
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            //设置调试模式
            mAbHttpUtil.setDebug(true);
            //创建AbRequestParams对象
            AbRequestParams params = new AbRequestParams();
            //将需要的参数都add到里面
            params.put("datetype", datetype);
            params.put("querydate", querydate);
            params.put("sortvalue", sortvalue);
            //执行post请求
            mAbHttpUtil.post(HttpParameter.RANK, params, new AbFileHttpResponseListenerImpl(), MApplication.context, true, name, userid, companyid);
        } else {
            showToast(R.string.net_failed);
        }
    }

    class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

        //返回成功String
        @Override
        public void onSuccess(int statusCode, String content) {
            // If parsing fails, a "no data" toast is shown. If the status is false, the result's
            // text is shown. In neither case is the list changed.
            RankBean bean = (RankBean) new Rank_parser().parse(content);
            if (bean != null) {
                if (bean.isStatus()) {
                    ranks.clear();
                    ranks.addAll(bean.getResult().getScores());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(RankActivity.this, bean.getResult().toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                showToast(R.string.no_data);
            }


        }

        @Override
        public void onStart() {
            // Shows the loading indicator. Both onFailure and onFinish dismiss it, and a failure
            // shows no message.
            loading(true);

        }

        //返回失败String
        @Override
        public void onFailure(int statusCode, String content,
                              Throwable error) {
            dismissLoading();
        }

        //返回Finish
        @Override
        public void onFinish() {
            dismissLoading();

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rank:
                finish();
                break;
            case R.id.tv_selectime:
                // Opens the calendar with the current period type and date text. Request code 9999
                // is the one onActivityResult checks.
                Intent intent = new Intent(this, CustomCalendar.class);
                Bundle bundle = new Bundle();
                bundle.putInt("queryType", queryType);
                bundle.putString("time", current_time);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.customcalendar_intranslate, 0);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1000 from request 9999 is handled. Any other result leaves the query
        // and the label unchanged.
        if (requestCode == 9999 && resultCode == 1000) {
            Bundle bundle = data.getBundleExtra("bundle");
            year = bundle.getInt("year");
            month = bundle.getInt("month");
            season = bundle.getInt("season");
            week = bundle.getInt("week");
            day = bundle.getInt("day");
            queryType_business = bundle.getInt("queryType");
            current_time_business = bundle.getString("time");
            current_time = current_time_business;
            tv_selecttime.setText("<  " + current_time_business + "  >");
            queryType = queryType_business;
            // Builds querydate from the returned numbers according to the period type, without
            // zero padding. For day type, month 3 and day 7 give year-3-7. Week gives year-week,
            // month gives year-month, year gives just the year, and season gives year-season. Any
            // other type leaves the previous value in place.
            switch (queryType_business) {
                case 2:
                    param_currentTime_business = year + "-" + month + "-" + day;
                    break;
                case 3:
                    param_currentTime_business = year + "-" + week;
                    break;
                case 4:
                    param_currentTime_business = year + "-" + month;
                    break;
                case 5:
                    param_currentTime_business = year + "";
                    break;
                case 6:
                    param_currentTime_business = year + "-" + season;
                    break;
            }
            // The period type is sent as its number in text form, so week becomes "3".
            datetype = String.valueOf(queryType);
            querydate = param_currentTime_business;
            reqServer();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group,@IdRes int checkedId) {
        // Each radio button sets both the server's sort order and the adapter's sort flag. Any
        // unknown id falls back to descending order.
        switch (checkedId) {
            case R.id.rb_shunxu_rank:
                sortvalue = "desc";
                adapter.sort = true;
                break;
            case R.id.rb_nixu_rank:
                sortvalue = "asc";
                adapter.sort = false;
                break;
            default:
                sortvalue = "desc";
                adapter.sort = true;
                break;

        }
        // Every change of sort order requests the data again with the current date parameters.
        reqServer();

    }
}
