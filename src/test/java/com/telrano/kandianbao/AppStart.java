package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.type;
import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host: Robolectric plays the phone. It starts the stand-in company server
 * on loopback, points the app at it, launches the manifest's launcher activity and walks through
 * the first start and the login, printing the screen shown after each step. Run it with the
 * README's start command; it is no test (surefire does not pick it up by itself).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void show(String step, Activity activity) {
        System.out.println("[start] " + step + ": " + activity.getClass().getSimpleName());
    }

    /** The next screen started, passing over the system's permission request. */
    private static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        final Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        show("launched", splash);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("[start] privacy dialog shown; agreeing");
            privacy.findViewById(R.id.tv_agree).performClick();
        }
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.vpager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        System.out.println("[start] guide shown, " + pager.getAdapter().getCount() + " pages");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        pager.findViewById(R.id.tv_login_splash).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextScreen(splash)).setup().get();
        show("after the guide", login);
        type(login, R.id.et_sname, System.getProperty("sname", "demo"));
        type(login, R.id.et_username, System.getProperty("user", "admin"));
        type(login, R.id.et_password, System.getProperty("password", "123456"));
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextScreen(login);
                return next[0] != null;
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        show("after login", main);
        System.out.println("[start] tab page: " + main.getSupportFragmentManager()
                .findFragmentById(R.id.main_content).getClass().getSimpleName());
    }
}
