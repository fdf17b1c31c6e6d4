/*
 * Decodes the 4-byte reply to a channel request after skipping a len-byte prefix in body. A
 * two-byte result is converted with MyUtil.bytes2short, then the current channel and reserve bytes
 * are read directly.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ChannelResponse {
    short   result;           //operation result
    byte    currentChannel;   //current channel ID
    byte    reserve;          //reserve

    public static TLV_V_ChannelResponse deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream      dis  = new DataInputStream(bais);
        TLV_V_ChannelResponse tlv = new TLV_V_ChannelResponse();
        MyUtil  mu       = new MyUtil();
        // Two bytes are enough because result is the only multi-byte field.
        byte[]  buffmore = new byte [2];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);
        dis.read(buffmore, 0, 2);
        tlv.result   = mu.bytes2short(buffmore);
        tlv.currentChannel   = dis.readByte();
        tlv.reserve = dis.readByte();
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // 2 + 1 + 1 = 4 bytes.
        return 4;
    }
}
