/*
 * Serializes an 8-byte request of two ints, channelMask and reserve. Each is converted by
 * int2bytes and passed through ChangeByteOrder before its 4 bytes are written.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_ChannelVideoRequest
{
    int channelMask;
    int reserve;

    public byte[] serialize() throws IOException
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        MyUtil util = new MyUtil();
        // channelMask is written as one 4-byte value; serialize does not check which bits are set.
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.channelMask), 4), 0, 4);
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.reserve), 4), 0, 4);

        byteOut.close();
        dataOut.close();
        return byteOut.toByteArray();
    }

    /**
     * 2 × 4 = 8.
     */
    public static int GetStructSize()
    {
        return 8;
    }
}
