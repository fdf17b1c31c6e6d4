/*
 * Shows one VIP, passed as the serializable "vip" extra, in six text views; the back image
 * finishes the screen.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.VipBean;

/**
 * One VIP of the VIP list: name, phone, shop, brand, sex and birthday.
 */
public class VipInfoActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipinfo);
        ImageView back = (ImageView) findViewById(R.id.back_vipinfo);
        back.setOnClickListener(this);
        // Without the extra, the text views keep their layout text.
        VipBean.ResultBean vip = (VipBean.ResultBean) getIntent().getSerializableExtra("vip");
        // Sex 0 shows the first label and any other value the second. These are the same labels
        // VipAddActivity sends as "0" and "1".
        if (vip != null) {
            ((TextView) findViewById(R.id.tv_name_vipinfo)).setText(vip.getVipName());
            ((TextView) findViewById(R.id.tv_phone_vipinfo)).setText(vip.getPhoneNum());
            ((TextView) findViewById(R.id.tv_store_vipinfo)).setText(vip.getShopName());
            ((TextView) findViewById(R.id.tv_brand_vipinfo)).setText(vip.getBrandName());
            ((TextView) findViewById(R.id.tv_gender_vipinfo)).setText(vip.getSex() == 0 ? "男" : "女");
            ((TextView) findViewById(R.id.tv_birth_vipinfo)).setText(vip.getBirthDay());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_vipinfo) {
            finish();
        }
    }
}
