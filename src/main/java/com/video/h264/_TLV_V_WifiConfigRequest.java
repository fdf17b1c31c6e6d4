/*
 * Builds the 136-byte Wi-Fi setting body from three fixed-size text blocks and two 32-bit numbers,
 * written in that order.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wi-Fi setting request (TLV 435): name[32], ssid[32], password[64] NUL-padded, u32 networkType, u32 enctype (LE); 136 bytes.
 */
class _TLV_V_WifiConfigRequest {
    byte[] name = new byte[32];
    byte[] ssid = new byte[32];
    byte[] password = new byte[64];
    long networkType;
    long enctype;

    public static int GetStructSize() {
        return 136;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        // Only the first 32, 32 and 64 bytes of each array are written; a shorter array throws.
        dos.write(name, 0, 32);
        dos.write(ssid, 0, 32);
        dos.write(password, 0, 64);
        // The long is cast to int, so only its low 32 bits reach the wire.
        dos.write(util.ChangeByteOrder(util.int2bytes((int) networkType), 4), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes((int) enctype), 4), 0, 4);
        dos.close();
        return baos.toByteArray();
    }
}
