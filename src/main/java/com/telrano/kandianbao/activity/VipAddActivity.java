/*
 * Fills a form from the custName and imageLocal extras and lets the user pick shop, sex and
 * birthday through dialogs. It then checks the fields and posts them with AbHttpUtil to
 * HttpParameter.VIPSAVE. The picture is shown and sent only when imageLocal names an existing
 * file. The shop dialog lists ShopManager's shops, and one choice sets both shopId and brandId.
 * The server's result message is shown in either case, and the screen closes only when status is
 * true.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.VipFBean;
import com.telrano.kandianbao.manager.ShopManager;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.PhoneUtil;
import com.telrano.kandianbao.util.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a recognised visitor a VIP: the name (from the visitor), the face picture saved by the
 * visits screen (extra imageLocal, when it was fetched), phone, shop (one of the VIP shops of the
 * members tab), sex and birthday, posted to VIPSAVE as a multipart form.
 */
public class VipAddActivity extends Activity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_phone;
    private TextView tv_shop;
    private TextView tv_sex;
    private TextView tv_birth;
    /**
     * May be null or name no file; each use first checks that it names an existing file.
     */
    private String imageLocal;
    /**
     * An index into sexs sent as text: "0" for the first label, "1" for the second. It starts at
     * "0" to match the label set in onCreate.
     */
    private String sex = "0";
    /**
     * Empty means no shop has been picked, and save() refuses to post until the shop dialog sets
     * it.
     */
    private String shopId = "";
    private String brandId = "";
    /**
     * Their order fixes the codes: each label's index is the sex value posted.
     */
    private final String[] sexs = new String[]{"男", "女"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipadd);
        ImageView back = (ImageView) findViewById(R.id.back_vipadd);
        ImageView image = (ImageView) findViewById(R.id.iv_image_vipadd);
        et_name = (EditText) findViewById(R.id.et_name_vipadd);
        et_phone = (EditText) findViewById(R.id.et_phone_vipadd);
        tv_shop = (TextView) findViewById(R.id.tv_store_vipadd);
        tv_sex = (TextView) findViewById(R.id.tv_gender_vipadd);
        tv_birth = (TextView) findViewById(R.id.tv_birth_vipadd);
        Button save = (Button) findViewById(R.id.btn_save_vipadd);

        et_name.setText(getIntent().getStringExtra("custName"));
        imageLocal = getIntent().getStringExtra("imageLocal");
        // Uses the same check as save(), so the picture shown is the one that will be sent.
        if (!TextUtils.isEmpty(imageLocal) && new File(imageLocal).isFile()) {
            image.setImageBitmap(BitmapFactory.decodeFile(imageLocal));
        }
        tv_sex.setText(sexs[0]);

        back.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_birth.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_vipadd:
                finish();
                break;
            case R.id.tv_store_vipadd:
                // The list is read from ShopManager at click time. When it is empty the dialog has
                // no items and shopId stays empty.
                final List<VipFBean.ResultBean.ShopsBean> shops = ShopManager.getInstance().getShopsBeans();
                String[] names = new String[shops.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = shops.get(i).getShopName();
                }
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Shop and brand come from the same list entry, so they always
                                // belong together. Both are turned into text for the request.
                                shopId = String.valueOf(shops.get(i).getShopId());
                                brandId = String.valueOf(shops.get(i).getBrandId());
                                tv_shop.setText(shops.get(i).getShopName());
                            }
                        }).create().show();
                break;
            case R.id.tv_gender_vipadd:
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setItems(sexs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // The row index becomes the sex code, keeping the code in step
                                // with the label shown.
                                sex = String.valueOf(i);
                                tv_sex.setText(sexs[i]);
                            }
                        }).create().show();
                break;
            case R.id.tv_birth_vipadd:
                // The picker opens on today's date each time, not on an earlier choice.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months count from 0, so month 0 is written as 01. Locale.US
                        // keeps the digits Latin, and this text is sent unchanged as birthDay.
                        tv_birth.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_save_vipadd:
                save();
                break;
        }
    }

    private void save() {
        // The birthday is read back from its label, so an empty label means no date was picked.
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String birth = tv_birth.getText().toString().trim();
        // Checks run in this order, and the first failure toasts and returns. The network check
        // comes last, after the form is known to be complete.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastS(this, R.string.vip_add_no_name);
            return;
        }
        if (!PhoneUtil.isPhone(phone)) {
            ToastUtil.toastS(this, R.string.vip_add_bad_phone);
            return;
        }
        if (TextUtils.isEmpty(shopId)) {
            ToastUtil.toastS(this, R.string.vip_add_no_shop);
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            ToastUtil.toastS(this, R.string.vip_add_no_birth);
            return;
        }
        if (!NetUtil.hasNetwork(this)) {
            ToastUtil.toastS(this, R.string.net_failed);
            return;
        }
        AbRequestParams params = new AbRequestParams();
        // A file part is added only for an existing picture; otherwise the VIP is posted with no
        // picture.
        if (!TextUtils.isEmpty(imageLocal) && new File(imageLocal).isFile()) {
            params.put("bigfile", new File(imageLocal));
        }
        params.put("vipName", name);
        params.put("phoneNum", phone);
        params.put("sex", sex);
        params.put("shopId", shopId);
        params.put("brandId", brandId);
        params.put("birthDay", birth);
        // The logged-in user's name, id and company id are passed to post along with the form.
        Login_Entity entity = Login_singleton.getInfo().getEntity();
        AbHttpUtil.getInstance(this).post(HttpParameter.VIPSAVE, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject object = new JSONObject(content);
                    // The server's result is shown whether it accepted or refused; optString gives
                    // empty text when the key is missing.
                    ToastUtil.toastS(VipAddActivity.this, object.optString("result"));
                    // optBoolean treats a missing status as false, so the form stays open.
                    if (object.optBoolean("status")) {
                        finish();
                    }
                } catch (JSONException e) {
                    // The reply was not JSON.
                    ToastUtil.toastS(VipAddActivity.this, R.string.requestfailed);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a network or HTTP failure the form keeps its contents, so the user can try
                // again.
                ToastUtil.toastS(VipAddActivity.this, R.string.requestfailed);
            }
        }, this, true, entity.getUsername(), entity.getId(), entity.getCompany_id());
    }
}
