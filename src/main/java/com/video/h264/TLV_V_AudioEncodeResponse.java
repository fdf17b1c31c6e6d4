/*
 * Parses the 28-byte audio encoding record from a received byte array at a given offset and
 * returns a new object holding each field. The stream is opened over the whole array, and the
 * first offset bytes are consumed before parsing, so field positions are relative to offset.
 * Integer fields are built with MyUtil's bytes2int and bytes2short from a shared 4-byte scratch
 * buffer. This path makes no ChangeByteOrder call.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AudioEncodeResponse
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

    public static TLV_V_AudioEncodeResponse deserialize(byte[] inputStream, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(inputStream);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_AudioEncodeResponse obj = new TLV_V_AudioEncodeResponse();

        MyUtil util = new MyUtil();
        // skip the first offset bytes
        dataOut.read(inputStream, 0, offset);
        // The skip above reads bytes 0 to offset-1 back into the same positions of the same array,
        // so the array content does not change.
        byte[] buffer = new byte[4];
        dataOut.read(buffer, 0, 4);
        obj.deviceId = util.bytes2int(buffer);
        // readByte throws EOFException if the array ends early, whereas the read calls return -1
        // and leave the buffer as it was.
        obj.channel = dataOut.readByte();
        dataOut.read(obj.reserve, 0, 3);
        dataOut.read(buffer, 0, 4);
        obj.samplesPerSecond = util.bytes2int(buffer);
        dataOut.read(buffer, 0, 4);
        obj.audiobitrate = util.bytes2int(buffer);
        // The 4-byte buffer is reused for the 2-byte fields. Only its first two positions are
        // refilled, so bytes2short receives the whole array with positions 2 and 3 still holding
        // bytes from audiobitrate.
        dataOut.read(buffer, 0, 2);
        obj.waveFormat = util.bytes2short(buffer);
        dataOut.read(buffer, 0, 2);
        obj.channelNumber = util.bytes2short(buffer);
        dataOut.read(buffer, 0, 2);
        obj.blockAlign = util.bytes2short(buffer);
        dataOut.read(buffer, 0, 2);
        obj.bitsPerSample = util.bytes2short(buffer);
        dataOut.read(buffer, 0, 2);
        obj.frameInterval = util.bytes2short(buffer);
        dataOut.read(buffer, 0, 2);
        obj.audioreserve = util.bytes2short(buffer);

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * Same layout and size as TLV_V_AudioEncode: 4 + 1 + 3 + 4 + 4 + 6 × 2 = 28.
     */
    public static int GetStructSize()
    {
        return 28;
    }
}
