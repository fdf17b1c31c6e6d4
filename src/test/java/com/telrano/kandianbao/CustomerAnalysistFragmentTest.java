package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.bean.Customer_entity;
import com.telrano.kandianbao.bean.Value1_Bean;
import com.telrano.kandianbao.fragment.CustomerAnalysistFragment;
import com.telrano.kandianbao.parser.Customer_parser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Customer analysis of the shop and period the main screen holds: the age-band trend (overall, men,
 * women) and the sex pie, fed to the chart pages through their bridges; the age-band rule; the
 * tab's shop picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAnalysistFragmentTest {

    private MainActivity main;
    private CustomerAnalysistFragment fragment;
    private View page;

    /** Opens the analysis tab, picks 王府井店 in its shop picker and waits for the age trend. */
    private Object openAgeTrend() throws Exception {
        main = AppTestSupport.mainScreen();
        pickShop();
        final Object line = bridge("web_age", "line2js");
        final Object pie = bridge("web_sex", "pie2js");
        // The tab comes back on the chart chosen last (age or sex); wait for its figures first.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return axes(line) > 0 || (Integer) CustomerAnalysistFragmentTest.call(pie, "getSumMen") > 0;
            }
        });
        if (axes(line) == 0) {
            page.findViewById(R.id.rbtn_ageanalysist_customfragment).performClick();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return axes(line) > 0;
                }
            });
        }
        return line;
    }

    /** Opens the analysis tab and picks 王府井店 in its shop picker; the shop's analysis opens and asks for its chart. */
    private void pickShop() throws Exception {
        ((RadioButton) main.findViewById(R.id.customerAnalyst)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        final View picker = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) picker.findViewById(R.id.treelistview)).getAdapter() != null;
            }
        });
        ((EditText) picker.findViewById(R.id.search_AutoCompleteTextView)).setText("王府井");
        picker.findViewById(R.id.sp_selectok).performClick();
        ((ListView) picker.findViewById(R.id.shop_soushuo_listview)).performItemClick(null, 0, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("101", MainActivity.shopId_Analysist);
        fragment = (CustomerAnalysistFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        page = fragment.getView();
        assertEquals("王府井店", ((TextView) page.findViewById(R.id.text_shopName_customfragment)).getText().toString());
    }

    private Object bridge(String field, String name) throws Exception {
        Field f = CustomerAnalysistFragment.class.getDeclaredField(field);
        f.setAccessible(true);
        Object js = shadowOf((WebView) f.get(fragment)).getJavascriptInterface(name);
        assertNotNull(name, js);
        return js;
    }

    /** Calls a bridge method as the page does; it must be exposed to the page. */
    private static Object call(Object js, String method, Object... args) throws Exception {
        for (Method m : js.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                assertNotNull(method, m.getAnnotation(JavascriptInterface.class));
                m.setAccessible(true);
                return m.invoke(js, args);
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    private static int axes(Object line) throws Exception {
        try {
            return (Integer) call(line, "getAxies");
        } catch (InvocationTargetException e) {
            return 0; // no figures yet
        }
    }

    /** A GUSHUDATA reply straight from the stand-in server (as the logged-in user). */
    private static Customer_entity shopData(String datetype, String start, String end) throws Exception {
        String body = "shopid=101&datetype=" + datetype + "&startdate=" + URLEncoder.encode(start, "UTF-8")
                + "&enddate=" + URLEncoder.encode(end, "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl()
                + "/customer/Report/multidata.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return (Customer_entity) new Customer_parser().parse(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }

    private static int at(List<Value1_Bean> list, int i) {
        return (int) list.get(i).getValue1();
    }

    @Test
    public void weekTrendAndSexPieOfTheMainScreensShop() throws Exception {
        Object line = openAgeTrend();
        // The week of the main screen shows its seven days.
        assertEquals(7, axes(line));
        sexPieShowsTheWeek();
    }

    /** Chooses the sex pie: it shows the men and women of the main screen's week. */
    private void sexPieShowsTheWeek() throws Exception {
        String week = MainActivity.param_currentTime_customerAnaylisist;
        page.findViewById(R.id.rbtn_sexanalysist_customfragment).performClick();
        final Object pie = bridge("web_sex", "pie2js");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return (Integer) CustomerAnalysistFragmentTest.call(pie, "getSumMen") > 0;
            }
        });
        Customer_entity whole = shopData("3", week, week);
        assertEquals(at(whole.getValuelist11(), 0), call(pie, "getSumMen"));
        assertEquals(at(whole.getValuelist12(), 0), call(pie, "getSumWomen"));
    }

    @Test
    public void sexChosenBeforeTheAgeReplyShowsTheSexPie() throws Exception {
        openAgeTrend();
        // Back on the tab the analysis opens on the age trend and asks for it; sex is chosen before the reply.
        ((RadioButton) main.findViewById(R.id.businessData)).setChecked(true);
        pickShop();
        sexPieShowsTheWeek();
        // The age reply went to the age trend: the week's seven days.
        assertEquals(7, axes(bridge("web_age", "line2js")));
    }

    @Test
    public void ageTrendFollowsTheBandRuleForAllMenAndWomen() throws Exception {
        Object line = openAgeTrend();
        int n = axes(line);
        int[][] all = new int[4][n];
        for (int i = 0; i < n; i++) {
            for (int b = 0; b < 4; b++) {
                all[b][i] = (Integer) call(line, "getItem" + (b + 1), i);
            }
        }

        // The bands: 10-20 = 11-15 + 16-20, 20-30 = 21-30, 30-50 = 31-50, 50-70 = 51-70, day by day.
        Customer_entity days = shopData("2", (String) call(line, "getItem", 0), (String) call(line, "getItem", n - 1));
        assertEquals(n, days.getTimelinelist1().size());
        int total = 0;
        for (int i = 0; i < n; i++) {
            assertEquals(at(days.getValuelist11_15(), i) + at(days.getValuelist16_20(), i), all[0][i]);
            assertEquals(at(days.getValuelist21_25(), i) + at(days.getValuelist26_30(), i), all[1][i]);
            assertEquals(at(days.getValuelist31_35(), i) + at(days.getValuelist36_40(), i)
                    + at(days.getValuelist41_45(), i) + at(days.getValuelist46_50(), i), all[2][i]);
            assertEquals(at(days.getValuelist51_55(), i) + at(days.getValuelist56_60(), i)
                    + at(days.getValuelist61_65(), i) + at(days.getValuelist66_70(), i), all[3][i]);
            total += all[0][i];
        }
        assertTrue(total > 0);

        // Men (dropdown row 1) and women (row 2) add up to all.
        ListView drop = (ListView) page.findViewById(R.id.listview_customer_conditionselect);
        int[][] men = new int[4][n];
        drop.performItemClick(null, 1, 1);
        for (int i = 0; i < n; i++) {
            for (int b = 0; b < 4; b++) {
                men[b][i] = (Integer) call(line, "getItem" + (b + 1), i);
            }
        }
        drop.performItemClick(null, 2, 2);
        for (int i = 0; i < n; i++) {
            for (int b = 0; b < 4; b++) {
                assertEquals(all[b][i], men[b][i] + (Integer) call(line, "getItem" + (b + 1), i));
            }
        }
    }

    @Test
    public void pickerSearchBeforeTheShopsArriveFindsNothingUntilTheyDo() throws Exception {
        main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.customerAnalyst)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        final View picker = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // The shops are still on their way: the user closes the waiting dialog with back and searches.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
        waiting.onBackPressed();
        assertFalse(waiting.isShowing());
        EditText keyword = (EditText) picker.findViewById(R.id.search_AutoCompleteTextView);
        keyword.setText("王府井");
        picker.findViewById(R.id.sp_selectok).performClick();
        ListView found = (ListView) picker.findViewById(R.id.shop_soushuo_listview);
        assertEquals(0, found.getAdapter().getCount());

        // Once they are in, the same search finds the shop.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) picker.findViewById(R.id.treelistview)).getAdapter() != null;
            }
        });
        keyword.setText("王府井");
        picker.findViewById(R.id.sp_selectok).performClick();
        assertEquals(1, found.getAdapter().getCount());
    }
}
