package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.type;
import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.activity.ClerkAddActivity;
import com.telrano.kandianbao.activity.ClerkInfoActivity;
import com.telrano.kandianbao.activity.ClerksActivity;
import com.telrano.kandianbao.activity.PushActivity;
import com.telrano.kandianbao.activity.VipAddActivity;
import com.telrano.kandianbao.activity.VipDetailActivity;
import com.telrano.kandianbao.activity.VipInfoActivity;
import com.telrano.kandianbao.activity.VipResultActivity;
import com.telrano.kandianbao.activity.VipResultDetailActivity;
import com.telrano.kandianbao.activity.VipsActivity;
import com.telrano.kandianbao.bean.ClerkBean;
import com.telrano.kandianbao.bean.VipBean;
import com.telrano.kandianbao.bean.VipC2;
import com.telrano.kandianbao.bean.VipD;
import com.telrano.kandianbao.bean.VipFBean;
import com.telrano.kandianbao.bean.VipR;
import com.telrano.kandianbao.fragment.VipFragment;
import com.telrano.kandianbao.manager.ShopManager;
import com.telrano.kandianbao.util.FtpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 9: the new-members tab, a VIP shop's analytics, the visitors of a period and one
 * visitor's visits with the face picture over FTP, making a visitor a VIP, the VIP list and the
 * clerks, all through the real screens against the stand-in server and its FTP side.
 */
@RunWith(RobolectricTestRunner.class)
public class VipClerkTest {

    private static final String YEAR = Calendar.getInstance().get(Calendar.YEAR) + "年";

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    private static Object call(Object owner, String name) throws Exception {
        Method m = owner.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(owner);
    }

    /** Taps a row of the list dialog the screen just opened (the screens use the support dialog). */
    private static void pickItem(int i) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static ListAdapter adapter(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter();
    }

