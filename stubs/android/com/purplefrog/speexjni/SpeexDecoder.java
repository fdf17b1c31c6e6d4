/*
 * Stand-in for the Speex JNI decoder: there is no Speex codec here, so no frame decodes (null).
 */
package com.purplefrog.speexjni;

public class SpeexDecoder {
    public static void init(FrequencyBand band) {
    }

    public static short[] decode(byte[] frame) {
        return null;
    }
}
