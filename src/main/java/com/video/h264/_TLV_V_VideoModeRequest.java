/*
 * Builds the 12-byte video mode body; each multi-byte field goes through ChangeByteOrder after
 * int2bytes or short2bytes, as the little-endian layout needs.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Video mode request (TLV 0x1AF): u32 deviceId, u8 channel, u8 pad, u16 reserve, u32 mode (LE); 12 bytes.
 */
class _TLV_V_VideoModeRequest {
    int deviceId;
    byte channel;
    short reserve;
    int mode;

    public static int GetStructSize() {
        return 12;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        dos.write(util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);
        dos.writeByte(channel);
        // Pad byte after channel, so reserve and mode start at offsets 6 and 8.
        dos.writeByte(0);
        dos.write(util.ChangeByteOrder(util.short2bytes(reserve), 2), 0, 2);
        // 4 + 1 + 1 + 2 + 4 = 12 bytes, matching GetStructSize.
        dos.write(util.ChangeByteOrder(util.int2bytes(mode), 4), 0, 4);
        dos.close();
        return baos.toByteArray();
    }
}
