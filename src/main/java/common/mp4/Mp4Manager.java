package common.mp4;

import com.video.h264.GlobalUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows which MP4 files are still being recorded (GlobalUtil.luxiangFile).
 */
public class Mp4Manager {

    /** files without those still being recorded; null stays null. */
    public static File[] getFileWithoutRecording(File[] files) {
        if (files == null) {
            return null;
        }
        List<File> done = new ArrayList<File>();
        for (File f : files) {
            if (!isRecording(f.getAbsolutePath())) {
                done.add(f);
            }
        }
        return done.toArray(new File[done.size()]);
    }

    /** Follows a device folder rename in the paths of the recordings being written. */
    public static void changeDeviceName(String oldName, String newName) {
        String from = File.separator + oldName + File.separator;
        String to = File.separator + newName + File.separator;
        for (int i = 0; i < GlobalUtil.luxiangFile.length; i++) {
            String path = GlobalUtil.luxiangFile[i];
            if (path != null && path.contains(from)) {
                GlobalUtil.luxiangFile[i] = path.replace(from, to);
            }
        }
    }

    private static boolean isRecording(String path) {
        for (String rec : GlobalUtil.luxiangFile) {
            if (rec != null && rec.length() > 0 && rec.equals(path)) {
                return true;
            }
        }
        return false;
    }
}
