package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.bean.HeatTitleBean;
import com.telrano.kandianbao.fragment.HeatFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hot-shops tab against the stand-in server: grouping by initial, region filter, star, call. */
@RunWith(RobolectricTestRunner.class)
public class HeatFragmentTest {

    private MainActivity main;
    private View page;

    private void openHeatTab() throws Exception {
        main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.heat)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        HeatFragment fragment = (HeatFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        page = fragment.getView();
        waitForShops(5);
    }

    private ExpandableListView list() {
        return (ExpandableListView) page.findViewById(R.id.expand_list);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(((HeatTitleBean) adapter.getGroup(i)).getShop().getShopName());
        }
        return names;
    }

    private void waitForShops(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getExpandableListAdapter().getGroupCount() == count;
            }
        });
    }

    private int group(String name) {
        return names().indexOf(name);
    }

    private View groupView(String name) {
        return list().getExpandableListAdapter().getGroupView(group(name), true, null, list());
    }

    private String favourite(String name) {
        return ((HeatTitleBean) list().getExpandableListAdapter().getGroup(group(name))).getShop().getFavourite();
    }

    private void pickRegion(int province, Integer city) {
        page.findViewById(R.id.heat_whole).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView root = (ListView) popup.getContentView().findViewById(R.id.root_listview);
        root.performItemClick(null, province, province);
        if (city != null) {
            ListView sub = (ListView) popup.getContentView().findViewById(R.id.sub_listview);
            sub.performItemClick(null, city, city);
        }
    }

    @Test
    public void listGroupsByInitialAndFiltersByRegion() throws Exception {
        openHeatTab();
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            letters.add(((HeatTitleBean) adapter.getGroup(i)).getLetter());
            assertTrue(list().isGroupExpanded(i));
        }
        assertEquals(Arrays.asList("H", "N", "S", "T", "W"), letters);
        assertEquals(Arrays.asList("海岸城店", "南京路店", "三里屯店", "天河城店", "王府井店"), names());
        TextView letter = (TextView) groupView("南京路店").findViewById(R.id.tv_letter);
        assertEquals("N", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());

        // 广东 → 深圳市 (root row 3, its city row 2), then all of 广东 (city row 0), then all (root row 0).
        pickRegion(3, 2);
        waitForShops(1);
        assertEquals(Arrays.asList("海岸城店"), names());
        assertEquals("深圳市", ((TextView) page.findViewById(R.id.heat_whole)).getText().toString());
        pickRegion(3, 0);
        waitForShops(2);
        assertEquals(Arrays.asList("海岸城店", "天河城店"), names());
        assertEquals("广东", ((TextView) page.findViewById(R.id.heat_whole)).getText().toString());
        pickRegion(0, null);
        waitForShops(5);
    }

    @Test
    public void starChangesTheNextListAndTheFavouritesView() throws Exception {
        openHeatTab();
        assertEquals("yes", favourite("天河城店"));
        assertEquals("no", favourite("王府井店"));

        groupView("王府井店").findViewById(R.id.iv_star).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "yes".equals(favourite("王府井店"));
            }
        });
        ImageView star = (ImageView) groupView("王府井店").findViewById(R.id.iv_star);
        assertEquals(R.drawable.select_bluecollect, shadowOf(star.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.collect).performClick();
        waitForShops(2);
        assertEquals(Arrays.asList("天河城店", "王府井店"), names());

        groupView("王府井店").findViewById(R.id.iv_star).performClick();
        waitForShops(1);
        assertEquals(Arrays.asList("天河城店"), names());

        page.findViewById(R.id.collect).performClick();
        waitForShops(5);
        assertEquals("no", favourite("王府井店"));
    }

    @Test
    public void callAsksThenDialsTheShopHead() throws Exception {
        openHeatTab();
        groupView("王府井店").findViewById(R.id.iv_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000101", call.getDataString());
    }
}
