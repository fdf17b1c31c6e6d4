package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.kandianbao.adapter.TreeViewAdapter;
import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.bean.TreeElement;
import com.telrano.kandianbao.fragment.BusinessDataFragment;
import com.telrano.kandianbao.view.TreeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The business tab: ranked shops, one shop's KPIs and favourite, a KPI's trend, the shop picker. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    private View page;

    private void openBusinessTab() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        main.getSupportFragmentManager().executePendingTransactions();
        BusinessDataFragment fragment = (BusinessDataFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        page = fragment.getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().size() > 0;
            }
        });
    }

    private List<Homepage_item_entity> rows() {
        List<Homepage_item_entity> rows = new ArrayList<>();
        ListAdapter adapter = ((ListView) page.findViewById(R.id.atlistview)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((Homepage_item_entity) adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void ranksShopsByVisitorsBothWays() throws Exception {
        openBusinessTab();
        List<Homepage_item_entity> r = rows();
        for (int i = 1; i < r.size(); i++) {
            assertTrue(r.get(i - 1).getItem1_value() >= r.get(i).getItem1_value());
        }
        assertTrue(((TextView) page.findViewById(R.id.passager_all)).getText().length() > 0);

        page.findViewById(R.id.item_1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Homepage_item_entity> r = rows();
                return r.size() > 1 && r.get(0).getItem1_value() < r.get(r.size() - 1).getItem1_value();
            }
        });
    }

    @Test
    public void shopScreenShowsTilesAndTogglesFavourite() throws Exception {
        AppTestSupport.mainScreen();
        Intent intent = new Intent().putExtra("shopid", "102").putExtra("shopname", "三里屯店");
        final BusinessDetailsOneActivity one = Robolectric.buildActivity(BusinessDetailsOneActivity.class, intent)
                .setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CharSequence t = ((TextView) one.findViewById(R.id.data_keliuliang_numbers)).getText();
                return t.toString().endsWith("人");
            }
        });
        ShadowToast.reset();
        one.findViewById(R.id.shangye_data_shoucang_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        final BusinessDetailsOneActivity again = Robolectric.buildActivity(BusinessDetailsOneActivity.class, intent)
                .setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(again.findViewById(R.id.shangye_data_shoucang_btn).getBackground())
                        .getCreatedFromResId() == R.drawable.selected_collect;
            }
        });
    }

    @Test
    public void trendScreenListsPeriods() throws Exception {
        AppTestSupport.mainScreen();
        Intent intent = new Intent().putExtra("shopid", "102").putExtra("shopname", "三里屯店")
                .putExtra("js_baobiaoid", "1").putExtra("datetype", "4");
        final BusinessDetailsTwoActivity two = Robolectric.buildActivity(BusinessDetailsTwoActivity.class, intent)
                .setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = ((ListView) two.findViewById(R.id.shangye_detail_listview)).getAdapter();
                return a != null && a.getCount() > 1;
            }
        });
    }

    @Test
    public void pickerOpensTheChosenShop() throws Exception {
        AppTestSupport.mainScreen();
        final ShopArea area = Robolectric.buildActivity(ShopArea.class, new Intent().putExtra("id", 1)).setup().get();
        final TreeView tree = (TreeView) area.findViewById(R.id.treelistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null && tree.getAdapter().getCount() > 0;
            }
        });
        TreeViewAdapter adapter = (TreeViewAdapter) tree.getAdapter();
        int shop = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((TreeElement) adapter.getItem(i)).getNodeType() == 2) {
                shop = i;
                break;
            }
        }
        assertTrue(shop >= 0);
        TreeElement element = (TreeElement) adapter.getItem(shop);
        tree.performItemClick(null, shop, shop);
        Intent next = shadowOf(area).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BusinessDetailsOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(element.getId(), next.getStringExtra("shopid"));
    }
}
