/*
 * Builds the 4-byte record mode body from command alone; serialize is its only output.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record mode change request (TLV 451): u32 command (LE); 4 bytes.
 */
class _TLV_V_RecordChgRequest {
    int command;

    public static int GetStructSize() {
        return 4;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        // int2bytes then ChangeByteOrder, the pair OwspPacketHeader uses for its little-endian
        // sequence field.
        dos.write(util.ChangeByteOrder(util.int2bytes(command), 4), 0, 4);
        dos.close();
        return baos.toByteArray();
    }
}
