/*
 * Decodes an 8-byte audio info header from a byte array at a given offset: a channel byte, a
 * reserve byte, a 2-byte checksum and a 4-byte time.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AudioInfo
{
    byte channelId;
    byte reserve;
    short checksum;
    int time;

    public static TLV_V_AudioInfo deserialize(byte[] input, int offset) throws IOException
    {
        // The stream window begins at offset and runs to the end of input, so reads are relative
        // to offset without consuming a prefix.
        ByteArrayInputStream byteOut = new ByteArrayInputStream(input, offset, input.length - offset);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_AudioInfo obj = new TLV_V_AudioInfo();

        MyUtil util = new MyUtil();
        byte[] buffer = new byte[4];
        obj.channelId = dataOut.readByte();
        obj.reserve = dataOut.readByte();
        // Only the first two buffer positions are filled for checksum; the same buffer is then
        // fully refilled for time.
        dataOut.read(buffer, 0, 2);
        obj.checksum = util.bytes2short(buffer);
        dataOut.read(buffer, 0, 4);
        obj.time = util.bytes2int(buffer);

        byteOut.close();
        dataOut.close();
        return obj;
    }

    /**
     * 1 + 1 + 2 + 4 = 8 bytes.
     */
    public static int GetStructSize()
    {
        return 8;
    }
}
