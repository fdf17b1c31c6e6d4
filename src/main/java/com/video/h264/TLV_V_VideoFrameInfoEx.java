/*
 * Reads the 16-byte frame info from a received packet: deserialize checks the range, then takes
 * each field at its fixed offset, with le32 for the three 32-bit values.
 */
package com.video.h264;

import java.io.IOException;

/**
 * Extended video frame info (TLV 102): u8 channelId, u8 reserve, u16 checksum, u32 frameIndex,
 * u32 time, u32 dataSize, all little-endian; 16 bytes.
 */
class TLV_V_VideoFrameInfoEx {
    byte channelId;
    byte reserve;
    short checksum;
    int frameIndex;
    int time;
    int dataSize;

    public static int GetStructSize() {
        return 16;
    }

    public static TLV_V_VideoFrameInfoEx deserialize(byte[] buffer, int offset) throws IOException {
        if (buffer == null || offset < 0 || offset + 16 > buffer.length) {
            throw new IOException("frame info out of range");
        }
        TLV_V_VideoFrameInfoEx data = new TLV_V_VideoFrameInfoEx();
        data.channelId = buffer[offset];
        data.reserve = buffer[offset + 1];
        // Low byte first; the short cast makes FF FF read as -1.
        data.checksum = (short) ((buffer[offset + 2] & 0xff) | ((buffer[offset + 3] & 0xff) << 8));
        data.frameIndex = le32(buffer, offset + 4);
        data.time = le32(buffer, offset + 8);
        data.dataSize = le32(buffer, offset + 12);
        return data;
    }

    /**
     * Low byte first, e.g. 10 00 00 00 gives 16; a top byte of 0x80 or more gives a negative int.
     */
    private static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
    }
}
