/*
 * Serializes an 8-byte channel request. deviceId is written as 4 bytes via int2bytes and
 * ChangeByteOrder, followed by the source channel byte, the destination channel byte and two
 * reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_ChannelRequest
{
    int deviceId;
    byte sourceChannel;
    byte destChannel;
    byte[] reserve = new byte[2];

    public byte[] serialize() throws IOException
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        MyUtil util = new MyUtil();
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.deviceId), 4), 0, 4);
        dataOut.writeByte(this.sourceChannel);
        dataOut.writeByte(this.destChannel);
        // Writes exactly 2 reserve bytes; an array shorter than 2 makes write throw
        // IndexOutOfBoundsException.
        dataOut.write(this.reserve, 0, 2);

        byteOut.close();
        dataOut.close();
        return byteOut.toByteArray();
    }

    /**
     * 4 + 1 + 1 + 2 = 8.
     */
    public static int GetStructSize()
    {
        return 8;
    }
}
