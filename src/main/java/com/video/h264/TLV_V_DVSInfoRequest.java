/*
 * Decodes a 72-byte device description record from an array at a given offset. It fills four
 * 16-byte identity and name arrays, a 2-byte year and six single bytes. The arrays are copied raw
 * with no character decoding, and the year is the only multi-byte value, decoded with bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DVSInfoRequest
{
    byte[] companyIdentity = new byte[16];
    byte[] equipmentIdentity = new byte[16];
    byte[] equipmentName = new byte[16];
    byte[] equipmentVersion = new byte[16];
    short m_year;
    byte m_month;
    byte m_day;
    byte channleNumber;
    byte reserve1;
    byte reserve2;
    byte reserve3;

    public static TLV_V_DVSInfoRequest deserialize(byte[] input, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(input, offset, input.length - offset);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_DVSInfoRequest obj = new TLV_V_DVSInfoRequest();

        MyUtil util = new MyUtil();
        byte[] buffer = new byte[2];
        // Each 16-byte array is filled in order; equipmentName, for example, comes from
        // input[offset + 32] to input[offset + 47].
        dataOut.read(obj.companyIdentity, 0, 16);
        dataOut.read(obj.equipmentIdentity, 0, 16);
        dataOut.read(obj.equipmentName, 0, 16);
        dataOut.read(obj.equipmentVersion, 0, 16);
        dataOut.read(buffer, 0, 2);
        obj.m_year = util.bytes2short(buffer);
        // The six single-byte fields after the year are read with readByte, which throws
        // EOFException if the array ends before them.
        obj.m_month = dataOut.readByte();
        obj.m_day = dataOut.readByte();
        obj.channleNumber = dataOut.readByte();
        obj.reserve1 = dataOut.readByte();
        obj.reserve2 = dataOut.readByte();
        obj.reserve3 = dataOut.readByte();

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * 4 × 16 + 2 + 6 = 72.
     */
    public static int GetStructSize()
    {
        return 72;
    }
}
