// Moved here from com.sydefen.comm (left out there), beside its only caller EyeProtocolPacker/Parser.
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Packs a 268-byte alarm push setting: a converted four-byte device ID, the raw 256-byte server
 * address text and 4-byte IP, a converted two-byte port, then the enable and reserve bytes.
 */
class TLV_V_AlarmPushConfi {
    int          deviceId;                        // device ID
    byte[]       serverUrl = new byte [256];      // serverUrl
    byte[]       serverIP = new byte [4];         // serverIP
    /**
     * A Java short holds at most 32767, so larger ports are stored as negative values whose low 16
     * bits still carry the port; for example, 8080 fits, and 40000 is stored as -25536.
     */
    short        serverPort;                      // serverPort
    byte         enable;                          // enable
    byte         reserve;                         // reserve

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.write(mu.ChangeByteOrder(mu.int2bytes(deviceId), 4), 0, 4);
        dis.write(serverUrl, 0, 256);
        dis.write(serverIP, 0, 4);
        dis.write(mu.ChangeByteOrder(mu.short2bytes(serverPort), 2), 0, 2);
        dis.writeByte(enable);
        dis.writeByte(reserve);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // 4 + 256 + 4 + 2 + 1 + 1 = 268.
        return 268;
    }

}
