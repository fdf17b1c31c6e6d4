/*
 * Decides on launch whether to show a consent dialog, a two-page intro pager or a timed splash,
 * and in every case ends by opening LoginActivity. loadData reads a first-entry flag through
 * SPUtils: on first entry a modal dialog with two clickable agreement links is shown, and only
 * agreeing runs doOther and checkPerms. doOther compares the installed versionName with the one
 * saved in the "first" preferences. If they match, the loading view stays for 3000 ms. If not, the
 * pager is shown and the version is saved. currentIndex, updated by the page listener, gates the
 * login button on the last page.
 */
package com.telrano.kandianbao;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.util.CheckPermissionUtils;
import com.telrano.kandianbao.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Key for the consent flag kept through SPUtils; read with default true, and set to false only
     * when the user agrees in the dialog.
     */
    private static final String SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP";
    private String TAG = App.TAG + getClass().getSimpleName();

    private ViewPager vPager;
    private RelativeLayout rlLoad;
    private List<View> list;
    private View view1, view2;
    private int lastX = 0;
    /**
     * share and edit point at the "first" preferences file; version is the installed versionName
     * and flag the version saved when the intro was last shown.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences share;
    private String version;
    private String flag;
    private int REQUEST_PERMISSION = 10001;
    private int REQUEST_PERMISSION2 = 10002;
    /**
     * Created only on the repeat-launch path; onDestroy clears its pending runnable so a finished
     * splash does not still open LoginActivity.
     */
    private Handler splashHandler;


    @Override
    protected int loadLayout() {
        return R.layout.splash;
    }

    @Override
    protected void findView() {
        vPager = ((ViewPager) findViewById(R.id.vpager));
        rlLoad = (RelativeLayout) findViewById(R.id.rlload);
    }

    @Override
    protected void regListener() {
    }

    @Override
    protected void reqServer() {

    }

    /**
     * 其他操作
     */
    private void doOther() {

        // The body is posted straight back to the UI thread because it changes view visibility and
        // sets the pager adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        PackageManager pm = getPackageManager();
                        try {
                            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                            // If the lookup fails, version stays null, flag.equals(null) is false
                            // and the intro branch runs.
                            version = packageInfo.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        share = getSharedPreferences("first", MODE_PRIVATE);
                        edit = share.edit();
                        // The empty default never equals a real versionName, so a fresh install
                        // shows the intro; an upgrade also does, e.g. stored "1.0" against
                        // installed "1.1".
                        flag = share.getString("version", "");
                        if (flag.equals(version)) {//不是第一次
                            vPager.setVisibility(View.GONE);
                            splashHandler = new Handler();
                            // Repeat launch with the same version: the loading layout stays
                            // visible for 3000 ms, then login opens and the splash finishes.
                            splashHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    intentTo(LoginActivity.class);
                                    finish();
                                }
                            }, 3000);
                        } else {
                            // Intro branch: the loading layout is hidden and two inflated pages
                            // are kept in list, which the adapter serves by position.
                            rlLoad.setVisibility(View.GONE);
                            list = new ArrayList<>();
                            view1 = getLayoutInflater().inflate(R.layout.splash1, null);
                            view2 = getLayoutInflater().inflate(R.layout.splash2, null);
                            list.add(view1);
                            list.add(view2);

                            view2.findViewById(R.id.tv_login_splash).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With two pages the last index is 1, so the button only
                                    // navigates once the second page has been selected.
                                    if (currentIndex == list.size() - 1) {
                                        intentTo(LoginActivity.class);
                                        finish();
                                    }
                                }
                            });
                            MyAdapter myAdapter = new MyAdapter();
                            vPager.setAdapter(myAdapter);
                            vPager.setOnPageChangeListener(new MyPagerChangedListener());
                            // 提交第一次登陆版本号
                            edit.putString("version", version);
                            // Saving the version here makes the next launch with the same version
                            // take the timed-splash branch instead of the pager.
                            edit.commit();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void loadData() {

        // The dialog must come first; doOther and checkPerms only run here when consent was
        // already given on an earlier launch.
        if (isFirstEnterApp()) {
            startDialog();
        } else {
            doOther();
            checkPerms();
        }
    }

    /**
     * 查看是否第一次进入程序
     *
     * @return
     */
    public static Boolean isFirstEnterApp() {
        // Default true means a device with nothing saved counts as a first entry and gets the
        // consent dialog.
        return (Boolean) SPUtils.getParam(mContext, SP_IS_FIRST_ENTER_APP, true);
    }

    /**
     * 保存状态
     */
    public static void saveFirstEnterApp() {
        SPUtils.putParam(mContext, SP_IS_FIRST_ENTER_APP, false);
    }

    private void startDialog() {
        // Shown before the content view is replaced, because AlertDialog builds its own layout on
        // first show and would overwrite a view set earlier.
        final AlertDialog build = new AlertDialog.Builder(this).create();
        build.show();
        // Not cancelable, so back or an outside touch cannot dismiss the dialog without a choice.
        build.setCancelable(false);

        Window window = build.getWindow();
        if (window != null) {
            window.setContentView(R.layout.wait_dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
            TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tvAgree = (TextView) window.findViewById(R.id.tv_agree);

            String content = "    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n 2. 约定我们的限制责任、免责条款;\n 3.其他以颜色或加粗进行标识的重要条款。\n如您对以上协议有任何疑问，可通过人工客服或发邮件至contact@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

            String content1 = "《隐私政策》";
            String content2 = "《用户协议》";

            // Each span runs from the title's start index to start plus its length, covering the
            // brackets too.
            int lastIndexOf1 = content.indexOf(content1);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    intentTo(User_agreement_Activity.class);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the app colour without the default underline.
                    ds.setColor(getResources().getColor(R.color.color_radiobutton));
                    ds.setUnderlineText(false);
                }
            }, lastIndexOf1, lastIndexOf1 + content1.length(), 0);

            int lastIndexOf2 = content.lastIndexOf(content2);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    intentTo(User_agreement_Activity.class);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_radiobutton));
                    ds.setUnderlineText(false);
                }
            }, lastIndexOf2, lastIndexOf2 + content2.length(), 0);

            // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
            // handlers.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.getParam(mContext, SP_IS_FIRST_ENTER_APP, true);
                    // Cancelling closes the dialog and the splash together, so nothing after the
                    // dialog runs.
                    build.cancel();
                    finish();
                }
            });

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing stores the flag first, then runs the same two steps as a launch
                    // where consent was already given.
                    saveFirstEnterApp();
                    doOther();
                    checkPerms();
                    build.cancel();
                }
            });
        }
    }

    /**
     * 权限检查
     */
    private void checkPerms() {

        // The returned array lists the permissions to ask for; nothing is requested when it is
        // empty.
        String[] permissions = CheckPermissionUtils.checkPermissionOrigin(this);

        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        return false;
    }

    /**
     * Serves the prebuilt page views: instantiateItem adds the view itself and returns it as the
     * key, so isViewFromObject is a plain identity check.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = list.get(position);
            container.addView(v, 0);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Recorded for the login button on the last page.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    private int currentIndex;

    @Override
    protected void onDestroy() {
        if (splashHandler != null) {
            splashHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Starts the target activity with a plain intent; callers that leave the splash call finish()
     * afterwards.
     */
    private void intentTo(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        mContext.startActivity(intent);
    }
}
