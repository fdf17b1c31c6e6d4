/*
 * Decodes IMA ADPCM bytes into 16-bit samples, low nibble first, then high. The predicted value
 * and step index are static and shared by every caller, so state carries from one call into the
 * next until decodeInit() zeroes both. Every public method is synchronized on the class, which
 * keeps those updates whole.
 */
package com.dalravik.adpcm;

/**
 * IMA ADPCM decoding: 4-bit codes (low nibble first) to 16-bit PCM. decodeInit() resets the
 * predictor.
 */
public class adpcmAudio {
    private static final int[] INDEX_TABLE = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };
    private static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552,
            1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484,
            7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385,
            24623, 27086, 29794, 32767 };

    /**
     * Running predicted sample; decodeNibble keeps it inside the 16-bit range.
     */
    private static int decValue;
    private static int decIndex;

    public static synchronized void decodeInit() {
        decValue = 0;
        decIndex = 0;
    }

    /** Nothing to reset: the stack only decodes ADPCM. */
    public static synchronized void encodeInit() {
    }

    /** Decodes len bytes of in (two samples each) into out; returns the sample count. */
    public static synchronized int adpcm_decoder2(byte[] in, short[] out, int len) {
        // out.length bounds the count as well as len: with len 3 and out.length 5, the third
        // byte's high nibble is never decoded and 5 is returned.
        int n = 0;
        for (int i = 0; i < len && n < out.length; i++) {
            int b = in[i] & 0xff;
            out[n++] = decodeNibble(b & 0x0f);
            if (n >= out.length) {
                break;
            }
            out[n++] = decodeNibble(b >> 4);
        }
        return n;
    }

    /**
     * Example from decIndex 0 (step 7) with code 5: diff is 0 + 1 + 7 = 8, so decValue rises by 8
     * and decIndex moves to 4.
     */
    private static short decodeNibble(int code) {
        int step = STEP_TABLE[decIndex];
        int diff = step >> 3;
        if ((code & 1) != 0) {
            diff += step >> 2;
        }
        if ((code & 2) != 0) {
            diff += step >> 1;
        }
        if ((code & 4) != 0) {
            diff += step;
        }
        if ((code & 8) != 0) {
            decValue -= diff;
        } else {
            decValue += diff;
        }
        if (decValue > 32767) {
            decValue = 32767;
        } else if (decValue < -32768) {
            decValue = -32768;
        }
        // Clamping to 0..88 keeps the next STEP_TABLE lookup in bounds.
        decIndex += INDEX_TABLE[code];
        if (decIndex < 0) {
            decIndex = 0;
        } else if (decIndex > 88) {
            decIndex = 88;
        }
        return (short) decValue;
    }
}
