/*
 * Packs an audio encoding setting for one device channel into a fixed 28-byte record. serialize
 * writes the fields in declaration order into an in-memory stream. Each int and short goes through
 * MyUtil.int2bytes or short2bytes and then ChangeByteOrder before it is written. The single
 * channel byte and the reserve array are written unchanged. GetStructSize gives the record length,
 * so callers can size headers without serializing first.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AudioEncode {
    int          deviceId;        // device ID
    byte         channel;         // channel id
    /**
     * serialize writes exactly reserve[0..2], so this array must keep at least 3 elements; a
     * shorter one makes write throw IndexOutOfBoundsException.
     */
    byte[]       reserve = new byte [3];      // reserve
    int          samplesPerSecond;           // sample per second
    int          audiobitrate;               // bit rate
    short        waveFormat;                 // wave format
    short        channelNumber;              // channel number
    short        blockAlign;                 // block align
    short        bitsPerSample;              // bit per sample
    short        frameInterval;              // frame interval
    short        audioreserve;               // audio reserve

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.write(mu.ChangeByteOrder(mu.int2bytes(deviceId), 4), 0, 4);
        dis.writeByte(channel);
        dis.write(reserve, 0, 3);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(samplesPerSecond), 4), 0, 4);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(audiobitrate), 4), 0, 4);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(waveFormat), 2), 0, 2);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(channelNumber), 2), 0, 2);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(blockAlign), 2), 0, 2);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(bitsPerSample), 2), 0, 2);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(frameInterval), 2), 0, 2);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(audioreserve), 2), 0, 2);
        bais.close();
        dis.close();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all 28 bytes
        // written above.
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // The sum of the written widths is 4 + 1 + 3 + 4 + 4 + six shorts of 2 = 28.
        return 28;
    }
}
