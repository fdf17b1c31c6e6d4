package com.dalravik;

import java.nio.ByteBuffer;

/**
 * G.711 A-law on byte buffers: A-law codes to and from 16-bit little-endian linear PCM
 * (ITU-T G.711). Each call reads in from its position to its limit, and leaves out holding the
 * result from position 0 (position 0, limit = the returned size).
 */
public class g711adec {

    /** Decodes the A-law bytes of in into out; returns the PCM byte count, or -1 if out is short. */
    public static int DecodeOneFrame(int handle, ByteBuffer in, ByteBuffer out) {
        int n = in.remaining();
        if (out.capacity() < n * 2) {
            return -1;
        }
        out.clear();
        for (int i = 0; i < n; i++) {
            short s = alaw2linear(in.get());
            out.put((byte) s);
            out.put((byte) (s >> 8));
        }
        out.flip();
        return n * 2;
    }

    /** Encodes the PCM bytes of in into A-law in out; returns the byte count, or -1 if out is short. */
    public static int EncodeOneFrame(int handle, ByteBuffer in, ByteBuffer out) {
        int n = in.remaining() / 2;
        if (out.capacity() < n) {
            return -1;
        }
        out.clear();
        for (int i = 0; i < n; i++) {
            int lo = in.get() & 0xff;
            int hi = in.get();
            out.put(linear2alaw((short) ((hi << 8) | lo)));
        }
        out.flip();
        return n;
    }

    static short alaw2linear(byte code) {
        int a = (code ^ 0x55) & 0xff;
        int t = (a & 0x0f) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t += 0x108;
            t <<= seg - 1;
        }
        return (short) ((a & 0x80) != 0 ? t : -t);
    }

    static byte linear2alaw(short sample) {
        int pcm = sample;
        int mask;
        if (pcm >= 0) {
            mask = 0xd5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        pcm >>= 3;
        int seg = 0;
        int bound = 0x1f;
        while (seg < 8 && pcm > bound) {
            seg++;
            bound = (bound << 1) | 1;
        }
        int code;
        if (seg >= 8) {
            code = 0x7f;
        } else {
            code = seg << 4;
            code |= (seg < 2) ? ((pcm >> 1) & 0x0f) : ((pcm >> seg) & 0x0f);
        }
        return (byte) (code ^ mask);
    }
}
