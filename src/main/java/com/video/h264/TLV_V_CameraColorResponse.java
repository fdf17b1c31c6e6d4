/*
 * Reads the 12-byte camera color record back from a received array at a given offset and returns a
 * filled object. The whole array backs the stream, so the first offset bytes are consumed before
 * deviceId is decoded by bytes2int. The six settings and two reserve bytes follow as raw bytes.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_CameraColorResponse
{
    int deviceId;
    byte channel;
    byte contrast;
    byte brightness;
    byte hue;
    byte saturation;
    byte sharpness;
    byte[] reserve = new byte[2];

    public static TLV_V_CameraColorResponse deserialize(byte[] inputStream, int offset) throws IOException
    {
        ByteArrayInputStream byteOut = new ByteArrayInputStream(inputStream);
        DataInputStream dataOut = new DataInputStream(byteOut);
        TLV_V_CameraColorResponse obj = new TLV_V_CameraColorResponse();

        MyUtil util = new MyUtil();
        // skip the first offset bytes
        dataOut.read(inputStream, 0, offset);
        // The skip above reads bytes 0 to offset-1 back into the same positions of the same array,
        // leaving its content unchanged.
        byte[] buffer = new byte[4];
        dataOut.read(buffer, 0, 4);
        obj.deviceId = util.bytes2int(buffer);
        // The six settings are read with readByte, which throws EOFException if the array ends
        // before them.
        obj.channel = dataOut.readByte();
        obj.contrast = dataOut.readByte();
        obj.brightness = dataOut.readByte();
        obj.hue = dataOut.readByte();
        obj.saturation = dataOut.readByte();
        obj.sharpness = dataOut.readByte();
        dataOut.read(obj.reserve, 0, 2);

        byteOut.close();
        dataOut.close();

        return obj;
    }

    /**
     * Same 12-byte layout as TLV_V_CameraColor.
     */
    public static int GetStructSize()
    {
        return 12;
    }
}
