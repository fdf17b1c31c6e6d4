package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.fragment.CustomerFragment;
import com.telrano.kandianbao.util.DataUtilWeek;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customers tab: shops ranked by visitors, men or women, favourites, period, details, search, share. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    private MainActivity main;
    private CustomerFragment fragment;
    private View page;

    private void openCustomerTab() throws Exception {
        main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.customer)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        fragment = (CustomerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        page = fragment.getView();
        waitForRows(5);
    }

    private ListView list() {
        return (ListView) page.findViewById(R.id.atlistview);
    }

    private List<Homepage_item_entity> rows() {
        List<Homepage_item_entity> rows = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((Homepage_item_entity) adapter.getItem(i));
        }
        return rows;
    }

    private void waitForRows(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter() != null && list().getAdapter().getCount() == count;
            }
        });
    }

    /** Waits until the first row satisfies the check (a reply replaced the rows). */
    private void waitForOrder(final boolean visitorsAscending) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Homepage_item_entity> r = rows();
                return r.size() == 5 && (r.get(0).getItem1_value() <= r.get(4).getItem1_value()) == visitorsAscending
                        && r.get(0).getItem1_value() != r.get(4).getItem1_value();
            }
        });
    }

    @Test
    public void ranksShopsByVisitorsBothWaysAndByMen() throws Exception {
        openCustomerTab();
        List<Homepage_item_entity> r = rows();
        for (int i = 1; i < r.size(); i++) {
            assertTrue(r.get(i - 1).getItem1_value() >= r.get(i).getItem1_value());
            // visitors are men plus women
            assertEquals(r.get(i).getItem1_value(), r.get(i).getItem2_value() + (int) r.get(i).getItem3_value());
        }

        page.findViewById(R.id.item_1).performClick();
        waitForOrder(true);
        r = rows();
        for (int i = 1; i < r.size(); i++) {
            assertTrue(r.get(i - 1).getItem1_value() <= r.get(i).getItem1_value());
        }

        page.findViewById(R.id.item_2).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Homepage_item_entity> r = rows();
                for (int i = 1; i < r.size(); i++) {
                    if (r.get(i - 1).getItem2_value() < r.get(i).getItem2_value()) {
                        return false;
                    }
                }
                return r.size() == 5;
            }
        });
    }

    @Test
    public void favouritesFilterKeepsOnlyFollowedShops() throws Exception {
        openCustomerTab();
        int followed = 0;
        for (Homepage_item_entity e : rows()) {
            followed += e.getFav();
        }
        assertTrue(followed > 0 && followed < 5);
        page.findViewById(R.id.customer_top_collect).performClick();
        waitForRows(followed);
        for (Homepage_item_entity e : rows()) {
            assertEquals(1, e.getFav());
        }
        page.findViewById(R.id.customer_top_collect).performClick();
        waitForRows(5);
    }

    @Test
    public void pickedPeriodReachesTheRequest() throws Exception {
        openCustomerTab();
        assertEquals(DataUtilWeek.getWeek(new Date()), CustomerFragment.param_currentTime_customerAnaylisist);

        // The calendar answers: the year before last, as a whole year (the seed has no visitors then).
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        Bundle bundle = new Bundle();
        bundle.putInt("queryType", 5);
        bundle.putInt("year", year);
        bundle.putString("time", year + "年");
        Intent data = new Intent().putExtra("bundle", bundle);
        page.findViewById(R.id.select_time).performClick();
        fragment.onActivityResult(9999, 1000, data);
        assertEquals(5, CustomerFragment.queryType_customAnalysist);
        assertEquals(String.valueOf(year), CustomerFragment.param_currentTime_customerAnaylisist);

        assertTrue(rows().get(0).getItem1_value() > 0);
        try {
            fragment.onResume();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows().size() == 5 && rows().get(0).getItem1_value() == 0;
                }
            });
        } finally {
            CustomerFragment.queryType_customAnalysist = 3;
        }
    }

    @Test
    public void rowOpensDetailsSearchOpensPickerShareOpensSheet() throws Exception {
        openCustomerTab();
        Homepage_item_entity first = rows().get(0);
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(String.valueOf(first.getShopId()), details.getStringExtra("shopid"));
        assertEquals(first.getShopName(), details.getStringExtra("shopname"));

        page.findViewById(R.id.search).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopArea.class.getName(), picker.getComponent().getClassName());
        assertEquals(10, picker.getIntExtra("id", 1));

        page.findViewById(R.id.customer_top_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getStringExtra("path"));
        assertTrue(share.getStringExtra("path").endsWith(".png"));
    }
}
