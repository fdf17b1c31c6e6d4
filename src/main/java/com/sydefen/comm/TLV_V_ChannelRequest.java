/*
 * Packs an 8-byte channel request: a four-byte device ID converted through MyUtil, the source and
 * destination channel bytes, and two reserve bytes copied from the array.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_ChannelRequest {
    int    deviceId;        // device ID
    byte   sourceChannel;   // source channel ID
    byte   destChannel;     // destination channel ID
    /**
     * This array needs at least two elements, because serialize writes indices 0 and 1.
     */
    byte[] reserve = new byte [2];       // reserve

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.write(mu.ChangeByteOrder(mu.int2bytes(deviceId), 4), 0, 4);
        dis.writeByte(sourceChannel);
        dis.writeByte(destChannel);
        dis.write(reserve, 0, 2);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // 4 + 1 + 1 + 2 = 8.
        return 8;
    }
}
