/*
 * Opens each side-menu screen from a logged-in main screen and checks what it shows or sends:
 * feedback posted to the test server, knowledge articles with a retry after the server loses the
 * login, glossary pages, help actions, user info, and the content and share screens. fromMenu
 * builds a new main screen on each call, clicks one entry and builds the started screen from its
 * intent. Server answers arrive asynchronously, so tests poll with waitFor, resetting ShadowToast
 * first when a toast is the signal.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telrano.kandianbao.activity.ShareWeiActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens of the main screen's side menu, opened from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuScreensTest {

    /** Logs in, taps the side menu entry and opens the screen it starts. */
    private static <T extends Activity> T fromMenu(int item, Class<T> screen) throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        main.findViewById(item).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the entry starts a screen other than the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RatingBar bar(Activity activity, int id) {
        return (RatingBar) activity.findViewById(id);
    }

    /**
     * Polls until any toast exists; callers reset ShadowToast first so an older toast cannot end
     * the wait.
     */
    private static void waitForToast() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void feedbackIsPostedAndTheFormResets() throws Exception {
        // A fresh server makes the count in its reply start at 1.
        AppTestSupport.freshServer();
        Option_Activity option = fromMenu(R.id.menu_option, Option_Activity.class);
        // Only two bars change, 5 and 1, while the rest keep their defaults.
        bar(option, R.id.anzhuang_progressbar).setRating(5);
        bar(option, R.id.keliutongji_progressbar).setRating(1);
        AppTestSupport.type(option, R.id.feed_back_edittext, "希望增加周报");
        ShadowToast.reset();
        option.findViewById(R.id.feed_back_ok_btn).performClick();
        waitForToast();

        // The server takes feedback only with all five ratings.
        assertEquals("感谢您的反馈(第1条)", ShadowToast.getTextOfLatestToast());
        // After a successful post the form resets: both changed bars read 3 again and the text box
        // is empty.
        assertEquals(3f, bar(option, R.id.anzhuang_progressbar).getRating(), 0f);
        assertEquals(3f, bar(option, R.id.keliutongji_progressbar).getRating(), 0f);
        assertEquals("", ((EditText) option.findViewById(R.id.feed_back_edittext)).getText().toString());
    }

    @Test
    public void feedbackWithoutTextShowsTheServersAnswerAndKeepsTheRatings() throws Exception {
        Option_Activity option = fromMenu(R.id.menu_option, Option_Activity.class);
        bar(option, R.id.jiemiantiyan_progressbar).setRating(4);
        ShadowToast.reset();
        // With no text the server replies with its own message, and the screen keeps the rating of
        // 4.
        option.findViewById(R.id.feed_back_ok_btn).performClick();
        waitForToast();

        assertEquals("请填写意见内容", ShadowToast.getTextOfLatestToast());
        assertEquals(4f, bar(option, R.id.jiemiantiyan_progressbar).getRating(), 0f);
    }

    @Test
    public void knowledgeListsArticlesNewestFirstAndOpensOne() throws Exception {
        KnowledgeClass knowledge = fromMenu(R.id.menu_knowledge, KnowledgeClass.class);
        final ListView list = (ListView) knowledge.findViewById(R.id.know_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The server returns four articles, newest first. A missing sender shows only the label,
        // as in the third row.
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("如何提升提袋率", ((TextView) first.findViewById(R.id.knowledge_title_text)).getText().toString());
        assertEquals("发送人：运营部", ((TextView) first.findViewById(R.id.knowledge_author_text)).getText().toString());
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("发送人：", ((TextView) third.findViewById(R.id.knowledge_author_text)).getText().toString());

        list.performItemClick(first, 0, 0);
        Intent intent = shadowOf(knowledge).getNextStartedActivity();
        assertEquals(KnowledgeWebActivity.class.getName(), intent.getComponent().getClassName());
        // The article's address is passed on unchanged as the url extra and loaded into the
        // WebView as is.
        assertEquals("about:blank", intent.getStringExtra("url"));
        KnowledgeWebActivity web = Robolectric.buildActivity(KnowledgeWebActivity.class, intent).setup().get();
        assertEquals("about:blank", shadowOf((WebView) web.findViewById(R.id.zhishiketang_WebView)).getLastLoadedUrl());
        web.findViewById(R.id.knowledge_web_back).performClick();
        assertTrue(web.isFinishing());

        // the server restarted and forgot the login: the refusal offers a retry, which asks again
        AppTestSupport.restartServer();
        // Rebuilding the screen from the same intent sends a new request, which the restarted
        // server refuses. Logging in again before pressing retry lets the second request load all
        // four articles.
        final KnowledgeClass again = Robolectric.buildActivity(KnowledgeClass.class, knowledge.getIntent()).setup().get();
        AlertDialog refused = AppTestSupport.shownAlertDialog();
        assertEquals(again.getString(R.string.requestfailed), shadowOf(refused).getMessage().toString());
        AppTestSupport.login("demo", "admin", "123456");
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ListView list2 = (ListView) again.findViewById(R.id.know_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list2.getAdapter() != null && list2.getAdapter().getCount() == 4;
            }
        });
    }

    @Test
    public void glossaryOpensEachKpiPageOnTheCompanyServer() throws Exception {
        Nouns_Activity nouns = fromMenu(R.id.menu_nouns, Nouns_Activity.class);
        nouns.findViewById(R.id.nouns_relative_jikeli).performClick();
        Intent intent = shadowOf(nouns).getNextStartedActivity();
        // Each KPI entry opens the same server page with its own anchor and title, for example
        // #jkl here and #kll for the next entry.
        assertEquals(AppTestSupport.server().baseUrl() + "/app/appnouns.html#jkl", intent.getStringExtra("url"));
        assertEquals("集客力", intent.getStringExtra("title"));

        nouns.findViewById(R.id.nouns_keliuliang_text).performClick();
        assertTrue(shadowOf(nouns).getNextStartedActivity().getStringExtra("url").endsWith("#kll"));

        // The page shows the title extra and loads exactly the url extra.
        Nouns_Webview_Activity page = Robolectric.buildActivity(Nouns_Webview_Activity.class, intent).setup().get();
        assertEquals("集客力", text(page, R.id.nouns_web_title_text));
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.nouns_WebView)).getLastLoadedUrl());
    }

    @Test
    public void helpDialsTheHotlineAndCopiesTheAccountNames() throws Exception {
        Help_Activity help = fromMenu(R.id.menu_help, Help_Activity.class);
        // The hotline tap opens the dialer with a tel: URI built from the number in resources.
        help.findViewById(R.id.help_call).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + help.getString(R.string.bangzhufuwu_kefudianhua_info), dial.getData().toString());

        // Each account row copies its resource name to the clipboard, and the second tap replaces
        // the first.
        help.findViewById(R.id.rl_gongzhong).performClick();
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(help.getString(R.string.bangzhufuwu_keliutongji), clipboard.getText().toString());
        help.findViewById(R.id.rl_dingyue).performClick();
        assertEquals(help.getString(R.string.bangzhufuwu_kandianbaoabd), clipboard.getText().toString());
    }

    @Test
    public void userInfoShowsTheLoggedInUser() throws Exception {
        User_Info_Activity info = fromMenu(R.id.menu_user_info, User_Info_Activity.class);
        // These values come from the logged-in test user's profile.
        assertEquals("管理员", text(info, R.id.uname));
        assertEquals("13800000000", text(info, R.id.utel));
        assertEquals("区域经理", text(info, R.id.roal));
    }

    @Test
    public void contentAndShareSheetShowWhatTheirExtrasSay() throws Exception {
        // mainScreen only logs in here; the content screen shows its content extra unchanged.
        AppTestSupport.mainScreen();
        Intent message = new Intent().putExtra("content", "今日客流已更新");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, message).setup().get();
        assertEquals("今日客流已更新", text(content, R.id.content));

        // No WeChat on this phone: its twins show, and tapping one says so.
        Intent all = new Intent().putExtra("url", "http://127.0.0.1/share").putExtra("flag", 0);
        ShareWeiActivity share = Robolectric.buildActivity(ShareWeiActivity.class, all).setup().get();
        assertEquals(View.GONE, share.findViewById(R.id.share_wx).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_wx_uninstalled).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_wb).getVisibility());
        ShadowToast.reset();
        share.findViewById(R.id.share_wx_uninstalled).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Tapping the dark background finishes the share sheet.
        share.findViewById(R.id.black_bg).performClick();
        assertTrue(share.isFinishing());

        // With flag 1 the second share target also hides and its placeholder shows, while with
        // flag 0 it stayed visible.
        Intent wechatOnly = new Intent().putExtra("url", "http://127.0.0.1/share").putExtra("flag", 1);
        ShareWeiActivity only = Robolectric.buildActivity(ShareWeiActivity.class, wechatOnly).setup().get();
        assertEquals(View.GONE, only.findViewById(R.id.share_wb).getVisibility());
        assertEquals(View.VISIBLE, only.findViewById(R.id.share_wb_uninstall).getVisibility());
    }
}
