/*
 * Stand-in for the native H.264 decoder (JNI): it decodes no pixels. It reads the picture size
 * from each SPS it sees, reports a picture for every frame holding a slice once the size is known,
 * and fills the output with mid grey.
 */
package com.video.h264;

import java.nio.ByteBuffer;

public class LysH264Decode {
    private int width;
    private int height;

    public void init() {
        width = 0;
        height = 0;
    }

    public void destroy() {
    }

    /** Returns len when the frame gives a picture, 0 when it does not. */
    public int DecodeOneFrameEx(byte[] frame, int len) {
        boolean slice = false;
        for (int i = 0; i + 3 < len; i++) {
            if (frame[i] == 0 && frame[i + 1] == 0 && frame[i + 2] == 1) {
                int type = frame[i + 3] & 0x1f;
                if (type == 7) {
                    readSps(frame, i + 4, len);
                } else if (type == 1 || type == 5) {
                    slice = true;
                }
                i += 2;
            }
        }
        return (slice && width > 0 && height > 0) ? len : 0;
    }

    public int GetPictureWidth() {
        return width;
    }

    public int GetPictureHeight() {
        return height;
    }

    /** Fills the RGB565 output with grey. */
    public void Yuv2Rgb2(ByteBuffer out) {
        out.clear();
        while (out.remaining() >= 2) {
            out.put((byte) 0xef);
            out.put((byte) 0x7b);
        }
        out.rewind();
    }

    private void readSps(byte[] b, int off, int end) {
        Bits r = new Bits(b, off, end);
        int profile = r.u(8);
        r.u(16);
        r.ue();
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                || profile == 83 || profile == 86 || profile == 118 || profile == 128) {
            int chroma = r.ue();
            if (chroma == 3) {
                r.u(1);
            }
            r.ue();
            r.ue();
            r.u(1);
            // When the SPS carries scaling matrices, the stub stops reading here. It takes no size
            // from that SPS, so frames give no picture until an SPS without them sets a size. The
            // H.264 standard instead has a decoder read the scaling lists and go on to the picture
            // size after them.
            if (r.u(1) == 1) {
                return;
            }
        }
        r.ue();
        int pocType = r.ue();
        if (pocType == 0) {
            r.ue();
        } else if (pocType == 1) {
            r.u(1);
            r.se();
            r.se();
            int n = r.ue();
            for (int i = 0; i < n; i++) {
                r.se();
            }
        }
        r.ue();
        r.u(1);
        int mbW = r.ue() + 1;
        int mbH = r.ue() + 1;
        int frameMbsOnly = r.u(1);
        if (frameMbsOnly == 0) {
            r.u(1);
        }
        r.u(1);
        int w = mbW * 16;
        int h = (2 - frameMbsOnly) * mbH * 16;
        if (r.u(1) == 1) {
            int left = r.ue();
            int right = r.ue();
            int top = r.ue();
            int bottom = r.ue();
            w -= 2 * (left + right);
            h -= 2 * (2 - frameMbsOnly) * (top + bottom);
        }
        if (!r.over && w > 0 && h > 0) {
            width = w;
            height = h;
        }
    }

    private static class Bits {
        final byte[] b;
        final int end;
        int pos;
        boolean over;

        Bits(byte[] b, int off, int end) {
            this.b = b;
            this.end = end;
            this.pos = off * 8;
        }

        int u(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) {
                int byteIdx = pos >> 3;
                if (byteIdx >= end) {
                    over = true;
                    return 0;
                }
                v = (v << 1) | ((b[byteIdx] >> (7 - (pos & 7))) & 1);
                pos++;
            }
            return v;
        }

        int ue() {
            int zeros = 0;
            while (u(1) == 0 && !over && zeros < 31) {
                zeros++;
            }
            return (1 << zeros) - 1 + u(zeros);
        }

        int se() {
            int k = ue();
            return (k & 1) != 0 ? (k + 1) / 2 : -(k / 2);
        }
    }
}
