/*
 * Decodes the 12-byte camera color record, laid out like TLV_V_CameraColor, from body after a
 * len-byte prefix. Only deviceId passes through the scratch buffer and MyUtil.bytes2int. The six
 * single-byte fields are read directly with readByte, and the two reserve bytes are copied into
 * the record's own array.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_CameraColorResponse {
    int    deviceId;        // device ID
    byte   channel;         // channel number
    byte   contrast;        // contrast, range[0, 100]
    byte   brightness;      // brightness, range[0, 100]
    byte   hue;             // hue, range[0, 100]
    byte   saturation;      // saturation, range[0, 100]
    byte   sharpness;       // sharpness, range[0, 100]
    byte[] reserve = new byte [2];       // reserve

    public static TLV_V_CameraColorResponse deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream      dis  = new DataInputStream(bais);
        TLV_V_CameraColorResponse tlv = new TLV_V_CameraColorResponse();
        MyUtil  mu       = new MyUtil();
        byte[]  buffmore = new byte [4];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);
        dis.read(buffmore, 0, 4);
        tlv.deviceId   = mu.bytes2int(buffmore);
        tlv.channel    = dis.readByte();
        tlv.contrast    = dis.readByte();
        tlv.brightness    = dis.readByte();
        tlv.hue    = dis.readByte();
        tlv.saturation    = dis.readByte();
        // readByte throws EOFException if body ends before this point, unlike the array reads,
        // which just stop short.
        tlv.sharpness    = dis.readByte();
        dis.read(tlv.reserve, 0, 2);
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // 4 + 1 + 5 + 2 = 12, matching what deserialize consumes.
        return 12;
    }
}
