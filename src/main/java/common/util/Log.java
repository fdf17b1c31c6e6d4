package common.util;

/**
 * The camera stack's log: android.util.Log under one switch, plus the caller's line number.
 */
public class Log {
    public static boolean ENABLED = true;

    public static void e(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    /** Line number of the code that called LineNum(). */
    public static int LineNum() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace.length > 1 ? trace[1].getLineNumber() : -1;
    }
}
