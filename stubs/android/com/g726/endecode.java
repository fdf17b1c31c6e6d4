/*
 * Stand-in for the native G.726 codec (JNI): it decodes and encodes nothing (0 samples/bytes).
 */
package com.g726;

public class endecode {
    public static void g726Init(int rate) {
    }

    public static void g726Init2(int rate) {
    }

    public static int g726Decode(short[] out, byte[] in, int len) {
        return 0;
    }

    public static int g726Encode(byte[] out, short[] pcm, int n) {
        return 0;
    }
}
