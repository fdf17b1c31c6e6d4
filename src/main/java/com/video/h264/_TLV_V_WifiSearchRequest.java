/*
 * Builds the 4-byte Wi-Fi search body, which carries only the reserved word.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wi-Fi search request (TLV 433): u32 reverse (reserved, LE); 4 bytes.
 */
class _TLV_V_WifiSearchRequest {
    int reverse;

    public static int GetStructSize() {
        return 4;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        // int2bytes then ChangeByteOrder, the pair OwspPacketHeader uses for its little-endian
        // field.
        dos.write(util.ChangeByteOrder(util.int2bytes(reverse), 4), 0, 4);
        dos.close();
        return baos.toByteArray();
    }
}
