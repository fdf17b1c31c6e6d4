/*
 * Decodes a recorded-file description from an array at a given offset. It fills a raw 260-byte
 * fileName, a device id, a length and a frame count, two sets of seven ints for start and end
 * time, a channel byte and three reserve bytes. The stream is bounded to start at offset. Every
 * int is decoded with bytes2int from one 4-byte buffer that each read fully overwrites.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_FileInfo
{
    int deviceId;
    byte[] fileName = new byte[260];
    int length;
    int frames;
    int Sm_year;
    int Sm_month;
    int Sm_day;
    int Sm_hour;
    int Sm_minute;
    int Sm_second;
    int Sm_microsecond;
    int Em_year;
    int Em_month;
    int Em_day;
    int Em_hour;
    int Em_minute;
    int Em_second;
    int Em_microsecond;
    byte channel;
    byte[] reserve = new byte[3];

    public static TLV_V_FileInfo deserialize(byte[] input, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(input, offset, input.length - offset);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_FileInfo obj = new TLV_V_FileInfo();

        MyUtil util = new MyUtil();
        byte[] buffer = new byte[4];
        // the leading four bytes are not used
        dataOut.read(buffer, 0, 4);
        // fileName is copied raw without character decoding and occupies input[offset + 4] to
        // input[offset + 263].
        dataOut.read(obj.fileName, 0, 260);
        // deviceId is read after fileName, so the read order differs from the declaration order;
        // it comes from input[offset + 264] to input[offset + 267].
        dataOut.read(buffer, 0, 4);
        obj.deviceId = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.length = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.frames = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        // The seven start-time parts are read as full 4-byte ints in the order year, month, day,
        // hour, minute, second, microsecond, and the end-time parts repeat that order.
        obj.Sm_year = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Sm_month = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Sm_day = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Sm_hour = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Sm_minute = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Sm_second = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Sm_microsecond = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Em_year = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Em_month = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Em_day = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Em_hour = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Em_minute = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Em_second = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.Em_microsecond = util.bytes2int(buffer);
        // channel follows the 17 ints, at input[offset + 332], and readByte throws EOFException if
        // the array ends before it.
        obj.channel = dataOut.readByte();
        dataOut.read(obj.reserve, 0, 3);

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * 4 + 260 + 2 × 4 + 14 × 4 + 1 + 3 = 332, the sum of the declared fields.
     */
    public static int GetStructSize()
    {
        return 332;
    }
}
