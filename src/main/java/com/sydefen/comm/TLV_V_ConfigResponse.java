/*
 * Reads a 4-byte configuration reply after a len-byte prefix in body: two shorts, result then
 * reserve, each converted by MyUtil.bytes2short from a two-byte scratch buffer.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ConfigResponse {
    short   result;     // operation result
    short   reserve;    // reserve

    public static TLV_V_ConfigResponse deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream      dis  = new DataInputStream(bais);
        TLV_V_ConfigResponse tlv = new TLV_V_ConfigResponse();
        MyUtil  mu       = new MyUtil();
        byte[]  buffmore = new byte [2];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);
        dis.read(buffmore, 0, 2);
        tlv.result   = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 2);
        tlv.reserve  = mu.bytes2short(buffmore);
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // 2 + 2 = 4, the bytes deserialize consumes after the prefix.
        return 4;
    }
}
