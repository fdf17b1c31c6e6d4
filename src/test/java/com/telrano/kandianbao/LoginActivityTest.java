/*
 * Tests login against the AppTestSupport server. A good login must open the main screen, fill the
 * login singleton, save the server name and password, and point HttpParameter's addresses at that
 * server. A wrong password, an unknown server name, an empty user name and an unreachable service
 * lookup must each end in a toast instead.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.login;
import static com.telrano.kandianbao.AppTestSupport.type;
import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each test first makes the AppTestSupport server available through server(), the same object
     * the first test reads the base URL from.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void loginFindsServerKeepsSessionAndOpensMain() throws Exception {
        Intent main = login("demo", "admin", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("admin", Login_singleton.getInfo().getEntity().getUsername());
        // The admin user's rights must include "4".
        assertTrue(Login_singleton.getInfo().getEntity().getRoot().contains("4"));
        // The login address must begin with the test server's base URL, showing that the service
        // lookup pointed the app at that server.
        assertTrue(HttpParameter.LOGIN.startsWith(AppTestSupport.server().baseUrl()));
        SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE);
        assertEquals("123456", info.getString("pwd", null));
        assertEquals("demo", info.getString("sname", null));
    }

    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        assertEquals(null, login("demo", "admin", "wrong"));
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // An unknown server name gets a fixed message, whereas the wrong password only needs some
        // non-empty server text.
        assertEquals(null, login("nosuch", "admin", "123456"));
        assertEquals("无效的服务器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldOrUnreachableServerIsCaught() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_sname, "demo");
        type(activity, R.id.et_username, "");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.login_empty_username), ShadowToast.getTextOfLatestToast());

        // Overwrites the static SERVICE address with port 9 on localhost so the next lookup cannot
        // reach a service, and the screen should report its loadfailed text.
        HttpParameter.SERVICE = "http://127.0.0.1:9/abdWebService/Service/service/getService.json";
        type(activity, R.id.et_username, "admin");
        type(activity, R.id.et_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        final String failed = activity.getString(R.string.loadfailed);
        // The failure arrives asynchronously, so the test polls for that toast.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
