/*
 * Decodes a 4-byte device information response made of two shorts, result and reserve, from a
 * received array. The first offset bytes of a stream over the whole array are consumed before
 * reading.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DeviceInfoResponse
{
    short result;
    short reserve;

    public static TLV_V_DeviceInfoResponse deserialize(byte[] inputStream, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(inputStream);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_DeviceInfoResponse obj = new TLV_V_DeviceInfoResponse();

        MyUtil util = new MyUtil();
        // skip the first offset bytes
        dataOut.read(inputStream, 0, offset);
        // The skip above copies bytes 0 to offset-1 onto themselves, so the array content does not
        // change.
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
