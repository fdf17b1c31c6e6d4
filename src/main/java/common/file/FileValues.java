package common.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.LinkedList;

/**
 * Where the camera stack keeps its files: the project folder (databases, photos, videos,
 * thumbnails) and the file kinds it recognises.
 */
public class FileValues {
    /** Absolute project folder. */
    public static String PROJECT_PATH = "";
    /** Project folder relative to external storage, starting with "/". */
    public static String SavePath = "/sydefen";

    /** Sub-folders: [0] photos, [1] videos, [2] thumbnails. */
    public static String[] createFileUseFor = new String[] { "photo", "video", "thumbnail" };
    /** Picture file extensions, without the dot. */
    public static String[] imgeArray = new String[] { "jpg", "jpeg", "png", "bmp" };
    /** Video file extensions, without the dot. */
    public static String[] videoArray = new String[] { "mp4" };
    /** Extension (with the dot) per video type. */
    public static String[] saveVideoTypes = new String[] { ".mp4" };

    private static final int CHANNELS = 64;
    /** Undecoded frames kept per channel. */
    @SuppressWarnings("unchecked")
    public static LinkedList<byte[]>[] decodeFramesBuffer = new LinkedList[CHANNELS];
    /** Time of the last saved frame per channel, 0 for none. */
    public static long[] lastSaveVideoDataTimes = new long[CHANNELS];
    /** Milliseconds without frames after which a channel reconnects. */
    public static long MAX_RECONN_TIME = 15 * 1000;

    /**
     * Sets the project folder to savePath under external storage, or under the app's files folder
     * when no external storage is mounted, and creates it.
     */
    public static void initFileValues(Context context, String savePath) {
        if (savePath != null && savePath.length() > 0) {
            SavePath = savePath.startsWith("/") ? savePath : "/" + savePath;
        }
        File base;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = Environment.getExternalStorageDirectory();
        } else {
            base = context.getFilesDir();
        }
        File project = new File(base.getPath() + SavePath);
        project.mkdirs();
        PROJECT_PATH = project.getPath();
    }
}
