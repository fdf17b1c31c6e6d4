/*
 * Serializes channelMask and reserve as two four-byte ints, each converted by MyUtil.int2bytes and
 * ChangeByteOrder, giving an 8-byte request.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_ChannelVideoRequest {
    int    channelMask;     // mask set according to the channel
    int    reserve;         // reserve

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.write(mu.ChangeByteOrder(mu.int2bytes(channelMask), 4), 0, 4);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(reserve), 4), 0, 4);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // 4 + 4 = 8, the length of the array serialize returns.
        return 8;
    }
}
