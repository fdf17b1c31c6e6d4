/*
 * Drives SplashActivity under Robolectric through its first start and its later starts. The first
 * test accepts the privacy dialog and checks the two-page guide. It checks that only the last
 * page's enter button starts LoginActivity. It then starts the activity again and checks that the
 * guide stays hidden and the login screen follows on a timer. The second test cancels the dialog
 * and checks that the dialog returns on the next start. Within each test, the second start sees
 * what the first one left, which is what both tests rely on.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAcceptsPrivacyShowsGuideThenLogin() throws Exception {
        // setup() runs create, start and resume, so the privacy dialog is already showing when the
        // next line reads it.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.vpager);
        // The pager gets its adapter only after agreeing, and not at once, so the test polls until
        // the adapter is set.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals(2, pager.getAdapter().getCount());
        // Accepting also asks for the permissions the app still lacks.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // The enter button is looked up once and clicked on both pages; on page 0 the click starts
        // nothing, which the null next-started activity shows.
        View enter = pager.findViewById(R.id.tv_login_splash);
        enter.performClick();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Page 1 is the last of the adapter's 2 pages, and there the same button starts
        // LoginActivity.
        pager.setCurrentItem(1);
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The same version again: no dialog and no guide, the login screen after 3 s.
        final SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a start after acceptance the guide pager is hidden, which marks that this path was
        // taken.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewById(R.id.vpager).getVisibility() == View.GONE;
            }
        });
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(again).getNextStartedActivity().getAction());
        // Main looper time moves 2900 ms and then 200 ms more, so the timer must fire between 2.9
        // s and 3.1 s: nothing starts before, LoginActivity starts after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(again).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelledPrivacyAsksAgainNextStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Cancelling finishes the splash screen instead of going on to the guide.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // This second instance shows the dialog again, so a cancel leaves no acceptance behind.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
