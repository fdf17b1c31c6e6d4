/*
 * Shows the logged-in user's real name, phone and role taken from the Login_singleton entity. An
 * empty role name falls back to the com_admin string. The back button closes the screen.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.singleton.Login_singleton;

public class User_Info_Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_roal, tv_uname, tv_utel;
    private EditText et;


    @Override
    protected int loadLayout() {
        return R.layout.user_info;
    }


    @Override
    protected void findView() {

        findViewById(R.id.userinfo_back).setOnClickListener(this);
        tv_roal = (TextView) findViewById(R.id.roal);//权限
        tv_uname = (TextView) findViewById(R.id.uname);//真名
        tv_utel = (TextView) findViewById(R.id.utel);//电话

        et = (EditText) findViewById(R.id.et);
    }

    @Override
    protected void regListener() {
    }

    @SuppressLint("NewApi")
    @Override
    protected void loadData() {
        // 加载用户信息
        Login_singleton loginSingleton = Login_singleton.getInfo();
        // If the singleton or its entity is null, the three fields keep whatever text the layout
        // gives them.
        if (loginSingleton != null) {
            Login_Entity entity = loginSingleton.getEntity();
            if (entity != null) {
                tv_uname.setText(entity.getRealname());// 设置真名
                tv_utel.setText(entity.getTel());// 设置电话

                // 设置权限
                String rolename = entity.getRolename();//获取权限
                // An empty role name shows the com_admin string resource instead of blank text.
                if (rolename.isEmpty()) {
                    tv_roal.setText(R.string.com_admin);// 默认
                } else {
                    tv_roal.setText(entity.getRolename());
                }
            }
        }

    }

    @Override
    protected void reqServer() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button has this activity as its listener, so other ids fall through to
        // default.
        switch (v.getId()) {
            case R.id.userinfo_back://返回
                finish();
                break;
            default:
                break;
        }

    }

}
