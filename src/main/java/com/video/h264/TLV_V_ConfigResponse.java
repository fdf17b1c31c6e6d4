/*
 * Decodes a 4-byte configuration response of two shorts, result and reserve, from an array at a
 * given offset. Each short is built by bytes2short from a 2-byte buffer.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_ConfigResponse
{
    short result;
    short reserve;

    public static TLV_V_ConfigResponse deserialize(byte[] input, int offset) throws IOException
    {
        // The stream starts at offset, so result comes from input[offset] and input[offset + 1],
        // and reserve from the next two bytes.
        ByteArrayInputStream byteOut = new ByteArrayInputStream(input, offset, input.length - offset);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_ConfigResponse obj = new TLV_V_ConfigResponse();

        MyUtil util = new MyUtil();
        byte[] buffer = new byte[2];
        dataOut.read(buffer, 0, 2);
        obj.result = util.bytes2short(buffer);
        dataOut.read(buffer, 0, 2);
        obj.reserve = util.bytes2short(buffer);

        byteOut.close();
        dataOut.close();
        return obj;
    }

    /**
     * 2 + 2 = 4.
     */
    public static int GetStructSize()
    {
        return 4;
    }
}
