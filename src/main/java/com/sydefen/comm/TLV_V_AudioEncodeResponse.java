/*
 * Decodes an audio encoding record with the same 28-byte layout that TLV_V_AudioEncode writes,
 * starting after a prefix of len bytes in body. deserialize walks the record in field order
 * through a DataInputStream. Each multi-byte field is copied into a shared 4-byte scratch buffer
 * and converted with MyUtil.bytes2int or bytes2short, without the ChangeByteOrder step that the
 * writer uses. body must hold at least len + GetStructSize() bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AudioEncodeResponse {
    int          deviceId;        // device ID
    byte         channel;         // channel id
    byte[]       reserve = new byte [3];      // reserve
    int          samplesPerSecond;           // samples per second
    int          audiobitrate;               // bitrate
    short        waveFormat;                 // wave format
    short        channelNumber;              // channel number
    short        blockAlign;                 // block align
    short        bitsPerSample;              // bit per sample
    short        frameInterval;              // frame interval
    short        audioreserve;               // audio reserve

    public static TLV_V_AudioEncodeResponse deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream      dis  = new DataInputStream(bais);
        TLV_V_AudioEncodeResponse tlv = new TLV_V_AudioEncodeResponse();
        MyUtil  mu       = new MyUtil();
        // One scratch buffer serves every multi-byte field. An array read that stops short at the
        // end of body leaves older bytes in it, whereas readByte throws EOFException.
        byte[]  buffmore = new byte [4];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);
        dis.read(buffmore, 0, 4);
        tlv.deviceId   = mu.bytes2int(buffmore);
        tlv.channel    = dis.readByte();
        dis.read(tlv.reserve, 0, 3);
        dis.read(buffmore, 0, 4);
        tlv.samplesPerSecond = mu.bytes2int(buffmore);
        dis.read(buffmore, 0, 4);
        tlv.audiobitrate  = mu.bytes2int(buffmore);
        // Two-byte fields reuse the 4-byte buffmore, so only its first two slots are refreshed;
        // slots 2 and 3 still hold bytes of the last int read.
        dis.read(buffmore, 0, 2);
        tlv.waveFormat = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 2);
        tlv.channelNumber  = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 2);
        tlv.blockAlign = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 2);
        tlv.bitsPerSample  = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 2);
        tlv.frameInterval = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 2);
        tlv.audioreserve  = mu.bytes2short(buffmore);
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        // This must match the layout read above: 4 + 1 + 3 + 4 + 4 + 6 × 2 = 28.
        return 28;
    }
}
