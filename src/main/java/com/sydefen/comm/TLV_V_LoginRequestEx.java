package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_LoginRequestEx {
    byte encryptType;         // Encryption Type,0: 64 bit encryption key,1 128 bit security keys
    byte[] userName = new byte[32];             // user Name
    byte[] password = new byte[16];             // user password
    int  deviceId;            // Device ID
    /**
     * Four bytes here, unlike the one-byte flag in TLV_V_LoginRequest, and passed through
     * ChangeByteOrder like deviceId.
     */
    int flag;                 // login sign, code see LOGIN_FLAG
    int channelMask;          // mask set according to the channel
    byte streamMode;          // stream mode, 0: main and sub stream, 1: sub stream
    byte dataType;            // data type, 0: record and monitor data, 1: monitor data
    byte reserve;             // reserve

    /**
     * Writes 64 bytes: encryptType 1, userName 32, password 16, three 4-byte ints, then
     * streamMode, dataType and reserve (1 + 48 + 12 + 3).
     */
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();

        dis.writeByte(encryptType);
        dis.write(userName, 0, 32);
        dis.write(password, 0, 16);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(deviceId), 4), 0, 4);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(flag), 4), 0, 4);
        dis.write(mu.ChangeByteOrder(mu.int2bytes(channelMask), 4), 0, 4);
        dis.writeByte(streamMode);
        dis.writeByte(dataType);
        dis.writeByte(reserve);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        return  64;
    }
}
