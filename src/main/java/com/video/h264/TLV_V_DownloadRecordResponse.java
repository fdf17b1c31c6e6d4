/*
 * Decodes a record download response from a received array. It consumes the first offset bytes of
 * a stream over the whole array, then two more bytes, then reads a result byte and a reserve byte.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DownloadRecordResponse
{
    byte result;
    byte reserve;

    public static TLV_V_DownloadRecordResponse deserialize(byte[] inputStream, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(inputStream);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_DownloadRecordResponse obj = new TLV_V_DownloadRecordResponse();

        // skip the first offset bytes
        dataOut.read(inputStream, 0, offset);
        // the next two bytes are not used
        byte[] buffer = new byte[2];
        dataOut.read(buffer, 0, 2);
        // result therefore comes from inputStream[offset + 2] and reserve from inputStream[offset
        // + 3]; readByte throws EOFException if the array is shorter.
        obj.result = dataOut.readByte();
        obj.reserve = dataOut.readByte();

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * Counts only the two declared byte fields.
     */
    public static int GetStructSize()
    {
        return 2;
    }
}
