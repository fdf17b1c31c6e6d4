/*
 * Tests the main screen after login: the menu's user name, the fragment each tab shows according
 * to the user's rights, and logout. shown() reads the fragment currently in main_content.
 * executePendingTransactions runs before each read because switching tabs commits fragment
 * transactions that have not run yet.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.fragment.BusinessDataFragment;
import com.telrano.kandianbao.fragment.NoRoot_fragment;
import com.telrano.kandianbao.fragment.RoundShop_fragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void tabsFollowRightsAndLogoutReturnsToLogin() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        assertEquals("管理员", ((TextView) main.findViewById(R.id.tv_menu_user)).getText().toString());
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof BusinessDataFragment);
        ((RadioButton) main.findViewById(R.id.roundShop)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof RoundShop_fragment);
        // Its shop list answers before logging out, so the answer does not land in the next test.
        final ExpandableListView shops = (ExpandableListView) shown(main).getView().findViewById(R.id.expand_list);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getExpandableListAdapter() != null;
            }
        });

        // Logout must start LoginActivity and finish the main screen.
        main.findViewById(R.id.menu_logout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingRightShowsNoRootPage() throws Exception {
        // The viewer user lacks the right that the shop tour tab needs, so checking that tab shows
        // NoRoot_fragment instead of RoundShop_fragment.
        Intent intent = login("demo", "viewer", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((RadioButton) main.findViewById(R.id.roundShop)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof NoRoot_fragment);
    }
}
