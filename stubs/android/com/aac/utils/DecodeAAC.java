/*
 * Stand-in for the native AAC decoder (JNI): it decodes nothing and leaves the output untouched.
 */
package com.aac.utils;

public class DecodeAAC {
    public static void nOpen() {
    }

    public static int nDecode(byte[] in, int len, byte[] out) {
        return 0;
    }

    public static void nClose() {
    }
}
