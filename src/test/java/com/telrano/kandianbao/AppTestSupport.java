package com.telrano.kandianbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telrano.kandianbao.urls.HttpParameter;

import companyserver.CompanyServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the stand-in company server on loopback, which the app finds through the
 * service look-up setting, and ways to wait for the app's background HTTP calls.
 */
public final class AppTestSupport {

    private static CompanyServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once and points the app's service look-up at it. */
    public static synchronized CompanyServer server() throws Exception {
        if (server == null) {
            server = CompanyServer.start(0);
        }
        System.setProperty("kandianbao.service", server.serviceUrl());
        HttpParameter.SERVICE = server.serviceUrl();
        return server;
    }

    /** Starts a new stand-in server from its seed data, for tests that change the data. */
    public static synchronized CompanyServer freshServer() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /** Starts the stand-in server again on its port: it has forgotten who logged in. */
    public static synchronized CompanyServer restartServer() throws Exception {
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        server = CompanyServer.start(port);
        return server;
    }

    /** Runs the main looper until the condition holds (the HTTP calls answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits until an alert dialog shows, and returns it. */
    public static AlertDialog shownAlertDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Waits until the value has stayed the same for a while: for screens that ask the server more
     * than once and replace what they show with each answer.
     */
    public static void settle(final Callable<Object> value) throws Exception {
        final Object[] seen = {null, 0};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Thread.sleep(30);
                Object now = value.call();
                seen[1] = now == seen[0] ? (Integer) seen[1] + 1 : 0;
                seen[0] = now;
                return (Integer) seen[1] >= 10;
            }
        });
    }

    /** Logs in through the login screen and returns the intent it starts, or null when refused. */
    public static Intent login(String sname, String user, String password) throws Exception {
        server();
        final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity activity = controller.get();
        type(activity, R.id.et_sname, sname);
        type(activity, R.id.et_username, user);
        type(activity, R.id.et_password, password);
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null || ShadowToast.getLatestToast() != null;
            }
        });
        return started[0];
    }

    /** Logs in as the seed's manager with every right and opens the main screen. */
    public static MainActivity mainScreen() throws Exception {
        Intent intent = login("demo", "admin", "123456");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
