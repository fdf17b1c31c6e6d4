/*
 * Runs end-to-end Robolectric tests of captured files. Each test opens a live view from an intent
 * and takes snapshots or recordings through its buttons and event dialog, which adds Localfile
 * rows to the default Realm. It then opens either the live view's captures browser or the side
 * menu's archive and checks grid contents, grouping, deletion of both file and row, and the photo
 * viewer and video player. The tests share three things: the Localfile table that logIn empties,
 * the main screen field, and the main looper that idle() drains after UI steps. Captures are
 * always taken before the screens that list them are built.
 */
package com.telrano.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.telrano.kandianbao.activity.GlnkPlayActivity;
import com.telrano.kandianbao.activity.LocalFileActivity;
import com.telrano.kandianbao.db.Localfile;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The local files screens from where the program starts them: the side menu's archive (by shop or
 * by event) and the live view's local icon (the captures folder), on snapshots and recordings
 * taken with the live view's own buttons; the photo viewer and the video player they open.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {

    /** The seed's events, in the order the live view's event dialog lists them. */
    private static final int CLEAN = 0;
    /**
     * Index 1 in the event dialog. Every record() call here passes it, so every recording in these
     * tests belongs to this event.
     */
    private static final int DISPLAY = 1;

    /**
     * Set by logIn before each test. archive() clicks its side menu and reads its next started
     * activity; liveView only uses it as the intent's Context.
     */
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // A phone's storage is mounted; the live view takes no snapshot otherwise.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = AppTestSupport.mainScreen();
        // All Localfile rows are deleted in one transaction, so each test starts with an empty
        // archive. Counts such as before + 1 and positions such as the archive's row 0 then depend
        // only on that test's own captures.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.delete(Localfile.class);
            }
        });
        // Closes this reference after the transaction; the rows helpers open their own instance
        // each time they are called.
        realm.close();
    }

    /**
     * Runs every task queued on the main looper, so posted UI work such as dialog picks or screen
     * startup finishes before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The live view as the tour's device list opens it for a shop's first camera. */
    private GlnkPlayActivity liveView(String device, int shopid, String shopname) {
        // The extras carry device, channel, credentials and shop. The tests later expect the shop
        // name given here as an archive row, for example 王府井店 as the first shop.
        Intent intent = new Intent(main, GlnkPlayActivity.class);
        intent.putExtra("device_id", device);
        intent.putExtra("device_name", "入口");
        intent.putExtra("channel", 1);
        intent.putExtra("login", "admin");
        intent.putExtra("pwd", "123456");
        intent.putExtra("shopname", shopname);
        intent.putExtra("shopid", shopid);
        // setup() takes the activity through create, start and resume; idle() then lets work
        // posted during startup run.
        GlnkPlayActivity live = Robolectric.buildActivity(GlnkPlayActivity.class, intent).setup().get();
        idle();
        return live;
    }

    /** Picks an event in the dialog the snapshot and record buttons open. */
    private static void pickEvent(int event) throws Exception {
        // Polls until the latest dialog is a support-library AlertDialog that is showing, because
        // the button may open it only after posted work. A framework AlertDialog does not satisfy
        // this check.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing();
            }
        });
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, event, event);
        // The click above used the event as both position and id, so CLEAN picks the first list
        // entry. Idling lets the capture started by that pick proceed.
        idle();
    }

    /** Takes a snapshot with the live view's button and returns the path of the row it adds. */
    private static String snapshot(GlnkPlayActivity live, int event) throws Exception {
        // Counted before the click so the wait can tell when exactly one row has been added; in a
        // fresh test the first snapshot sees 0 and the second sees 1.
        final int before = rows().size();
        live.findViewById(R.id.control_snapshot).performClick();
        pickEvent(event);
        // The row may be saved asynchronously, so this polls until the table has grown by exactly
        // one.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().size() == before + 1;
            }
        });
        // Index before is taken as the new row, which holds only if findAll returns rows in
        // insertion order, as these tests rely on.
        return rows().get(before).getPath();
    }

    /** Starts and stops a recording with the live view's button and returns its path. */
    private static String record(GlnkPlayActivity live, int event) throws Exception {
        // The first click opens the event dialog and, once an event is picked, recording starts;
        // the second click stops it.
        live.findViewById(R.id.control_video).performClick();
        pickEvent(event);
        live.findViewById(R.id.control_video).performClick();
        // Unlike snapshot there is no wait: after idling, the last row in the table is taken as
        // the recording.
        idle();
        List<Localfile> all = rows();
        return all.get(all.size() - 1).getPath();
    }

    /**
     * copyFromRealm detaches the rows, so the returned objects stay readable after the instance is
     * closed.
     */
    private static List<Localfile> rows() {
        Realm realm = Realm.getDefaultInstance();
        List<Localfile> rows = realm.copyFromRealm(realm.where(Localfile.class).findAll());
        realm.close();
        return rows;
    }

    /**
     * Counts rows whose path equals the given path; the tests expect 0 after a delete and 1 for a
     * file that was kept.
     */
    private static int rows(String path) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Localfile> found = realm.where(Localfile.class).equalTo("path", path).findAll();
        realm.close();
        return found.size();
    }

    /** The captures folder, opened with the live view's local icon. */
    private static Local_Activity browser(GlnkPlayActivity live) {
        // The click only records an intent on the shadow, and the browser is built from that
        // intent so it receives the extras the live view passed.
        live.findViewById(R.id.iv_local_glnk).performClick();
        return Robolectric.buildActivity(Local_Activity.class, shadowOf(live).getNextStartedActivity()).setup().get();
    }

    /** The archive, opened with the side menu's "本地文件" entry. */
    private LocalFileActivity archive() {
        main.findViewById(R.id.menu_local).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails early if the menu entry starts any screen other than the archive.
        assertEquals(LocalFileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LocalFileActivity.class, intent).setup().get();
    }

    /** The archive's files of its row at position, by shop (kind 0) or by event (kind 1). */
    private static FileActivity files(LocalFileActivity archive, int kind, int position) {
        ((ListView) archive.findViewById(R.id.lv_filetype_localfile)).performItemClick(null, kind, kind);
        ((ListView) archive.findViewById(R.id.lv_list_localfile)).performItemClick(null, position, position);
        // The first click chooses the grouping (0 by shop, 1 by event) and the second the row at
        // position; for example files(archive, 1, 0) opens the first event's files.
        Intent intent = shadowOf(archive).getNextStartedActivity();
        return Robolectric.buildActivity(FileActivity.class, intent).setup().get();
    }

    /**
     * Presses the positive button of the latest framework AlertDialog, which is the confirm step
     * of each delete and of the viewer's save; assertNotNull fails if no dialog was shown.
     */
    private static void confirmDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Measures and lays out the list at 1080 by 1920 by hand so it binds view holders that
     * findViewHolderForAdapterPosition can return.
     */
    private static RecyclerView grid(FileActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rclv_file_file);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The archive grid, a title as "#name" and a file as its name. */
    private static List<String> archiveRows(FileActivity screen) {
        RecyclerView list = grid(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // View type 1 is a group title, read from its title view. Any other type is written
            // only as "file", so lists compare structure such as [#店面整洁, file, file].
            if (list.getAdapter().getItemViewType(i) == 1) {
                rows.add("#" + ((TextView) item.findViewById(R.id.tv_name_title_file)).getText());
            } else {
                rows.add("file");
            }
        }
        return rows;
    }

    /**
     * Returns the first adapter position whose item equals the path string, or -1 when none
     * matches.
     */
    private static int indexOf(AdapterView<?> grid, String path) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (path.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The viewer's extras sit in a nested Bundle under the key "bundle", which holds the list of
     * photo paths.
     */
    private static Bundle bundleOf(Intent intent) {
        return intent.getBundleExtra("bundle");
    }

    @Test
    public void browserFiltersCapturesAndDeletesFilesWithTheirRows() throws Exception {
        GlnkPlayActivity live = liveView("GLNK0101A", 101, "王府井店");
        String photo1 = snapshot(live, CLEAN);
        String photo2 = snapshot(live, CLEAN);
        record(live, DISPLAY);

        Local_Activity screen = browser(live);
        GridView grid = (GridView) screen.findViewById(R.id.gridview_showfile_localfile);
        ListView kinds = (ListView) screen.findViewById(R.id.listview_fileselect_localfile);
        // Two photos plus one recording make 3 items. Kinds position 1 leaves the 2 photos and
        // sets the photos title, and position 2 leaves the 1 recording.
        assertEquals(3, grid.getAdapter().getCount());
        kinds.performItemClick(null, 1, 1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(screen.getString(R.string.localfile_text_photos),
                ((TextView) screen.findViewById(R.id.text_title_localfile)).getText().toString());
        kinds.performItemClick(null, 2, 2);
        assertEquals(1, grid.getAdapter().getCount());
        // Back to all files, so indexOf looks up photo1 in the full grid.
        kinds.performItemClick(null, 0, 0);

        // A long press selects; the delete button removes the file and the archive's row of it.
        screen.onItemLongClick(grid, null, indexOf(grid, photo1), 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_delete_localfile).getVisibility());
        screen.findViewById(R.id.image_delete_localfile).performClick();
        confirmDialog();
        // The chosen file and its Localfile row are gone while the other photo and its row stay.
        // The grid drops from 3 to 2, and the delete button hides again.
        assertFalse(new File(photo1).exists());
        assertEquals(0, rows(photo1));
        assertTrue(new File(photo2).exists());
        assertEquals(1, rows(photo2));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.image_delete_localfile).getVisibility());
    }

    @Test
    public void archiveGroupsAShopByEventAndAnEventByShop() throws Exception {
        GlnkPlayActivity wangfujing = liveView("GLNK0101A", 101, "王府井店");
        snapshot(wangfujing, CLEAN);
        record(wangfujing, DISPLAY);
        snapshot(wangfujing, CLEAN);
        snapshot(liveView("GLNK0103A", 103, "南京路店"), CLEAN);

        LocalFileActivity archive = archive();
        ListView list = (ListView) archive.findViewById(R.id.lv_list_localfile);
        // Three captures from one shop and one from a second shop give two shop rows, in order of
        // first capture.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王府井店", ((Localfile) list.getAdapter().getItem(0)).getShopname());
        assertEquals("南京路店", ((Localfile) list.getAdapter().getItem(1)).getShopname());

        // One shop: its files grouped by event in first-seen order; the video filter keeps one.
        FileActivity shop = files(archive, 0, 0);
        // The two clean snapshots, taken before and after the recording, share one group, so the
        // grouping follows the event and not capture time.
        assertEquals(Arrays.asList("#店面整洁", "file", "file", "#陈列规范", "file"), archiveRows(shop));
        ((ListView) shop.findViewById(R.id.lv_filetype_file)).performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("#陈列规范", "file"), archiveRows(shop));

        // One event: its files grouped by shop.
        FileActivity event = files(archive, 1, 0);
        // list is still the archive's own list view; after choosing by event it holds two event
        // rows, with the clean event first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("店面整洁", ((Localfile) list.getAdapter().getItem(0)).getEvent());
        // Under the clean event the first shop holds two snapshots and the second shop one; the
        // recording sits under the other event.
        assertEquals(Arrays.asList("#王府井店", "file", "file", "#南京路店", "file"), archiveRows(event));
    }

    @Test
    public void archiveDeletesTheChosenFileAndItsRow() throws Exception {
        GlnkPlayActivity live = liveView("GLNK0101A", 101, "王府井店");
        String keep = snapshot(live, CLEAN);
        String gone = snapshot(live, CLEAN);

        FileActivity screen = files(archive(), 0, 0);
        // Position 0 is the event title, 1 the first snapshot and 2 the second, so this long press
        // selects gone.
        grid(screen).findViewHolderForAdapterPosition(2).itemView.performLongClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_delete_file).getVisibility());
        screen.findViewById(R.id.iv_delete_file).performClick();
        confirmDialog();
        assertFalse(new File(gone).exists());
        assertEquals(0, rows(gone));
        assertTrue(new File(keep).exists());
        assertEquals(1, rows(keep));
        // Only the title and the kept snapshot remain.
        assertEquals(Arrays.asList("#店面整洁", "file"), archiveRows(screen));
    }

    @Test
    public void photoViewerPagesSavesSharesAndDeletes() throws Exception {
        GlnkPlayActivity live = liveView("GLNK0101A", 101, "王府井店");
        String photo1 = snapshot(live, CLEAN);
        record(live, DISPLAY);
        String photo2 = snapshot(live, CLEAN);

        // From the all-files grid a photo opens at its place among the photos only.
        Local_Activity screen = browser(live);
        GridView grid = (GridView) screen.findViewById(R.id.gridview_showfile_localfile);
        // The grid also holds the recording, but the viewer receives only the two photo paths. The
        // set comparison ignores their order, and the pager's current item must be photo2's index
        // in that list.
        grid.performItemClick(null, indexOf(grid, photo2), 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        List<String> photos = bundleOf(open).getStringArrayList("filepaths");
        assertEquals(new HashSet<>(Arrays.asList(photo1, photo2)), new HashSet<>(photos));
        GallaryLocalActivity viewer = Robolectric.buildActivity(GallaryLocalActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager_localPicture_detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(photo2, photos.get(pager.getCurrentItem()));

        // Once confirmed, the download icon copies the shown photo into DCIM/Camera under external
        // storage with the same file name; equal lengths confirm the copy.
        viewer.findViewById(R.id.image_dowml_localfile_detail).performClick();
        confirmDialog();
        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + new File(photo2).getName());
        assertEquals(new File(photo2).length(), copy.length());

        viewer.findViewById(R.id.image_share_localfile_detail).performClick();
        // Sharing opens no dialog; it starts ShareInfoActivity with the shown photo's path.
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo2, share.getStringExtra("path"));

        // Deleting from the viewer removes the shown file and its row, leaves the other photo's
        // row, and finishes the viewer.
        viewer.findViewById(R.id.image_delete_localfile_detail).performClick();
        confirmDialog();
        assertFalse(new File(photo2).exists());
        assertEquals(0, rows(photo2));
        assertEquals(1, rows(photo1));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void videoPlayerPlaysARecordingFromTheArchive() throws Exception {
        GlnkPlayActivity live = liveView("GLNK0101A", 101, "王府井店");
        String video = record(live, DISPLAY);

        FileActivity files = files(archive(), 1, 0);
        // By event, the only row is the display event, which holds just the recording: position 0
        // is its title and 1 the video.
        grid(files).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(VedioPlayActivity.class.getName(), open.getComponent().getClassName());
        VedioPlayActivity player = Robolectric.buildActivity(VedioPlayActivity.class, open).setup().get();
        // The player loads the recording's full path into the VideoView, shows the bare file name
        // as its title, and its back icon finishes it.
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.videoview_vedioplay)).getVideoPath());
        assertEquals(new File(video).getName(),
                ((TextView) player.findViewById(R.id.tv_title_vedioplay)).getText().toString());
        player.findViewById(R.id.iv_back_vedioplay).performClick();
        assertTrue(player.isFinishing());
    }
}
