// Moved here from com.sydefen.comm (left out there), beside its only caller EyeProtocolPacker/Parser.
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AlarmControl {
    int    deviceId;     // device ID
    byte   channel;      // channel ID
    byte   command;      // code see ALARM_CONTROL_COMMAND
    byte   mode;         // code:0--both,1--local,2--remote
    byte   reserve;      // reserve

    /**
     * Writes 8 bytes: deviceId (4, through ChangeByteOrder), then channel, command, mode and
     * reserve as single bytes, matching GetStructSize.
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.write(mu.ChangeByteOrder(mu.int2bytes(deviceId), 4), 0, 4);
        dis.writeByte(channel);
        dis.writeByte(command);
        dis.writeByte(mode);
        dis.writeByte(reserve);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // 4 + 4 × 1 = 8.
        return 8;
    }
}
