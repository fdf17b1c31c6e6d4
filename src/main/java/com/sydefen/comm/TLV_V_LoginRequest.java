/*
 * Serializes a 56-byte login record: fixed 32-byte user name and 16-byte password areas copied as
 * they are, a converted four-byte device ID, then the flag, channel and two reserve bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_LoginRequest {
    /**
     * serialize always writes all 32 bytes, so a shorter name must be placed into this array;
     * replacing the array with a smaller one makes write throw.
     */
    byte[] userName  = new byte[32];      // user name
    byte[] password  = new byte[16];      // user password
    int    deviceId; //device id
    byte   flag;     // code see LOGIN_FLAG
    byte   channel;
    byte[] reserve = new byte [2];

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.write(userName, 0, 32);
        dis.write(password, 0, 16);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(deviceId), 4), 0, 4);
        dis.writeByte(flag);
        dis.writeByte(channel);
        dis.write(reserve, 0, 2);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // 32 + 16 + 4 + 1 + 1 + 2 = 56.
        return 32 + 16 + 4 + 1 + 1 + 2;
    }
}
