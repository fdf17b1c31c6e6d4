/*
 * Decodes a 332-byte record about one stored file, which follows a len-byte prefix in body. The
 * name area is copied raw. Then seventeen four-byte ints are read in order through one scratch
 * buffer and MyUtil.bytes2int: device ID, length and frame count, then the Sm_ group and the Em_
 * group of seven fields each, microsecond first. A channel byte and three reserve bytes close the
 * record. The two groups share one layout, so a field added to one must also be added to the other
 * and to GetStructSize.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_FileInfo {
    /**
     * deserialize copies exactly 260 bytes into this array. The name is kept as raw bytes, with no
     * terminator handling.
     */
    byte[] fileName = new byte[256 + 4];          // file name
    int deviceId;            // device ID
    int    length;        // file length
    int    frames;        // Total frame number of the file

    int Sm_microsecond;	// microsecond
    int Sm_year;        // year
    int Sm_month;       // month
    int Sm_day;         // day
    int Sm_hour;        // hour
    int Sm_minute;      // minute
    int Sm_second;

    int Em_microsecond;	// microsecond
    int Em_year;        // year
    int Em_month;       // month
    int Em_day;         // day
    int Em_hour;        // hour
    int Em_minute;      // minute
    int Em_second;

    byte   channel;
    byte[] reserve = new byte [3];

    public static TLV_V_FileInfo deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream dis = new DataInputStream(bais);
        TLV_V_FileInfo tlv = new TLV_V_FileInfo();
        MyUtil mu = new MyUtil();
        byte[] buffmore = new byte[4];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);

        // Copies the whole 260-byte name area, so deviceId starts at byte 260 of the record.
        dis.read(tlv.fileName, 0, 256 + 4);
        dis.read(buffmore, 0, 4);
        tlv.deviceId = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.length = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.frames = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Sm_microsecond = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Sm_year = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Sm_month = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Sm_day = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Sm_hour = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Sm_minute = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Sm_second = mu.bytes2int(buffmore);

        dis.read(buffmore, 0, 4);
        tlv.Em_microsecond = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Em_year = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Em_month = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Em_day = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Em_hour = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Em_minute = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.Em_second = mu.bytes2int(buffmore);

        // channel sits at byte 328 of the record, after 260 + 17 × 4 = 328 bytes.
        tlv.channel = dis.readByte();
        dis.read(tlv.reserve, 0, 3);
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // 260 name bytes, then 4 + 8 for the first three ints, 14 ints for the two seven-field
        // groups, and 4 for channel plus reserve, which totals 332.
        return 260+4 + 8 + 4*14 + 4;
    }
}
