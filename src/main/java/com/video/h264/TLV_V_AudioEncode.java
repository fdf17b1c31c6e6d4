/*
 * Builds a fixed 28-byte audio encoding parameter record for sending: serialize writes each field
 * in declaration order into an in-memory stream and returns the bytes. Each int or short is
 * converted by MyUtil's int2bytes or short2bytes and then passed through ChangeByteOrder before it
 * is written. Single bytes and the reserve array are copied as they are.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AudioEncode
{
    int deviceId;
    byte channel;
    byte[] reserve = new byte[3];
    int samplesPerSecond;
    int audiobitrate;
    short waveFormat;
    short channelNumber;
    short blockAlign;
    short bitsPerSample;
    short frameInterval;
    short audioreserve;

    public byte[] serialize() throws IOException
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        MyUtil util = new MyUtil();
        // Every int and short field follows this pattern, and the length given to ChangeByteOrder
        // matches the field width: 4 here and 2 for the shorts.
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.deviceId), 4), 0, 4);
        dataOut.writeByte(this.channel);
        // reserve must hold at least 3 bytes, or write throws IndexOutOfBoundsException.
        dataOut.write(this.reserve, 0, 3);
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.samplesPerSecond), 4), 0, 4);
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.audiobitrate), 4), 0, 4);
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.waveFormat), 2), 0, 2);
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.channelNumber), 2), 0, 2);
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.blockAlign), 2), 0, 2);
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.bitsPerSample), 2), 0, 2);
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.frameInterval), 2), 0, 2);
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.audioreserve), 2), 0, 2);

        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
        // written.
        byteOut.close();
        dataOut.close();
        return byteOut.toByteArray();
    }

    /**
     * 4 + 1 + 3 + 4 + 4 + 6 × 2 = 28, the byte count serialize produces.
     */
    public static int GetStructSize()
    {
        return 28;
    }
}
