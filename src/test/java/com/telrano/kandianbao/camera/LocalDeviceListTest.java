/*
 * One test of EyeDeviceManager persistence. It stores two devices through one manager, then reads
 * them with fresh managers from manager(). This shows that each change reached the database under
 * FileValues.PROJECT_PATH: the add, the password update, the removal and removeAll. genListData is
 * checked for a device's group label and for one child entry per channel.
 */
package com.telrano.kandianbao.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileValues;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local device list: add, update, list and remove devices in its SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceListTest {

    @Test
    public void devicesAreAddedUpdatedListedAndRemovedInTheDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // Sets PROJECT_PATH, where the database file checked below must appear.
        FileValues.initFileValues(app, "/sydefen");

        EyeDeviceManager screen = manager(app);
        EyeDeviceInfo door = screen.createDeviceInfo("door");
        door.setUser("admin");
        door.setPassword("123456");
        door.setHost("10.0.0.5");
        door.setPort(5050);
        door.setUID("");
        door.setDeviceInfo("|1||");
        door.setChanTotal((byte) 4);
        assertTrue(screen.saveStore("door"));
        // createDeviceInfo returns the new entry, so only the host is set on it before it is
        // stored.
        screen.createDeviceInfo("yard").setHost("10.0.0.6");
        assertTrue(screen.saveStore("yard"));
        assertTrue(new File(FileValues.PROJECT_PATH, "sydefen_database20140328.db").exists());

        EyeDeviceManager reread = manager(app);
        assertEquals(2, reread.size());
        EyeDeviceInfo stored = reread.getDeviceInfo("door");
        assertEquals("admin", stored.getUser());
        assertEquals("123456", stored.getPassword());
        assertEquals("10.0.0.5", stored.getHost());
        assertEquals(5050, stored.getPort());
        assertEquals(4, stored.getChanTotal());

        stored.setPassword("654321");
        assertTrue(reread.saveStore("door"));
        // The new password is read through yet another fresh manager, so it must have been
        // written, not only changed in memory.
        assertEquals("654321", manager(app).getDeviceInfo("door").getPassword());

        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> channels = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        manager(app).genListData(groups, channels, names, counts, null, true);
        assertTrue(names.contains("door"));
        // The group text is the name followed by the host in square brackets.
        assertEquals("door[10.0.0.5]", groups.get(names.indexOf("door")).get("g_text"));
        // One child entry is made for each of the four channels set by setChanTotal.
        assertEquals(4, channels.get(names.indexOf("door")).size());

        reread.removeDeviceInfo("door");
        EyeDeviceManager after = manager(app);
        // Removal is checked through a manager made after it, so it must have reached the store.
        assertNull(after.getDeviceInfo("door"));
        assertEquals(1, after.size());
        after.removeAll();
        assertEquals(0, manager(app).size());
    }

    /** A manager that reads the store afresh, as a screen does on its first use. */
    private static EyeDeviceManager manager(Application app) {
        // A new manager, not the shared getInstance(), so each check sees only what loadStoreAll
        // reads from the store.
        EyeDeviceManager m = new EyeDeviceManager();
        m.setContext(app);
        m.loadStoreAll();
        return m;
    }
}
