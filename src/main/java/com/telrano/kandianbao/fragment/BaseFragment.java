/*
 * Base for fragments that build their view from a layout chosen by the subclass, then call the
 * subclass hooks in a fixed order: inflate, look up views, register listeners, load data. It also
 * offers shared feedback helpers: short toasts, a spinner progress dialog, alert dialogs with two
 * buttons and a reusable loading dialog that shows an animated image. The progress dialog and the
 * loading dialog are kept in fields so that later calls can dismiss the same instance that was
 * shown.
 */
package com.telrano.kandianbao.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrano.kandianbao.R;
import com.bumptech.glide.Glide;

/**
 *@func:Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView, so it is still null before the view is created; showToast, the alert
     * helpers and the dialog helpers all build on it.
     */
    protected Context mContext; //主上下文管理
    protected Activity mActivity;
    //进度等待对话框
    private ProgressDialog progress;
    //数据加载的时候特有的齿轮对话框
    AlertDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached at attach time so subclasses have the host activity before any view exists.
        this.mActivity=getActivity();
    }

    //	返回View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view=inflater.inflate(loadLayout(), null);
        this.mContext=getActivity();
        // Hooks run in this order, so regListener and loadData can use the views that findView
        // stored.
        findView(view);
        regListener();
        loadData(inflater);
        return view;
    }

    ////该Fragment所依赖的Layout
    protected abstract int loadLayout();

    /**
     * 查找控件
     * @param headview
     */
    protected abstract void findView(View headview);

    /**
     * 注册监听器
     */
    protected abstract void regListener();
    /**
     * 加载数据
     * @param inflater
     */
    protected abstract void loadData(LayoutInflater inflater);

    /**
     *
     *向服务器请求数据
     */
    public abstract void requestServer();

    public void requestFail(){
        Toast.makeText(getActivity(), R.string.loadfailed, Toast.LENGTH_SHORT).show();
    }

    public void NetFail() {
        Toast.makeText(getActivity(),R.string.net_failed, Toast.LENGTH_SHORT).show();
    }


    /**
     *短的显示吐司
     * @param msg
     */
    public void showToast(String msg){
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int id){
        Toast.makeText(mContext, getString(id), Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        // Each call builds a new dialog and overwrites the field, so removeProgressDialog only
        // reaches the most recent one.
        progress = new ProgressDialog(mContext,R.style.Theme_AppCompat_Light_Dialog_Alert);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
        progress.setCanceledOnTouchOutside(false);// 设置是否可以通过点击对话框外部取消
        progress.setMessage(getString(R.string.waiting));// 设置提示信息
        progress.show();
    }

    /**
     * 通过alert对话框显示错误信息
     *
     * @param title
     * @param msg
     */
    public void showDialogs(String title, String msg,DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle(title);
        // Both buttons share one listener, which must check its which argument (BUTTON_POSITIVE or
        // BUTTON_NEGATIVE) to tell them apart.
        builder.setPositiveButton("重新连接", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
    }

    public void showDialog(String title, String msg,DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
    }


    /**
     * 验证结束后关闭进度对话框
     */
    public void removeProgressDialog() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * 显示带有齿轮的图像的对话框
     */
    public void loading() {
        // Built once on first use and then reused; later calls only show it again if it is hidden.
        if (dialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loading,null);
            ImageView loadImage = (ImageView) view.findViewById(R.id.iv_load);
            loadImage.setAlpha(0.3f);
            Glide.with(this).load(R.drawable.abdloading).asGif().into(loadImage);
            // Cancelable, so the back key can close it even without a call to dismissLoading.
            dialog = new AlertDialog.Builder(mContext,R.style.Theme_AppCompat_Light_Dialog_Alert).setView(view).setCancelable(true).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    public void dismissLoading(){
        // Uses cancel rather than dismiss; the dialog object is kept for the next loading call.
        if(dialog!=null&&dialog.isShowing()){
            dialog.cancel();
        }
    }


}
