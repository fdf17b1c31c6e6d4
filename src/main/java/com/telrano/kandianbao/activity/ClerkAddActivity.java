/*
 * Collects a new clerk's photo, name, phone, shop, gender and birth date in a form, checks them,
 * and posts them as a request with the photo file attached to the clerk-save endpoint. onCreate
 * binds the views, fills parallel shop arrays from ShopManager, sets listeners and asks for
 * permissions. The photo comes from the image-selector camera or gallery screen, and its path
 * returns through onActivityResult into imageHead. Dialog choices write the shopId, brandId and
 * sex fields, which save() later reads. Saving runs onClick, then attemptSave, which stops at the
 * first failed check with a toast, then save, then the Save listener, which toasts the server's
 * reply.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.manager.ShopManager;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.CheckPermissionUtils;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.PhoneUtil;
import com.telrano.kandianbao.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加店员
 */
public class ClerkAddActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back; //image
    private ImageView image; //image
    private EditText et_name, et_phone;//姓名 电话
    private TextView tv_shop, tv_sex,tv_birth;//门店 性别 生日


    private Button btn_save;
    /**
     * Built per instance from App.TAG plus the simple class name, and used as the tag for every
     * log line in this class.
     */
    private String TAG =App.TAG+ getClass().getSimpleName();
    /**
     * Tell onActivityResult which selector screen returned: the gallery list (0) or the camera
     * (1).
     */
    private static final int REQUEST_LIST_CODE = 0,REQUEST_CAMERA_CODE = 1;
    /**
     * In the photo dialog, index 0 opens the camera and any other index opens the gallery picker.
     */
    String[] selectImages=new String[]{"拍摄","相册"};

    String []shops;
    /**
     * The chosen position becomes the sex code sent to the server, so this order makes 男 "0" and 女
     * "1", matching the comment in save.
     */
    String[] sexs=new String[]{"男","女"};

    /**
     * Parallel to shops: index i in shops, shopsId and brandsId all refers to the same ShopManager
     * entry.
     */
    int[] shopsId,brandsId;
    /**
     * sex starts as "0", matching the sexs[0] label that initData puts in tv_sex. shopId and
     * brandId stay empty until a shop is picked from the dialog.
     */
    private String sex="0",shopId="",brandId="";
    /**
     * Local file path of the picked, cropped photo. It stays empty until a selector returns, and
     * attemptSave refuses to save while it is empty.
     */
    String imageHead ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerkadd);
        // initView must run before initData, because initData writes into tv_sex and would fail on
        // an unbound view.
        initView();
        initData();
        setListener();
        initPermission();
    }



    private void initView() {

        iv_back = (ImageView) findViewById(R.id.back_clerks);
        image = (ImageView) findViewById(R.id.iv_image_clerkadd);
        et_name = (EditText) findViewById(R.id.et_name_clerkadd);
        et_phone = (EditText) findViewById(R.id.et_phone_clerkadd);
        tv_shop = (TextView) findViewById(R.id.et_store_clerkadd);
        tv_sex = (TextView) findViewById(R.id.et_gender_clerkadd);
        tv_birth = (TextView) findViewById(R.id.et_birth_clerkadd);
        btn_save = (Button) findViewById(R.id.btn_save);

        /**
         * 加载网络图片的方式
         */
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                // Registers Glide as the loader that the image selector uses to draw its
                // thumbnails.
                Glide.with(context).load(path).into(imageView);
            }
        });

    }
    private void initData() {

        // Sizes all three arrays from the current shop list, so 3 shops give arrays of length 3.
        // An empty list gives empty arrays and a shop dialog with no items.
        shops=new String[ShopManager.getInstance().getShopsBeans().size()];//里面有这么多门店
        shopsId=new int[shops.length];//添加门店的id
        brandsId=new int[shops.length];//添加品牌id
        for (int i=0;i<shops.length;i++)
        {
            shops[i]= ShopManager.getInstance().getShopsBeans().get(i).getShopName();
            shopsId[i]= ShopManager.getInstance().getShopsBeans().get(i).getShopId();
            brandsId[i]= ShopManager.getInstance().getShopsBeans().get(i).getBrandId();
        }
        // Shows the default gender so the label agrees with sex = "0".
        tv_sex.setText(sexs[0]);
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        image.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_birth.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    //动态请求权限方法（适配6.0以上手机）
    private void initPermission() {
        // Requests only the permissions this call returns, and does nothing when the array is
        // empty; request code 100 gets no result handling in this class.
        String permissions[] = CheckPermissionUtils.checkPermission(ClerkAddActivity.this);
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 单选结果回调
         */
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK) {
            // The gallery returns a list under "result". Single-select mode means only the first
            // entry is used.
            imageHead = data.getStringArrayListExtra("result").get(0);
            /**
             * 使用Glide加载图片
             */
            Glide.with(this).load(new File(imageHead)).into(image);


        }
        /**
         * 拍照结果回调
         */
        else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK) {
            // The camera returns one path string under "result", and a null intent leaves the
            // current photo unchanged.
            if (data != null) {
                imageHead = data.getStringExtra("result");


                Glide.with(this).load(new File(imageHead)).into(image);
            }

        }


    }

    /**
     * 触发启动拍照
     */
    public void camera() {
        // Crops to a 1:1 square with a 300 × 300 px output.
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true) // 裁剪功能
                .cropSize(1, 1, 300, 300) // 1:1，输出图片尺寸 300px * 300px
                .build();
        ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_CODE);
    }

    /**
     * 触发单选
     */
    public void single() {
        // Single-select gallery with its camera entry hidden and the same 1:1, 300 px crop, so
        // both photo sources yield the same image size.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(false)
                // 是否记住上次选中记录
                .rememberSelected(false)
                // “确定”按钮文字颜色
                .btnTextColor(Color.WHITE)
                .btnTextColor(Color.parseColor("#57BAD9"))
                // 设置状态栏颜色
                .statusBarColor(Color.parseColor("#57BAD9"))
                // 返回图标ResId
                .backResId(R.drawable.back)
                // 标题
                .title("图片")
                // 标题文字颜色
                .titleColor(Color.WHITE)
                // TitleBar背景色
                .titleBgColor(Color.parseColor("#57BAD9"))
                .allImagesText("全部图片")
                .needCrop(true)
                // 裁剪大小。needCrop为true的时候配置
                .cropSize(1, 1, 300, 300)
                // 是否显示相机
                .needCamera(false)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_clerks:
                finish();
                break;
            case R.id.iv_image_clerkadd:

                new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setItems(selectImages, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i==0)
                                {
                                    camera();
                                }
                                else
                                {
                                    single();
                                }
                            }
                        }).create().show();

                break;
            case R.id.et_store_clerkadd:

                new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setItems(shops, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The tapped index reads all three parallel arrays; picking the
                                // second shop takes shopsId[1] and brandsId[1]. The ids are stored
                                // as strings for the request params.
                                shopId=""+shopsId[i];
                                brandId=""+brandsId[i];
                                tv_shop.setText(shops[i]);
                            }
                        }).create().show();

                break;
            case R.id.et_gender_clerkadd:

                new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setItems(sexs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The sex code is the tapped index as a string: "0" or "1".
                                sex=i+"";
                                tv_sex.setText(sexs[i]);
                            }
                        }).create().show();


                break;
            case R.id.et_birth_clerkadd:
                // Opens the date picker on today's date.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR); //获取当前年份
                int month = c.get(Calendar.MONTH);//获取当前月份
                int day = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
                new DatePickerDialog(ClerkAddActivity.this,
                        R.style.Theme_AppCompat_Light_Dialog_Alert,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String str = dateFormat.format(calendar.getTime());
                                tv_birth.setText(str);

                            }
                        },
                        year, month, day).show();

                break;
            case R.id.btn_save:
                attemptSave();
                break;
            default:
                break;
        }
    }

    private void attemptSave() {

        // Reads every field trimmed, so a value made only of spaces counts as empty.
        String name = et_name.getText().toString().trim();
        String mobile = et_phone.getText().toString().trim();
        String store = tv_shop.getText().toString().trim();
        String gender = tv_sex.getText().toString().trim();
        String birth = tv_birth.getText().toString().trim();


        // Checks run in this order: photo, name, phone, shop, gender, birth. Only the first
        // failure is toasted.
        if (TextUtils.isEmpty(imageHead))
        {
            ToastUtil.toastS(ClerkAddActivity.this,"请选择图片");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastS(ClerkAddActivity.this,"请输入用户名");
            return;
        }
        // PhoneUtil.isPhone alone decides whether the number is accepted.
        if (!PhoneUtil.isPhone(mobile)) {
            ToastUtil.toastS(ClerkAddActivity.this,"请输入正确的手机号码");
            return;
        }

        // Checks the shop label text, not shopId.
        if (TextUtils.isEmpty(store)) {
            ToastUtil.toastS(ClerkAddActivity.this,"请选择店铺");
            return;
        }
        if (TextUtils.isEmpty(gender)) {
            ToastUtil.toastS(ClerkAddActivity.this,"请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            ToastUtil.toastS(ClerkAddActivity.this,"请输入出生年月");
            return;
        }
        // store and gender are used only for the checks above. The request takes its shop, brand
        // and sex values from the shopId, brandId and sex fields.
        save(name, mobile, birth);
    }

    /**
     * Fetched again on each save call.
     */
    private AbHttpUtil mAbHttpUtil;


    protected void save(String name, String mobile,String birth) {

        // With no network, no request is built and a network-failure toast is shown.
        if (NetUtil.hasNetwork(ClerkAddActivity.this))//判断网络是否连通
        {
            mAbHttpUtil = AbHttpUtil.getInstance(ClerkAddActivity.this);
            mAbHttpUtil.setDebug(true);
            // The login entity's username, id and company id are passed as the trailing arguments
            // of post.
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String userName = entity.getUsername();
            String loginId = entity.getId();
            String companyId = entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();





            // The "bigfile" part carries the photo file read from imageHead.
            params.put("bigfile", new File(imageHead));//传图片

            params.put("vipName",name);//name 店员姓名
            params.put("phoneNum",mobile);//phone 手机号码
            params.put("sex",sex);//sex 0为男 1为女
            params.put("shopId",shopId);//shopId 门店id
            params.put("brandId",brandId);//brandId 品牌ID
            params.put("birthDay",birth);//birthDay 出生日期

            L.e(TAG,"params.getParamString()=="+params.getParamString());
            L.e(TAG,"HttpParameter.KEEPERSAVE=="+HttpParameter.KEEPERSAVE);

            // Posts to KEEPERSAVE and hands the response to a new Save listener.
            mAbHttpUtil.post(HttpParameter.KEEPERSAVE, params, new Save(), ClerkAddActivity.this,true, userName, loginId,companyId);


        } else {
            ToastUtil.toastS(ClerkAddActivity.this,R.string.net_failed);

        }
    }


    /**
     * Save handler: onStart and onFinish do nothing, so no progress is shown while the upload
     * runs.
     */
    class Save extends AbStringHttpResponseListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(int i, String s) {

            L.e(TAG,"statusCode=="+i);
            L.e(TAG,"content=="+s);

            try {
                JSONObject object=new JSONObject(s);
                object.optBoolean("status");

                // Toasts the server's "result" text for any reply that parses. The activity stays
                // open, and a body that is not JSON only logs a stack trace.
                Toast.makeText(ClerkAddActivity.this,object.optString("result"),Toast.LENGTH_SHORT).show();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, String s, Throwable throwable) {
            L.e(TAG,"onFailure statusCode=="+i+" content=="+s);
            // Any HTTP failure shows the generic network-failure toast.
            ToastUtil.toastS(ClerkAddActivity.this,R.string.net_failed);
        }
    }

    //让软键盘消失的方法 点击其它位置
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity while a view has focus hides the keyboard and returns
        // hideSoftInputFromWindow's result as the handled flag.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
