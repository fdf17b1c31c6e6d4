package com.dalravik;

/**
 * G.711 mu-law: 8-bit mu-law codes to and from 16-bit linear PCM (ITU-T G.711, bias 0x84).
 */
public class G711 {
    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;

    /** Decodes the first len mu-law bytes of in. */
    public static short[] ulaw2linear(byte[] in, int len) {
        short[] out = new short[len];
        for (int i = 0; i < len; i++) {
            out[i] = ulaw2linear(in[i]);
        }
        return out;
    }

    /** Encodes len samples of pcm, from off, into out[0..len). */
    public static void linear2ulaw(short[] pcm, int off, byte[] out, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = linear2ulaw(pcm[off + i]);
        }
    }

    static short ulaw2linear(byte code) {
        int u = ~code & 0xff;
        int t = ((u & 0x0f) << 3) + BIAS;
        t <<= (u & 0x70) >> 4;
        return (short) ((u & 0x80) != 0 ? (BIAS - t) : (t - BIAS));
    }

    static byte linear2ulaw(short sample) {
        int pcm = sample;
        int sign = (pcm >> 8) & 0x80;
        if (sign != 0) {
            pcm = -pcm;
        }
        if (pcm > CLIP) {
            pcm = CLIP;
        }
        pcm += BIAS;
        int exponent = 7;
        for (int mask = 0x4000; (pcm & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (pcm >> (exponent + 3)) & 0x0f;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }
}
