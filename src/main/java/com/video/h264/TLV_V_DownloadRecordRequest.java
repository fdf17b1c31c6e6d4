/*
 * Serializes a 268-byte record download request. deviceId goes through int2bytes and
 * ChangeByteOrder, then a fixed 260-byte fileName is written, then four single bytes for channel,
 * command, mode and index.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_DownloadRecordRequest
{
    int deviceId;
    byte[] fileName = new byte[260];
    byte channelId;
    byte command;
    byte mode;
    byte index;

    public byte[] serialize() throws IOException
    {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);

        MyUtil util = new MyUtil();
        dataOut.write(util.ChangeByteOrder(util.int2bytes(this.deviceId), 4), 0, 4);
        // The full 260 bytes are written whatever name is stored, so any unused tail is sent as
        // is; a shorter array makes write throw.
        dataOut.write(this.fileName, 0, 260);
        dataOut.writeByte(this.channelId);
        dataOut.writeByte(this.command);
        dataOut.writeByte(this.mode);
        dataOut.writeByte(this.index);

        byteOut.close();
        dataOut.close();
        return byteOut.toByteArray();
    }

    /**
     * 4 + 260 + 4 = 268.
     */
    public static int GetStructSize()
    {
        return 268;
    }
}
