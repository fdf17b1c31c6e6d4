/*
 * Decodes a 72-byte device information record that follows a len-byte prefix in body. Four fixed
 * 16-byte text areas are copied raw into their arrays. Next the year is converted from two bytes
 * with MyUtil.bytes2short, and the month, day, channel count and three reserve bytes are read one
 * byte each. The text arrays keep whatever bytes arrived, padding included, because nothing here
 * trims or decodes them.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_DVSInfoRequest {
    /**
     * Each 16-byte array is filled in place, so it keeps its length even when the record is short.
     */
    byte[]       companyIdentity = new byte [16];         // company identity
    byte[]       equipmentIdentity = new byte [16];         // equipment identity
    byte[]       equipmentName = new byte [16];         // equipment name
    byte[]       equipmentVersion = new byte [16];         // equipment version
    short        m_year;                                  // year
    byte         m_month;                                 // month
    byte         m_day;                                   // day
    byte         channleNumber;                           // channle number: video input number
    byte         reserve1;                                // reserve
    byte         reserve2;                                // reserve
    byte         reserve3;                                // reserve

    public static TLV_V_DVSInfoRequest deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_DVSInfoRequest tlv = new TLV_V_DVSInfoRequest();
        MyUtil mu = new MyUtil();
        byte[] buffmore = new byte[2];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);

        dis.read(tlv.companyIdentity, 0, 16);
        dis.read(tlv.equipmentIdentity, 0, 16);
        dis.read(tlv.equipmentName, 0, 16);
        dis.read(tlv.equipmentVersion, 0, 16);
        dis.read(buffmore, 0, 2);
        tlv.m_year = mu.bytes2short(buffmore);
        // From here on, each readByte throws EOFException if body runs out, while the earlier
        // array reads just return fewer bytes.
        tlv.m_month = dis.readByte();
        tlv.m_day = dis.readByte();
        tlv.channleNumber = dis.readByte();
        tlv.reserve1 = dis.readByte();
        tlv.reserve2 = dis.readByte();
        tlv.reserve3 = dis.readByte();

        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // 4 × 16 + 2 + 1 + 1 + 1 + 3 = 72.
        return 72;
    }
}
