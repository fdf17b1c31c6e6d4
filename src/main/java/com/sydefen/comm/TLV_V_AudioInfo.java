/*
 * Reads an 8-byte audio info record that follows a len-byte prefix in body: channel and reserve
 * bytes read directly, then a two-byte checksum and a four-byte time value decoded in that order
 * through MyUtil.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AudioInfo {
    byte         channelId;  // channelId
    byte         reserve;    // reserve
    short        checksum;   // checksum
    int          time;       // local

    public static TLV_V_AudioInfo deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_AudioInfo tlv = new TLV_V_AudioInfo();
        MyUtil mu = new MyUtil();
        byte[] buffmore = new byte[4];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);

        tlv.channelId = dis.readByte();
        tlv.reserve = dis.readByte();
        // Only the first two slots of buffmore are filled here; the next read overwrites all four
        // slots for time.
        dis.read(buffmore, 0, 2);
        tlv.checksum = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.time = mu.bytes2int(buffmore);
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // 1 + 1 + 2 + 4 = 8 bytes, the amount deserialize consumes after the prefix.
        return 8;
    }
}
