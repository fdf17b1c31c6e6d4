/*
 * Decodes the reply to a channel video request after a len-byte prefix: a two-byte result followed
 * by two four-byte ints. Each field is read into one shared scratch buffer and converted through
 * MyUtil.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ChannelVideoResponse {
    short   result;              //result
    int     currentChannelMask;  //mask set according to the channel
    int     reserve;             //reserve

    public static TLV_V_ChannelVideoResponse deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream      dis  = new DataInputStream(bais);
        TLV_V_ChannelVideoResponse tlv = new TLV_V_ChannelVideoResponse();
        MyUtil  mu       = new MyUtil();
        byte[]  buffmore = new byte [4];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);
        // Fills only buffmore[0..1]; the int reads that follow overwrite all four slots.
        dis.read(buffmore, 0, 2);
        tlv.result   = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.currentChannelMask   = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.reserve    = mu.bytes2int(buffmore);
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // 2 + 4 + 4 = 10. The result field is not padded, so currentChannelMask starts at byte 2
        // of the record.
        return 10;
    }
}
