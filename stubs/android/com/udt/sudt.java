/*
 * Stand-in for the native UDT library (JNI): no UDT handle opens (0) and every transfer fails
 * (-1), so only plain TCP links work.
 */
package com.udt;

public class sudt {
    public static void startupAll(int flags) {
    }

    public static void cleanupAll(int flags) {
    }

    public int startup(int flags) {
        return -1;
    }

    public void cleanup(int flags) {
    }

    public int init(int size) {
        return 0;
    }

    public int initUdp(int size) {
        return 0;
    }

    public int bindUdt(int handle, String host, int port, int fd) {
        return -1;
    }

    public int connectUdt(int handle, String host, int port) {
        return -1;
    }

    public int udtWrite(int handle, byte[] data, int offset, int count) {
        return -1;
    }

    public int udtRead(int handle, byte[] data, int offset, int count) {
        return -1;
    }

    public int udtClose(int handle) {
        return 0;
    }
}
