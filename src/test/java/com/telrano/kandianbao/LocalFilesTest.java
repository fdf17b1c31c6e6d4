package com.telrano.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrano.kandianbao.activity.FileActivity;
import com.telrano.kandianbao.activity.LocalFileActivity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.singleton.Login_singleton;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The local files screens: browsing the captures folder, the archive by shop or event, the photo
 * viewer and the video player, on files and Localfile rows made the way the live view makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

    private Login_Entity user;
    private File userDir;
    private long clock = System.currentTimeMillis();

    @Before
    public void logIn() throws Exception {
        AppTestSupport.login("demo", "admin", "123456");
        user = Login_singleton.getInfo().getEntity();
        userDir = new File(Environment.getExternalStorageDirectory(), "Pictures/kdb/" + user.getUsername());
        userDir.mkdirs();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.delete(Localfile.class);
            }
        });
        realm.close();
    }

    /** A snapshot as the live view saves it: <user>/<yyyyMMdd>/<HHmmssSSS>.png plus its row. */
    private String snapshot(long shopid, String shopname, long eventid, String event) throws Exception {
        long time = ++clock;
        File dir = new File(userDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time)));
        dir.mkdirs();
        File file = new File(dir, new SimpleDateFormat("HHmmssSSS", Locale.US).format(new Date(time)) + ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        row(time, file.getPath(), 0, shopid, shopname, eventid, event);
        return file.getPath();
    }

    /** A recording as the live view saves it: <user>/abd_kdb_png_<ms>.mp4 plus its row. */
    private String recording(long shopid, String shopname, long eventid, String event) throws Exception {
        long time = ++clock;
        File file = new File(userDir, "abd_kdb_png_" + time + ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[64]);
        out.close();
        row(time, file.getPath(), 1, shopid, shopname, eventid, event);
        return file.getPath();
    }

    private void row(long time, String path, int type, long shopid, String shopname, long eventid, String event) {
        final Localfile f = new Localfile();
        f.setId(time);
        f.setTime(time);
        f.setPath(path);
        f.setType(type);
        f.setShopid(shopid);
        f.setShopname(shopname);
        f.setEventid(eventid);
        f.setEvent(event);
        f.setUserid(user.getId());
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.copyToRealm(f);
            }
        });
        realm.close();
    }

    private static int rows(String path) {
        Realm realm = Realm.getDefaultInstance();
        int n = realm.where(Localfile.class).equalTo("path", path).findAll().size();
        realm.close();
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static int indexOf(AdapterView<?> grid, String path) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (path.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static Bundle bundleOf(Intent intent) {
        return intent.getBundleExtra("bundle");
    }

    /** Titles and files of the archive grid, a title as "#name". */
    private static List<String> archiveRows(FileActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rclv_file_file);
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (list.getAdapter().getItemViewType(i) == 1) {
                rows.add("#" + ((TextView) item.findViewById(R.id.tv_name_title_file)).getText());
            } else {
                rows.add("file");
            }
        }
        return rows;
    }

    @Test
    public void browseFiltersAndDeletesCaptures() throws Exception {
        String photo1 = snapshot(1, "A", 10, "X");
        String photo2 = snapshot(1, "A", 10, "X");
        String video = recording(1, "A", 11, "Y");

        Local_Activity screen = Robolectric.buildActivity(Local_Activity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview_showfile_localfile);
        ListView kinds = (ListView) screen.findViewById(R.id.listview_fileselect_localfile);
        assertEquals(3, grid.getAdapter().getCount());

        kinds.performItemClick(null, 1, 1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(screen.getString(R.string.localfile_text_photos),
                ((TextView) screen.findViewById(R.id.text_title_localfile)).getText().toString());
        kinds.performItemClick(null, 2, 2);
        assertEquals(1, grid.getAdapter().getCount());
        kinds.performItemClick(null, 0, 0);

        // A long press selects, the delete button then removes the chosen files from the folder.
        screen.onItemLongClick(grid, null, indexOf(grid, photo1), 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_delete_localfile).getVisibility());
        screen.findViewById(R.id.image_delete_localfile).performClick();
        confirmDialog();
        assertFalse(new File(photo1).exists());
        assertTrue(new File(photo2).exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.image_delete_localfile).getVisibility());

        // Opening: a photo goes to the gallery at its place among the photos, a video to the player.
        grid.performItemClick(null, indexOf(grid, photo2), 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(GallaryLocalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(photo2, bundleOf(open).getStringArrayList("filepaths").get(bundleOf(open).getInt("index")));
        grid.performItemClick(null, indexOf(grid, video), 0);
        open = shadowOf(screen).getNextStartedActivity();
        assertEquals(VedioPlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video, bundleOf(open).getString("path"));
    }

    @Test
    public void archiveGroupsByShopAndByEvent() throws Exception {
        snapshot(1, "A", 10, "X");
        recording(1, "A", 11, "Y");
        snapshot(2, "B", 10, "X");
        snapshot(1, "A", 10, "X");

        LocalFileActivity index = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
        ListView list = (ListView) index.findViewById(R.id.lv_list_localfile);
        ListView kinds = (ListView) index.findViewById(R.id.lv_filetype_localfile);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("A", ((Localfile) list.getAdapter().getItem(0)).getShopname());
        kinds.performItemClick(null, 1, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("X", ((Localfile) list.getAdapter().getItem(0)).getEvent());

        // One event across shops: grouped by shop.
        list.performItemClick(null, 0, 0);
        Intent byEvent = shadowOf(index).getNextStartedActivity();
        assertEquals(FileActivity.class.getName(), byEvent.getComponent().getClassName());
        FileActivity eventFiles = Robolectric.buildActivity(FileActivity.class, byEvent).setup().get();
        List<String> expected = new ArrayList<>();
        expected.add("#A");
        expected.add("file");
        expected.add("file");
        expected.add("#B");
        expected.add("file");
        assertEquals(expected, archiveRows(eventFiles));

        // One shop across events: grouped by event, in first-seen order; the video filter keeps Y.
        kinds.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        FileActivity shopFiles = Robolectric.buildActivity(FileActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        expected.clear();
        expected.add("#X");
        expected.add("file");
        expected.add("file");
        expected.add("#Y");
        expected.add("file");
        assertEquals(expected, archiveRows(shopFiles));
        ((ListView) shopFiles.findViewById(R.id.lv_filetype_file)).performItemClick(null, 2, 2);
        expected.clear();
        expected.add("#Y");
        expected.add("file");
        assertEquals(expected, archiveRows(shopFiles));
    }

    @Test
    public void archiveDeletesFileAndRow() throws Exception {
        String keep = snapshot(1, "A", 10, "X");
        String gone = snapshot(1, "A", 10, "X");
        Intent intent = new Intent().putExtra("type", 0).putExtra("shopid", 1L).putExtra("eventid", 10L);
        FileActivity screen = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rclv_file_file);
        layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete_file).getVisibility());
        screen.findViewById(R.id.iv_delete_file).performClick();
        confirmDialog();
        assertFalse(new File(gone).exists());
        assertEquals(0, rows(gone));
        assertTrue(new File(keep).exists());
        assertEquals(1, rows(keep));
        assertEquals(2, archiveRows(screen).size());
    }

    @Test
    public void photoViewerSavesSharesAndDeletes() throws Exception {
        String photo = snapshot(1, "A", 10, "X");
        Intent intent = new Intent().putExtra("type", 0).putExtra("shopid", 1L).putExtra("eventid", 10L);
        FileActivity archive = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) archive.findViewById(R.id.rclv_file_file);
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(archive).getNextStartedActivity();
        assertEquals(GallaryLocalActivity.class.getName(), open.getComponent().getClassName());

        GallaryLocalActivity viewer = Robolectric.buildActivity(GallaryLocalActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager_localPicture_detail)).getAdapter().getCount());

        viewer.findViewById(R.id.image_dowml_localfile_detail).performClick();
        confirmDialog();
        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + new File(photo).getName());
        assertTrue(copy.exists());
        assertEquals(new File(photo).length(), copy.length());

        viewer.findViewById(R.id.image_share_localfile_detail).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo, share.getStringExtra("path"));

        viewer.findViewById(R.id.image_delete_localfile_detail).performClick();
        confirmDialog();
        assertFalse(new File(photo).exists());
        assertEquals(0, rows(photo));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void photoOpenedFromBrowserDeletesItsRowToo() throws Exception {
        String photo = snapshot(1, "A", 10, "X");
        Local_Activity screen = Robolectric.buildActivity(Local_Activity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview_showfile_localfile);
        grid.performItemClick(null, indexOf(grid, photo), 0);
        GallaryLocalActivity viewer = Robolectric.buildActivity(GallaryLocalActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        viewer.findViewById(R.id.image_delete_localfile_detail).performClick();
        confirmDialog();
        assertFalse(new File(photo).exists());
        assertEquals(0, rows(photo));
    }

    @Test
    public void videoPlayerPlaysTheRecording() throws Exception {
        String video = recording(1, "A", 11, "Y");
        Local_Activity screen = Robolectric.buildActivity(Local_Activity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gridview_showfile_localfile);
        grid.performItemClick(null, indexOf(grid, video), 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        VedioPlayActivity player = Robolectric.buildActivity(VedioPlayActivity.class, open).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.videoview_vedioplay);
        assertEquals(video, shadowOf(view).getVideoPath());
        assertEquals(new File(video).getName(),
                ((TextView) player.findViewById(R.id.tv_title_vedioplay)).getText().toString());
        player.findViewById(R.id.iv_back_vedioplay).performClick();
        assertTrue(player.isFinishing());
    }
}
