/*
 * Shows a three-column grid of image ids for one score entry and lets the user edit them. The
 * entry arrives as an ImageId with old, new and deleted id lists, and the edited ImageId goes back
 * to the caller together with the caller's posi. Old ids become type 0 cells and new ids become
 * type 1 cells. The right-hand button toggles edit mode: entering it appends a type 2 cell at the
 * end, and leaving it removes the last cell. While editing, tapping the last cell offers camera or
 * gallery through ISNav. The chosen file is uploaded, and the id the server returns is added to
 * the news list and inserted just before that last cell. Pressing back while editing first leaves
 * edit mode instead of closing the screen.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.adapter.ScoreImageAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.ImageId;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.ResultBean;
import com.telrano.kandianbao.bean.ScoreImage;
import com.telrano.kandianbao.parser.Resultparser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.CheckPermissionUtils;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScoreImageActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_right;
    private RecyclerView rlv;
    private GridLayoutManager manager;
    private ScoreImageAdapter adapter;
    private List<ScoreImage> scoreImages;
    private String TAG = App.TAG + this.getClass().getSimpleName();
    private AbHttpUtil mAbHttpUtil;
    private ImageId imageId;
    /**
     * This is the caller's position, or -1 if it was not passed. It is returned unchanged with the
     * result.
     */
    private int posi;
    /**
     * Starts as false, so the grid opens in view mode. The adapter receives this starting value
     * and later changes through setEdit.
     */
    boolean edit;
    /**
     * When this is "0", the edit button is hidden, so the screen can only be viewed.
     */
    private String editFlag;


    /*******************************************ISNav*********************************************/

    private static final int REQUEST_LIST_CODE = 0;
    private static final int REQUEST_CAMERA_CODE = 1;
    AlertDialog dialog;

    /**
     * showSelect relies on this order: index 0 opens the camera, and any other index opens the
     * gallery.
     */
    String[] selectImages = new String[]{"拍摄","相册"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roundshop_scoreimage_activity);
        initView();
        initData();
        setListener();
        initPermission();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.shop_scoreimage_back);
        tv_right = (TextView) findViewById(R.id.shop_scoreimage_right);
        rlv = (RecyclerView) findViewById(R.id.rlv_scoreimage);
        manager = new GridLayoutManager(this, 3);
        rlv.setLayoutManager(manager);
        // The ISNav image loader, backed by Glide, is set here so the camera and gallery screens
        // opened later can display images.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

    }

    private void initData() {
        scoreImages = new ArrayList<>();
        Intent intent = getIntent();
        // Without an "imageid" extra, imageId stays null and the grid starts empty.
        posi = intent.getIntExtra("posi", -1);
        imageId = (ImageId) intent.getSerializableExtra("imageid");
        editFlag = intent.getStringExtra("editFlag");
        //首先把所有的图片放到images中
        if (imageId != null) {
            if (imageId.getOlds().size() > 0) {
                for (String id : imageId.getOlds()) {
                    ScoreImage image = new ScoreImage(0, id);
                    scoreImages.add(image);
                }
            }
            if (imageId.getNews().size() > 0) {
                for (String id : imageId.getNews()) {
                    ScoreImage image = new ScoreImage(1, id);
                    scoreImages.add(image);
                }
            }
        }

        if("0".equals(editFlag)){
            tv_right.setVisibility(View.INVISIBLE);
        }

        // The adapter shares scoreImages, so every change to the list below is followed by
        // notifyDataSetChanged.
        adapter = new ScoreImageAdapter(this, scoreImages, edit);
        adapter.setListener(new ScoreImageAdapter.OnItemListener() {
            //点击事件
            @Override
            public void onItemClick(int posi) {
                if (edit) {//如果是编辑状态,只有点击最后一项的  "+"号时才需要去选择图片
                    // In edit mode the last cell is the type 2 cell added on entering edit, so
                    // only it opens the chooser. With two images plus that cell, the size is 3 and
                    // only posi 2 reacts.
                    if ((posi + 1) == scoreImages.size()) {
                        showSelect();
                    }
                }
            }

            //删除事件
            @Override
            public void onItemDeleteClick(int posi) {
                if (edit) {//edit时才可删除
                    // A type 0 id moves from olds into dels. A type 1 id is only dropped from
                    // news. Any other type is only removed from the grid.
                    if (scoreImages.get(posi).getType() == 0) {//如果type为0为老图片，需要给imageid的dels添加管理
                        imageId.getDels().add(scoreImages.get(posi).getPicid());
                        imageId.getOlds().remove(scoreImages.get(posi).getPicid());
                    } else if (scoreImages.get(posi).getType() == 1) {//如果type为1，为新加的图片，直接移除就可以
                        imageId.getNews().remove(scoreImages.get(posi).getPicid());
                    }
                    // This is remove(int), so the cell is removed by its index, not by its value.
                    scoreImages.remove(posi);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rlv.setAdapter(adapter);


    }

    private void showSelect() {
        new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert).setItems(selectImages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0){
                    camera();
                }else{
                    single();

                }
            }
        }).create().show();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initPermission() {
        // checkPermission returns the permissions still to be requested. Only a non-empty result
        // triggers a request, with code 100.
        String temp[] = CheckPermissionUtils.checkPermission(this);
        if (!(temp.length == 0)) {
            ActivityCompat.requestPermissions(this, temp, 100);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_scoreimage_back: {
                // While editing, the back button acts as the right-hand button, so the last cell
                // is removed before a later back press returns the result.
                if (edit) {
                    tv_right.performClick();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("imageid", imageId);
                    intent.putExtra("posi", posi);
                    // RESULT_OK is returned with the current imageId even if nothing was changed.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
            case R.id.shop_scoreimage_right: {
                edit = !edit;

                /**修改最后一项的显示状态**/
                if (edit) {
                    tv_right.setText("完成");
                    ScoreImage image = new ScoreImage(2, "");
                    scoreImages.add(image);

                } else {
                    tv_right.setText("编辑");
                    // This assumes the last cell is the one appended on entering edit mode.
                    // Uploads insert before it, so it stays at the end.
                    int posi = scoreImages.size()-1;
                    scoreImages.remove(posi);
                }
                adapter.setEdit(edit);
                adapter.notifyDataSetChanged();

            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same two-step rule as the on-screen back button.
        if (edit) {
            tv_right.performClick();
        } else {
            Intent intent = new Intent();
            intent.putExtra("imageid", imageId);
            intent.putExtra("posi", posi);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果是多选，则返回的是list对象，可以遍历选择的每张图片
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("result");
            uploadImage(paths.get(0));
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            uploadImage(path);
        }
    }

    private void uploadImage(String path) {
        //去上传该图片
        if (NetUtil.hasNetwork(this)) {
            //创建AbHttpUtil对象
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            //创建AbRequestParams对象
            AbRequestParams abRequestParams = new AbRequestParams();
            //获取用户信息
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String username = entity.getUsername();
            String userid = entity.getId();
            String companyid = entity.getCompany_id();

            // The picked file is sent under "itemimage", and the post carries the logged-in user's
            // name, id and company id.
            abRequestParams.put("itemimage", new File(path));
            //执行post请求
            mAbHttpUtil.post(HttpParameter.SCOREUPLOADIMAGE, abRequestParams, new Upload(), MApplication.context, true, username, userid, companyid);
        } else {
            ToastUtil.toastS(this, R.string.net_failed);
        }
    }

    /************************************************ISNav*****************************************************************/
    //相机回调

    public void camera() {
        // The camera image is cropped to a 1:1 ratio at 300 by 300 output.
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(true)
                .cropSize(1,1, 300,300)
                .build();
        ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_CODE);
    }
    //本地回调

    public void single() {
        // The gallery uses single selection without a camera tile, with the same 1:1, 300 by 300
        // crop as the camera.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnTextColor(Color.WHITE)
                .btnTextColor(Color.parseColor("#57BAD9"))
                .statusBarColor(Color.parseColor("#57BAD9"))
                .backResId(R.drawable.back)
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#57BAD9"))
                .allImagesText("全部图片")
                .needCrop(true)
                .cropSize(1, 1, 300, 300)
                .needCamera(false)
                .build();

        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    /**
     * The loading dialog is built once and reused. It is shown only if it is not already visible
     * and the activity is not finishing.
     */
    public void loading() {
        if (dialog == null) {
            View loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
            ImageView iv_load = (ImageView) loading.findViewById(R.id.iv_load);
            Glide.with(this).load(R.drawable.abdloading).asGif().into(iv_load);
            dialog =
                    new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert).setView(loading).setCancelable(false).create();
        }
        if (!dialog.isShowing()) {
            if (!this.isFinishing()) {
                dialog.show();
            }
        }


    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    class Upload extends AbStringHttpResponseListener {
        //返回成功String
        @Override
        public void onSuccess(int statusCode, String content) {
            L.e(TAG, "content==" + content);
            ResultBean bean = Resultparser.parse(content);
            if (bean != null) {
                if (bean.isStatus()) {
                    // posi is the index of the last cell. Uploads start only from that cell in
                    // edit mode, so inserting at this index keeps it last. With two images plus
                    // the last cell (size 3), the new image goes to index 2 and the last cell
                    // moves to index 3.
                    int posi = scoreImages.size()-1;
                            //当成功上传后，应该将上传的图片的id值保存下来
                    imageId.getNews().add(String.valueOf(bean.getResult()));
                    scoreImages.add(posi, new ScoreImage(1, String.valueOf(bean.getResult())));
                    adapter.notifyDataSetChanged();
                    dismissLoading();
                } else {
                    dismissLoading();
                    ToastUtil.toastS(ScoreImageActivity.this, "上传失败");
                }
            } else {
                dismissLoading();
            }
        }
        //返回Start
        @Override
        public void onStart() {
            loading();
        }
        //返回失败String
        @Override
        public void onFailure(int statusCode, String content,
                              Throwable error) {
            // A failed request dismisses the dialog and shows an upload-failed toast. A reply
            // whose status is false does the same in onSuccess.
            dismissLoading();
            ToastUtil.toastS(ScoreImageActivity.this, "上传失败");

        }
        //返回Finish
        @Override
        public void onFinish() {
            // onFinish dismisses the dialog again, which does nothing if it has already been
            // closed.
            dismissLoading();

        }

    }

}
