/*
 * Serializes a 1032-byte email notification settings record. It writes deviceId via int2bytes and
 * ChangeByteOrder, the enable and useSSL bytes, and smtpPort via short2bytes and ChangeByteOrder.
 * Four 256-byte arrays follow, for the server name, sender address, sender password and receiver
 * address.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_Email
{
    int deviceId;
    byte enable;
    byte useSSL;
    short smtpPort;
    byte[] smtpName = new byte[256];
    byte[] senderAddr = new byte[256];
    byte[] senderPwd = new byte[256];
    byte[] receiverAddr = new byte[256];

    public byte[] serialize() throws IOException
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        MyUtil util = new MyUtil();
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.deviceId), 4), 0, 4);
        dataOut.writeByte(this.enable);
        dataOut.writeByte(this.useSSL);
        // smtpPort is a signed short, so ports above 32767 are held as negative values but keep
        // the same 16 bits.
        dataOut.write(util.ChangeByteOrder(util.short2bytes(this.smtpPort), 2), 0, 2);
        // Each array is written at its full 256-byte width regardless of content; an array shorter
        // than 256 makes write throw IndexOutOfBoundsException.
        dataOut.write(this.smtpName, 0, 256);
        dataOut.write(this.senderAddr, 0, 256);
        dataOut.write(this.senderPwd, 0, 256);
        dataOut.write(this.receiverAddr, 0, 256);

        byteOut.close();
        dataOut.close();
        return byteOut.toByteArray();
    }

    /**
     * 4 + 1 + 1 + 2 + 4 × 256 = 1032.
     */
    public static int GetStructSize()
    {
        return 1032;
    }
}
