/*
 * Builds the 24-byte lock request body, writing the fields in wire order; the id goes through
 * int2bytes and ChangeByteOrder, the pair OwspPacketHeader uses for its little-endian field.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Remote lock request (TLV 425): lockPwd[16] NUL-padded, u32 deviceId (LE), u8 channel, u8 action, u8 reserve[2]; 24 bytes.
 */
class _TLV_V_Lock_Req {
    byte[] lockPwd = new byte[16];
    int deviceId;
    byte channel;
    byte action;

    public static int GetStructSize() {
        return 24;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        // Exactly 16 bytes are written, so lockPwd must be at least that long.
        dos.write(lockPwd, 0, 16);
        dos.write(util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);
        dos.writeByte(channel);
        dos.writeByte(action);
        // The two reserve bytes, always zero.
        dos.writeShort(0);
        dos.close();
        return baos.toByteArray();
    }
}
