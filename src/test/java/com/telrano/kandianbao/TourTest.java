package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.activity.GlnkPlayActivity;
import com.telrano.kandianbao.activity.RankActivity;
import com.telrano.kandianbao.activity.ShakeActivity;
import com.telrano.kandianbao.bean.Score_Item_List;
import com.telrano.kandianbao.bejson.JsonBean;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs;
import com.telrano.kandianbao.bejson.contactview.PinyinComparator;
import com.telrano.kandianbao.db.History;
import com.telrano.kandianbao.fragment.RoundShop_fragment;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The tour tab against the stand-in server: shops and devices, scoring, ranking, history, shake. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    private View page;

    private void openTourTab() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.roundShop)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        RoundShop_fragment fragment = (RoundShop_fragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        page = fragment.getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ExpandableListAdapter adapter = list().getExpandableListAdapter();
                return adapter != null && adapter.getGroupCount() == 5;
            }
        });
    }

    private ExpandableListView list() {
        return (ExpandableListView) page.findViewById(R.id.expand_list);
    }

    private List<String> letters() {
        List<String> letters = new ArrayList<>();
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            letters.add(((Shopipcs) adapter.getGroup(i)).getInitial());
        }
        return letters;
    }

    /** The inner list of one letter group: a shop row, then its cameras two by two. */
    private ExpandableListView shopsOf(int group) {
        return (ExpandableListView) list().getExpandableListAdapter().getChildView(group, 0, true, null, list());
    }

    @Test
    public void shopsGroupedByInitialOpenTheirDevices() throws Exception {
        openTourTab();
        assertEquals(Arrays.asList("H", "N", "S", "T", "W"), letters());

        // The search box keeps only the shops whose name or pinyin matches.
        EditText search = (EditText) page.findViewById(R.id.et_search);
        search.setText("nanjing");
        assertEquals(Arrays.asList("N"), letters());
        search.setText("");
        assertEquals(5, letters().size());

        // 王府井店 (group W) has two Glnk cameras: the left one opens the shop's device list.
        ExpandableListView shops = shopsOf(4);
        View shopRow = shops.getExpandableListAdapter().getGroupView(0, true, null, shops);
        assertEquals("王府井店", ((TextView) shopRow.findViewById(R.id.shop_name)).getText().toString());
        View cameras = shops.getExpandableListAdapter().getChildView(0, 0, true, null, shops);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens started before
        }
        ((Button) cameras.findViewById(R.id.name)).performClick();
        Intent devices = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoundShop_Devices_info.class.getName(), devices.getComponent().getClassName());
        assertEquals(101, devices.getIntExtra("shopid", 0));

        final RoundShop_Devices_info info = Robolectric.buildActivity(RoundShop_Devices_info.class, devices).setup().get();
        final ListView deviceList = (ListView) info.findViewById(R.id.device_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deviceList.getAdapter().getCount() == 2
                        && ((JsonBean.Result.Shopipcs.Shops.Ipcs) deviceList.getAdapter().getItem(1)).getStatus() == 1;
            }
        });
        deviceList.performItemClick(null, 0, 0);
        Intent live = shadowOf(info).getNextStartedActivity();
        assertEquals(GlnkPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("GLNK0101A", live.getStringExtra("device_id"));
        assertEquals(101, live.getIntExtra("shopid", 0));
    }

    @Test
    public void groupsSortByInitialWithHashLast() {
        List<Shopipcs> groups = new ArrayList<>();
        for (String s : new String[]{"W", "#", "B", "1", "A"}) {
            Shopipcs g = new Shopipcs();
            g.setInitial(s);
            groups.add(g);
        }
        Collections.sort(groups, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (Shopipcs g : groups) {
            order.add(g.getInitial());
        }
        assertEquals(Arrays.asList("1", "A", "B", "W", "#"), order);
    }

    private ShopScoreActivity scoreSheet(String shopid, String submitFlag) throws Exception {
        AppTestSupport.login("demo", "admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopScoreActivity.class);
        intent.putExtra("shopname", "天河城店");
        intent.putExtra("shopid", shopid);
        intent.putExtra("keeper", "keeper");
        intent.putExtra("tel", "13900000104");
        intent.putExtra("submitFlag", submitFlag);
        final ShopScoreActivity sheet = Robolectric.buildActivity(ShopScoreActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView items = (ListView) sheet.findViewById(R.id.score_item_list);
                return items.getAdapter() != null && items.getAdapter().getCount() == 4;
            }
        });
        return sheet;
    }

    private String total(Activity sheet) {
        return ((TextView) sheet.findViewById(R.id.weight_circle)).getText().toString();
    }

    @Test
    public void scoreShopTotalWeightsAndSave() throws Exception {
        final ShopScoreActivity sheet = scoreSheet("104", "1");
        ListView items = (ListView) sheet.findViewById(R.id.score_item_list);
        // Weight rule: each item's highest score is its weight, and the weights make 100.
        int weights = 0;
        for (int i = 0; i < 4; i++) {
            Score_Item_List item = (Score_Item_List) items.getAdapter().getItem(i);
            assertEquals(item.getWeight(), item.getMax_score());
            weights += Integer.parseInt(item.getWeight());
        }
        assertEquals(100, weights);
        // The live total is the sum of the item scores: 22 + 18 + 20 + 17 from the seed.
        assertEquals("77", total(sheet));

        // A new score from the wheel changes the row and the total.
        items.performItemClick(null, 0, 0);
        Intent wheel = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(30, wheel.getBundleExtra("bundle").getInt("max_score"));
        Bundle picked = new Bundle();
        picked.putInt("score", 30);
        shadowOf(sheet).receiveResult(wheel, 1000, new Intent().putExtra("bundle", picked));
        assertEquals("85", total(sheet));

        sheet.findViewById(R.id.score_commit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                return message != null && dialog.isShowing()
                        && sheet.getString(R.string.save_succ).equals(message.getText().toString());
            }
        });
        // Opened again, the sheet shows the saved score.
        assertEquals("85", total(scoreSheet("104", "0")));
    }

    @Test
    public void rankListsShopsAndOpensReadOnlySheet() throws Exception {
        AppTestSupport.login("demo", "admin", "123456");
        final RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        final ListView rows = (ListView) rank.findViewById(R.id.lv_result_rank);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() > 0;
            }
        });
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            int total = Integer.parseInt(
                    ((com.telrano.kandianbao.bean.RankBean.ResultBean.ScoresBean) rows.getAdapter().getItem(i)).getTotal());
            assertTrue(total <= last);
            last = total;
        }
        rows.performItemClick(null, 0, 0);
        Intent sheet = shadowOf(rank).getNextStartedActivity();
        assertEquals(ShopScoreActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("0", sheet.getStringExtra("submitFlag"));
    }

    @Test
    public void historyGroupedByDayReplayAndClear() throws Exception {
        AppTestSupport.login("demo", "admin", "123456");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.delete(History.class);
                long now = System.currentTimeMillis();
                r.copyToRealm(history("EZ0102A", "大厅", "三里屯店", now));
                r.copyToRealm(history("EZ0102A", "大厅", "三里屯店", now - 400L * 24 * 3600 * 1000));
            }
        });
        Shop_History screen = Robolectric.buildActivity(Shop_History.class).setup().get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.detail_recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent replay = shadowOf(screen).getNextStartedActivity();
        assertEquals("EZ0102A", replay.getStringExtra("DeviceSerial"));
        assertEquals(1, replay.getIntExtra("CameraNo", 0));

        screen.findViewById(R.id.btn_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, Realm.getDefaultInstance().where(History.class).findAll().size());
    }

    private static History history(String device, String ipcname, String shopname, long time) {
        History h = new History();
        h.setId(device + time);
        h.setDevice(device);
        h.setCamera("1");
        h.setIpcname(ipcname);
        h.setShopname(shopname);
        h.setTime(time);
        return h;
    }

    @Test
    public void shakePicksACameraAndOpensItsLiveView() throws Exception {
        AppTestSupport.server();
        String json = "{\"status\":true,\"result\":{\"shopipcs\":[{\"initial\":\"W\",\"shops\":[{\"shop_id\":101,"
                + "\"shop_name\":\"王府井店\",\"ipcs\":[{\"device_id\":\"GLNK0101A\",\"name\":\"入口\",\"channel\":1,"
                + "\"login\":\"admin\",\"pwd\":\"123456\",\"device_type\":\"1\"}]}]}]}}";
        JsonBean bean = (JsonBean) new com.telrano.kandianbao.parser.Devices_parser().parse(json);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class);
        intent.putExtra("allipcs", (Serializable) bean.getResult().getShopipcs());
        final ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, intent).setup().get();

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shake.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{20f, 0f, 9.8f}).setTimestamp(1L).build());
        final View result = shake.findViewById(R.id.ll_result);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("王府井店", ((TextView) shake.findViewById(R.id.tv_shopname)).getText().toString());
        result.performClick();
        Intent live = shadowOf(shake).getNextStartedActivity();
        assertEquals(GlnkPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(101, live.getIntExtra("shopid", 0));
    }
}
