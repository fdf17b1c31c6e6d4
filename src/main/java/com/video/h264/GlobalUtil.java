package com.video.h264;

import com.dorberio.adapter.RecordFile;

/**
 * Global settings of the camera stack, read by its screens, sockets and sessions, plus one global
 * lock that the device-search and hole-punch paths take around their socket work.
 */
public class GlobalUtil {
    public static boolean DEBUG = false;

    /** Address of this phone as last looked up; null until known. */
    public static String LocalHost = null;
    /** Host of the account server the HTTP requests go to. */
    public static String userURL = "user.host.example";
    /** Host of the location server asked for a device's relay server. */
    public static String LBSserver = "lbs.host.example";
    public static String CompanyName = "";
    public static String CompanyIdentity = "";
    public static String push_IDPrefix = "";
    public static String data = "";
    /** Share info as "id|...", or null when nothing is shared. */
    public static String SHAREINFO = null;

    public static boolean ONLYFORWARDING = false;
    public static boolean IGNOREFORWARDING = false;
    public static boolean PreConnected = false;
    public static boolean GLTEST = false;
    public static boolean Distribution = false;
    public static boolean REMBERWLANINFO = false;
    public static boolean ImproveDigHole = false;
    public static boolean INTMANSTREAM = false;
    public static boolean SaveThumbnail = false;

    /** The screens refuse to play after the date in TimeArray when this is set. */
    public static boolean TIMELIMIT = true;
    /** Last day of use as {year, month (1-12), day}; no date has been given. */
    public static int[] TimeArray = new int[3];

    public static int PTZstep = 5;
    /** 1 for a phone, 2 for a pad. */
    public static int deviceMode = 1;
    public static int CheckMode = 0;
    public static int ThumbnailWidth = 160;
    public static int ThumbnailHeight = 120;

    /** Paths of the recordings being written, "" for a free slot. */
    public static String[] luxiangFile = new String[] { "", "", "", "", "", "", "", "", "" };
    /** The recording to play back when a source is asked for the record stream. */
    public static RecordFile recorFile = null;

    private static final Object lock = new Object();
    private static boolean locked = false;

    /** Waits until the global lock is free and takes it. */
    public static void lockAcquire() {
        boolean interrupted = false;
        synchronized (lock) {
            while (locked) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            locked = true;
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /** Frees the global lock; freeing a free lock does nothing. */
    public static void lockRelease() {
        synchronized (lock) {
            locked = false;
            lock.notifyAll();
        }
    }
}
