/*
 * Serializes a 12-byte camera color settings record. deviceId goes through int2bytes and
 * ChangeByteOrder, then six single-byte settings are written directly, then two reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_CameraColor
{
    int deviceId;
    byte channel;
    byte contrast;
    byte brightness;
    byte hue;
    byte saturation;
    byte sharpness;
    byte[] reserve = new byte[2];

    public byte[] serialize() throws IOException
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        MyUtil util = new MyUtil();
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.deviceId), 4), 0, 4);
        // The six one-byte fields need no byte-order handling and are written in declaration
        // order.
        dataOut.writeByte(this.channel);
        dataOut.writeByte(this.contrast);
        dataOut.writeByte(this.brightness);
        dataOut.writeByte(this.hue);
        dataOut.writeByte(this.saturation);
        dataOut.writeByte(this.sharpness);
        // reserve must be at least 2 long; a longer array still contributes only 2 bytes.
        dataOut.write(this.reserve, 0, 2);

        byteOut.close();
        dataOut.close();
        return byteOut.toByteArray();
    }

    /**
     * 4 + 6 + 2 = 12.
     */
    public static int GetStructSize()
    {
        return 12;
    }
}
