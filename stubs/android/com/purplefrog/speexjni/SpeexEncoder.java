/*
 * Stand-in for the Speex JNI encoder: there is no Speex codec here, so nothing encodes (empty).
 */
package com.purplefrog.speexjni;

public class SpeexEncoder {
    public static void init(FrequencyBand band, int quality) {
    }

    public static byte[] encode(short[] pcm) {
        return new byte[0];
    }
}
