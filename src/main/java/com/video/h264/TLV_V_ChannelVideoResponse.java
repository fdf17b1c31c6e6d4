/*
 * Decodes a 10-byte response from an array at a given offset: a 2-byte result followed by two
 * 4-byte ints, currentChannelMask and reserve.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ChannelVideoResponse
{
    short result;
    int currentChannelMask;
    int reserve;

    public static TLV_V_ChannelVideoResponse deserialize(byte[] input, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(input, offset, input.length - offset);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_ChannelVideoResponse obj = new TLV_V_ChannelVideoResponse();

        MyUtil util = new MyUtil();
        byte[] buffer = new byte[4];
        // Only two of the buffer's four positions are filled here, so bytes2short gets positions 2
        // and 3 as the zeros left from allocation.
        dataOut.read(buffer, 0, 2);
        obj.result = util.bytes2short(buffer);
        // Each following 4-byte read overwrites the whole buffer.
        dataOut.read(buffer, 0, 4);
        obj.currentChannelMask = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.reserve = util.bytes2int(buffer);

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * 2 + 4 + 4 = 10.
     */
    public static int GetStructSize()
    {
        return 10;
    }
}
