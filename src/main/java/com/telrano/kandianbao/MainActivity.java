/*
 * Shows one page at a time in main_content, chosen by the checked tab and by the rights list of
 * the entity in Login_singleton. A DragLayout drawer holds items that open other screens or log
 * out. The customer analysis tab works in two steps: ShopAreaFragment reports the chosen shop
 * through onShopSelected, which stores it in static fields and swaps in the analysis page. Every
 * touch that reaches the activity is first offered to each registered MyOnTouchListener.
 */
package com.telrano.kandianbao;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.activity.LocalFileActivity;
import com.telrano.kandianbao.fragment.BusinessDataFragment;
import com.telrano.kandianbao.fragment.CustomerAnalysistFragment;
import com.telrano.kandianbao.fragment.CustomerFragment;
import com.telrano.kandianbao.fragment.HeatFragment;
import com.telrano.kandianbao.fragment.NoRoot_fragment;
import com.telrano.kandianbao.fragment.RoundShop_fragment;
import com.telrano.kandianbao.fragment.ShopAreaFragment;
import com.telrano.kandianbao.fragment.VipFragment;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.widget.DragLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main screen: a tab for each part, shown when the user's rights allow it (otherwise the
 * no-permission page), and the side menu with the screens nothing else opens and logout.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        ShopAreaFragment.OnShopSelectLinstenner {

    /**
     * Static so other classes can reach the drawer; findView reassigns it.
     */
    public static DragLayout dl;

    /** Shop and period of the customer analysis tab. */
    public static String shopName_Analysist;
    /**
     * Public static values that outlive any one screen and hold their last value until something
     * assigns a new one.
     */
    public static String shopId_Analysist;
    public static int queryType_customAnalysist = 3;
    /**
     * Computed once, when the class is first loaded, from that moment's date; nothing here moves
     * it on later.
     */
    public static String param_currentTime_customerAnaylisist = DataUtilWeek.getWeek(new Date());

    public interface MyOnTouchListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Filled by registerMyOnTouchListener; dispatchTouchEvent walks it on every touch event.
     */
    private final List<MyOnTouchListener> onTouchListeners = new ArrayList<>();
    private RadioGroup tabs;
    private TextView tvUser;

    @Override
    protected int loadLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void findView() {
        dl = (DragLayout) findViewById(R.id.dl);
        tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        tvUser = (TextView) findViewById(R.id.tv_menu_user);
    }

    @Override
    protected void regListener() {
        tabs.setOnCheckedChangeListener(this);
        int[] items = {R.id.menu_user_info, R.id.menu_option, R.id.menu_help, R.id.menu_knowledge,
                R.id.menu_nouns, R.id.menu_local, R.id.menu_logout};
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void loadData() {
        Login_Entity entity = Login_singleton.getInfo().getEntity();
        // The entity stored at login supplies the name shown in the drawer. Checking the business
        // tab next goes through onCheckedChanged, so the screen opens on that page.
        tvUser.setText(entity.getRealname());
        ((RadioButton) findViewById(R.id.businessData)).setChecked(true);
    }

    /**
     * This screen makes no request of its own.
     */
    @Override
    protected void reqServer() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every tab change builds a new page and replaces the old one. commitAllowingStateLoss
        // lets this run even after the state is saved, in which case the change is not restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragmentFor(checkedId)).commitAllowingStateLoss();
    }

    /** The tab's page, or the no-permission page when the user lacks its right. */
    private Fragment fragmentFor(int tab) {
        // Rights are compared as strings. For example, a list holding only "3" opens the round
        // shop tab but gives the no-permission page on the business, customer and analysis tabs.
        List<String> root = Login_singleton.getInfo().getEntity().getRoot();
        switch (tab) {
            case R.id.businessData:
                return root.contains("1") || root.contains("2") ? new BusinessDataFragment() : new NoRoot_fragment();
            case R.id.customer:
                return root.contains("1") ? new CustomerFragment() : new NoRoot_fragment();
            case R.id.customerAnalyst:
                // The analysis tab first opens the shop picker; the analysis page itself comes
                // from onShopSelected.
                return root.contains("1") ? new ShopAreaFragment() : new NoRoot_fragment();
            case R.id.roundShop:
                return root.contains("3") || root.contains("4") ? new RoundShop_fragment() : new NoRoot_fragment();
            case R.id.heat:
                // The heat and VIP tabs show for every user with no rights check. An unknown id
                // falls back to the no-permission page.
                return new HeatFragment();
            case R.id.vip:
                return new VipFragment();
            default:
                return new NoRoot_fragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_user_info:
                startActivity(new Intent(this, User_Info_Activity.class));
                break;
            case R.id.menu_option:
                startActivity(new Intent(this, Option_Activity.class));
                break;
            case R.id.menu_help:
                startActivity(new Intent(this, Help_Activity.class));
                break;
            case R.id.menu_knowledge:
                startActivity(new Intent(this, KnowledgeClass.class));
                break;
            case R.id.menu_nouns:
                startActivity(new Intent(this, Nouns_Activity.class));
                break;
            case R.id.menu_local:
                startActivity(new Intent(this, LocalFileActivity.class));
                break;
            case R.id.menu_logout:
                // Logout puts an empty entity in place of the user's, so later reads of
                // Login_singleton find no user data. It then calls the application's finishAll and
                // opens the login screen.
                Login_singleton.getInfo().setEntity(new Login_Entity());
                ((MApplication) getApplication()).finishAll();
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
        // The drawer closes after every click, including ids that have no case.
        dl.close();
    }

    /** The customer analysis tab first picks its shop, then shows that shop's analysis. */
    @Override
    public void onShopSelected(String shopid, String shopname) {
        // The shop is stored before the replace, so the static fields hold it by the time the
        // analysis page is created.
        shopId_Analysist = shopid;
        shopName_Analysist = shopname;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, new CustomerAnalysistFragment()).commitAllowingStateLoss();
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees every event before normal dispatch. Their return values are ignored,
        // so no listener can stop an event from reaching the views.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