    /** Opens the members tab of the main screen and waits for its shop list. */
    private static VipFragment membersTab() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.vip)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        final VipFragment fragment = (VipFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.atlistview);
        waitFor(() -> list.getAdapter().getCount() > 0
                && !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.srl_vip)).isRefreshing());
        return fragment;
    }

    private static List<VipFBean.ResultBean.ShopsBean> rows(ListView list) {
        List<VipFBean.ResultBean.ShopsBean> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((VipFBean.ResultBean.ShopsBean) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static void sortBy(final VipFragment fragment, int column) throws Exception {
        fragment.getView().findViewById(column).performClick();
        waitFor(() -> !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.srl_vip)).isRefreshing());
    }

    @Test
    public void membersTabSortsSearchesAndOpensShops() throws Exception {
        VipFragment fragment = membersTab();
        View root = fragment.getView();
        ListView list = (ListView) root.findViewById(R.id.atlistview);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_clerks).getVisibility());
        assertEquals(3, ShopManager.getInstance().getShopsBeans().size());

        sortBy(fragment, R.id.item_4);      // clerks, descending
        List<VipFBean.ResultBean.ShopsBean> rows = rows(list);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getShoper() >= rows.get(i).getShoper());
        }
        sortBy(fragment, R.id.item_4);      // same column again: ascending
        rows = rows(list);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getShoper() <= rows.get(i).getShoper());
        }

        ((TextView) root.findViewById(R.id.et_vipf)).setText("王府井");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(VipDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("shopid"));

        ((TextView) root.findViewById(R.id.et_vipf)).setText("三里屯");
        list.performItemClick(null, 0, 0);
        next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void vipShopAnalyticsListsPeriodsAndCharts() throws Exception {
        AppTestSupport.mainScreen();
        Intent intent = new Intent().putExtra("shopid", "101").putExtra("shopname", "王府井店");
        final VipDetailActivity activity = Robolectric.buildActivity(VipDetailActivity.class,
                intent.setClassName("com.telrano.kandianbao", VipDetailActivity.class.getName())).setup().get();
        waitFor(() -> adapter(activity, R.id.vip_listview).getCount() == 7 && field(activity, "vipC") != null);
        VipD first = (VipD) adapter(activity, R.id.vip_listview).getItem(0);
        assertTrue(first.getTime().matches("\\d{4}年\\d{2}月\\d{2}日"));
        VipC2 charts = field(activity, "vipC");
        assertEquals(first.getValue2(), charts.getSexBean().getMale() + charts.getSexBean().getFemale());

        activity.findViewById(R.id.vip_date_radiobtn_year).performClick();
        waitFor(() -> adapter(activity, R.id.vip_listview).getCount() == 1);
        assertEquals(YEAR, ((VipD) adapter(activity, R.id.vip_listview).getItem(0)).getTime());

        View row = adapter(activity, R.id.vip_listview).getView(0, null, (ListView) activity.findViewById(R.id.vip_listview));
        row.findViewById(R.id.tv_more_vip_below).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(YEAR, next.getStringExtra("queryDate"));
        assertEquals("5", next.getStringExtra("queryType"));
    }

    private static VipResultActivity visitorsOfYear() throws Exception {
        AppTestSupport.mainScreen();
        Intent intent = new Intent().setClassName("com.telrano.kandianbao", VipResultActivity.class.getName())
                .putExtra("shopId", "101").putExtra("queryType", "5").putExtra("queryDate", YEAR)
                .putExtra("customerType", "1");
        final VipResultActivity activity = Robolectric.buildActivity(VipResultActivity.class, intent).setup().get();
        waitFor(() -> adapter(activity, R.id.lv_vipresult).getCount() > 1);
        return activity;
    }

    private static List<VipR.ResultBean.DatasBean> visitorRows(Activity activity) {
        List<VipR.ResultBean.DatasBean> rows = new ArrayList<>();
        ListAdapter a = adapter(activity, R.id.lv_vipresult);
        for (int i = 0; i < a.getCount(); i++) {
            rows.add((VipR.ResultBean.DatasBean) a.getItem(i));
        }
        return rows;
    }

    @Test
    public void visitorsAreSortedByTheServerPagedAndSearchedLocally() throws Exception {
        final VipResultActivity activity = visitorsOfYear();
        List<VipR.ResultBean.DatasBean> rows = visitorRows(activity);
        for (int i = 1; i < rows.size(); i++) {         // age, descending
            assertTrue(Integer.parseInt(rows.get(i - 1).getAge()) >= Integer.parseInt(rows.get(i).getAge()));
        }
        final int all = rows.size();

        activity.findViewById(R.id.item_3).performClick();   // visits, descending
        waitFor(() -> adapter(activity, R.id.lv_vipresult).getCount() == all);
        activity.findViewById(R.id.item_3).performClick();   // again: ascending
        waitFor(() -> adapter(activity, R.id.lv_vipresult).getCount() == all);
        rows = visitorRows(activity);
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getNumber() <= rows.get(i).getNumber());
        }

        // paging: two rows a page, each further page appended below the loaded ones
        Field size = VipResultActivity.class.getDeclaredField("pageSize");
        size.setAccessible(true);
        size.setInt(activity, 2);
        activity.findViewById(R.id.item_1).performClick();
        waitFor(() -> adapter(activity, R.id.lv_vipresult).getCount() == 2);
        Field page = VipResultActivity.class.getDeclaredField("pageNo");
        page.setAccessible(true);
        Method more = VipResultActivity.class.getDeclaredMethod("getResult");
        more.setAccessible(true);
        page.setInt(activity, 2);
        more.invoke(activity);
        waitFor(() -> adapter(activity, R.id.lv_vipresult).getCount() == Math.min(4, all));

        String name = visitorRows(activity).get(0).getName();
        type(activity, R.id.et_search_vipresult, name);
        assertEquals(name, visitorRows(activity).get(0).getName());
        type(activity, R.id.et_search_vipresult, "");
        assertEquals(Math.min(4, all), adapter(activity, R.id.lv_vipresult).getCount());
    }

    @Test
    public void visitorVisitsShowTheFaceFromFtpAndTheVisitorBecomesVip() throws Exception {
        membersTab();   // fills the VIP shops the add screen offers
        VipResultActivity visitors = visitorsOfYear();
        List<VipR.ResultBean.DatasBean> rows = visitorRows(visitors);
        int index = -1;
        for (int i = 0; i < rows.size(); i++) {
            if ("1".equals(rows.get(i).getCustomerType())) {
                index = i;
            }
        }
        assertTrue(index >= 0);
        final String name = rows.get(index).getName();
        ((ListView) visitors.findViewById(R.id.lv_vipresult)).performItemClick(null, index, index);
        Intent intent = shadowOf(visitors).getNextStartedActivity();

        final VipResultDetailActivity detail = Robolectric.buildActivity(VipResultDetailActivity.class, intent).setup().get();
        waitFor(() -> adapter(detail, R.id.lv_vipdetail).getCount() > 0 && (Integer) field(detail, "status") != 0);
        assertEquals(1, (int) (Integer) field(detail, "status"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_total_detail)).getText().toString()
                .contains(adapter(detail, R.id.lv_vipdetail).getCount() + ""));
        String url = field(detail, "imageUrl");
        assertTrue(url.startsWith("ftp://") && url.endsWith(".jpg"));
        assertEquals(call(AppTestSupport.server(), "ftpPort"), field(detail, "realPort"));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_right_viptrans).getVisibility());
        detail.findViewById(R.id.iv_right_viptrans).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(VipAddActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(new File(add.getStringExtra("imageLocal")).isFile());

        final VipAddActivity addScreen = Robolectric.buildActivity(VipAddActivity.class, add).setup().get();
        assertEquals(name, ((TextView) addScreen.findViewById(R.id.et_name_vipadd)).getText().toString());
        type(addScreen, R.id.et_phone_vipadd, "13612345678");
        addScreen.findViewById(R.id.tv_store_vipadd).performClick();
        pickItem(0);
        ((TextView) addScreen.findViewById(R.id.tv_birth_vipadd)).setText("1990-01-01");
        addScreen.findViewById(R.id.btn_save_vipadd).performClick();
        waitFor(addScreen::isFinishing);

        final VipsActivity vips = Robolectric.buildActivity(VipsActivity.class).setup().get();
        waitFor(() -> adapter(vips, R.id.lv_vips).getCount() > 0);
        boolean found = false;
        for (int i = 0; i < adapter(vips, R.id.lv_vips).getCount(); i++) {
            found |= name.equals(((VipBean.ResultBean) adapter(vips, R.id.lv_vips).getItem(i)).getVipName());
        }
        assertTrue(found);
    }

    @Test
    public void vipListSearchesAndOpensOne() throws Exception {
        AppTestSupport.mainScreen();
        final VipsActivity vips = Robolectric.buildActivity(VipsActivity.class).setup().get();
        waitFor(() -> adapter(vips, R.id.lv_vips).getCount() > 1);
        type(vips, R.id.et_search_vips, "赵丽");
        assertEquals(1, adapter(vips, R.id.lv_vips).getCount());
        ((ListView) vips.findViewById(R.id.lv_vips)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(vips).getNextStartedActivity();
        assertEquals(VipInfoActivity.class.getName(), intent.getComponent().getClassName());
        VipInfoActivity info = Robolectric.buildActivity(VipInfoActivity.class, intent).setup().get();
        assertEquals("赵丽", ((TextView) info.findViewById(R.id.tv_name_vipinfo)).getText().toString());
        assertEquals("王府井店", ((TextView) info.findViewById(R.id.tv_store_vipinfo)).getText().toString());
    }

    @Test
    public void clerksShowPhotoOverFtpAddAndDelete() throws Exception {
        membersTab();
        final ClerksActivity clerks = Robolectric.buildActivity(ClerksActivity.class).setup().get();
        waitFor(() -> adapter(clerks, R.id.lv_clerks).getCount() == 3);
        type(clerks, R.id.et_search_clerks, "高远");
        assertEquals(1, adapter(clerks, R.id.lv_clerks).getCount());
        type(clerks, R.id.et_search_clerks, "");
        ((ListView) clerks.findViewById(R.id.lv_clerks)).performItemClick(null, 2, 2);
        Intent intent = shadowOf(clerks).getNextStartedActivity();
        assertEquals("马娟", ((ClerkBean.ResultBean) intent.getSerializableExtra("clerk")).getVipName());

        // one clerk: the photo comes over FTP from the address GETFTP names
        final ClerkInfoActivity info = Robolectric.buildActivity(ClerkInfoActivity.class, intent).setup().get();
        waitFor(() -> ((ImageView) info.findViewById(R.id.iv_image_clerkadd)).getDrawable() instanceof BitmapDrawable);

        // add one with a photo from the picture picker
        final ClerkAddActivity add = Robolectric.buildActivity(ClerkAddActivity.class).setup().get();
        add.findViewById(R.id.iv_image_clerkadd).performClick();
        pickItem(1);
        Intent pick = shadowOf(add).getNextStartedActivity();
        File photo = File.createTempFile("clerk", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        type(add, R.id.et_name_clerkadd, "新店员");
        type(add, R.id.et_phone_clerkadd, "13712345678");
        add.findViewById(R.id.et_store_clerkadd).performClick();
        pickItem(0);
        ((TextView) add.findViewById(R.id.et_birth_clerkadd)).setText("1995-05-05");
        add.findViewById(R.id.btn_save).performClick();

        // the new clerk is listed, and its photo landed on the FTP side
        final ClerksActivity again = Robolectric.buildActivity(ClerksActivity.class).setup().get();
        waitFor(() -> adapter(again, R.id.lv_clerks).getCount() == 4);
        type(again, R.id.et_search_clerks, "新店员");
        ((ListView) again.findViewById(R.id.lv_clerks)).performItemClick(null, 0, 0);
        final ClerkInfoActivity added = Robolectric.buildActivity(ClerkInfoActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        waitFor(() -> ((ImageView) added.findViewById(R.id.iv_image_clerkadd)).getDrawable() instanceof BitmapDrawable);

        // delete the first opened clerk after the confirmation
        info.findViewById(R.id.right_clerks).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        final ClerksActivity after = Robolectric.buildActivity(ClerksActivity.class).setup().get();
        waitFor(() -> adapter(after, R.id.lv_clerks).getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(!"马娟".equals(((ClerkBean.ResultBean) adapter(after, R.id.lv_clerks).getItem(i)).getVipName()));
        }
    }

    @Test
    public void ftpAddressNamesItsPortAndMissingFilesGiveNoPicture() throws Exception {
        AppTestSupport.mainScreen();
        int port = (Integer) call(AppTestSupport.server(), "ftpPort");
        String base = "ftp://kdbftp:ftp123456@127.0.0.1";
        assertNotNull(FtpUtil.getImageBitmapFromUrl(base + ":" + port + "/pics/13700000001_101_1.jpg"));
        assertNotNull(FtpUtil.getImageBitmapFromUrl(base + "/pics//13700000001_101_1.jpg", port));
        assertNull(FtpUtil.getImageBitmapFromUrl(base + ":" + port + "/pics/nobody.jpg"));
    }

    @Test
    public void pushNoticeShowsThePayload() {
        Intent intent = new Intent().setClassName("com.telrano.kandianbao", PushActivity.class.getName())
                .putExtra("push", true)
                .putExtra("payload", "赵丽,3,http://127.0.0.1/pics/;kdbftp;ftp123456;face_0.jpg,2024-03-05 10:20");
        PushActivity push = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        assertEquals("赵丽", ((TextView) push.findViewById(R.id.tv_name_detail)).getText().toString());
        assertEquals("第3次识别", ((TextView) push.findViewById(R.id.tv_total_detail)).getText().toString());
        assertTrue(((TextView) push.findViewById(R.id.tv_time_detail)).getText().toString().contains("2024-03-05 10:20"));
    }
}
