/*
 * Decodes a 4-byte channel response from an array at a given offset: a 2-byte result decoded with
 * bytes2short, then the current channel byte and a reserve byte.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ChannelResponse
{
    short result;
    byte currentChannel;
    byte reserve;

    public static TLV_V_ChannelResponse deserialize(byte[] input, int offset) throws IOException
    {
        // Because the stream starts at offset, field reads begin there with no skip.
        ByteArrayInputStream byteOut = new ByteArrayInputStream(input, offset, input.length - offset);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_ChannelResponse obj = new TLV_V_ChannelResponse();

        MyUtil util = new MyUtil();
        byte[] buffer = new byte[2];
        dataOut.read(buffer, 0, 2);
        obj.result = util.bytes2short(buffer);
        // If fewer than 4 bytes remain after offset, readByte throws EOFException.
        obj.currentChannel = dataOut.readByte();
        obj.reserve = dataOut.readByte();

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * 2 + 1 + 1 = 4.
     */
    public static int GetStructSize()
    {
        return 4;
    }
}
