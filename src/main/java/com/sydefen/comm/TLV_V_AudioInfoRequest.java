/*
 * Builds the 8-byte counterpart of TLV_V_AudioInfo, writing channelId, reserve, checksum and time
 * in the same order the reader expects. The short and the int are converted by MyUtil before they
 * are written.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AudioInfoRequest {
    byte   channelId; // channelId
    byte   reserve;   // reserve
    short  checksum;  // checksum
    int    time;      // local

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.writeByte(channelId);
        dis.writeByte(reserve);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(checksum), 2), 0, 2);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(time), 4), 0, 4);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // 1 + 1 + 2 + 4 = 8, the length of the array serialize returns.
        return 8;
    }
}
