/*
 * Serializes the 8-byte audio info request in the field order TLV_V_AudioInfo reads: two single
 * bytes, then checksum and time. Checksum and time are converted by short2bytes or int2bytes and
 * passed through ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AudioInfoRequest
{
    byte channelId;
    byte reserve;
    short checksum;
    int time;

    public byte[] serialize() throws IOException
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        MyUtil util = new MyUtil();
        dataOut.writeByte(this.channelId);
        dataOut.writeByte(this.reserve);
        // The width passed to ChangeByteOrder must equal the converted value's size: 2 for the
        // short and 4 for the int.
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.checksum), 2), 0, 2);
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.time), 4), 0, 4);

        byteOut.close();
        dataOut.close();
        return byteOut.toByteArray();
    }

    /**
     * 1 + 1 + 2 + 4 = 8, the length serialize returns.
     */
    public static int GetStructSize()
    {
        return 8;
    }
}
