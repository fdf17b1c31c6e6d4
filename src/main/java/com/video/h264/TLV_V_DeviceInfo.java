/*
 * Decodes a device information record from a received array at a given offset. It reads four raw
 * 16-byte identity and name arrays, a year decoded with bytes2short, then month, day, channel
 * count, alarm type and four reserve bytes. The stream covers the whole array, and the first
 * offset bytes are consumed before parsing starts.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DeviceInfo
{
    byte[] companyIdentity = new byte[16];
    byte[] equipmentIdentity = new byte[16];
    byte[] equipmentName = new byte[16];
    byte[] equipmentVersion = new byte[16];
    short m_year;
    byte m_month;
    byte m_day;
    byte channleNumber;
    byte alarmType;
    byte reserve1;
    byte reserve2;
    byte reserve3;
    byte reserve4;

    public static TLV_V_DeviceInfo deserialize(byte[] inputStream, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(inputStream);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_DeviceInfo obj = new TLV_V_DeviceInfo();

        MyUtil util = new MyUtil();
        // skip the first offset bytes
        dataOut.read(inputStream, 0, offset);
        // The skip above reads bytes 0 to offset-1 back into the same positions of the same array,
        // so the array is left unchanged.
        byte[] buffer = new byte[2];
        dataOut.read(obj.companyIdentity, 0, 16);
        dataOut.read(obj.equipmentIdentity, 0, 16);
        dataOut.read(obj.equipmentName, 0, 16);
        dataOut.read(obj.equipmentVersion, 0, 16);
        // The year follows the 64 bytes of arrays, so it comes from inputStream[offset + 64] and
        // inputStream[offset + 65].
        dataOut.read(buffer, 0, 2);
        obj.m_year = util.bytes2short(buffer);
        obj.m_month = dataOut.readByte();
        obj.m_day = dataOut.readByte();
        obj.channleNumber = dataOut.readByte();
        // Unlike TLV_V_DVSInfoRequest, the byte after channleNumber is alarmType, and four reserve
        // bytes follow instead of three.
        obj.alarmType = dataOut.readByte();
        obj.reserve1 = dataOut.readByte();
        obj.reserve2 = dataOut.readByte();
        obj.reserve3 = dataOut.readByte();
        obj.reserve4 = dataOut.readByte();

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * Returns 76 as this record's fixed size.
     */
    public static int GetStructSize()
    {
        return 76;
    }
}
