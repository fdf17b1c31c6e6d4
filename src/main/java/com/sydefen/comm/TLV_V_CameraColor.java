/*
 * Serializes a 12-byte camera color setting for one device channel. The device ID goes out as a
 * converted four-byte int, then the channel and five picture levels as raw single bytes, then two
 * reserve bytes. Values are written as given; nothing here clamps them to their commented ranges.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_CameraColor {
    int    deviceId;        // device ID
    byte   channel;         // channel number
    /**
     * Values up to 100 fit in a signed Java byte without wrapping to a negative number.
     */
    byte   contrast;        // contrast, range[0, 100]
    byte   brightness;      // brightness, range[0, 100]
    byte   hue;             // hue, range[0, 100]
    byte   saturation;      // saturation, range[0, 100]
    byte   sharpness;       // sharpness, range[0, 100]
    /**
     * serialize writes exactly reserve[0] and reserve[1]; a shorter array here makes write throw.
     */
    byte[] reserve = new byte [2];       // reserve

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        DataOutputStream      dis  = new DataOutputStream(bais);
        MyUtil                mu   = new MyUtil();
        dis.write(mu.ChangeByteOrder(mu.int2bytes(deviceId), 4), 0, 4);
        dis.writeByte(channel);
        dis.writeByte(contrast);
        dis.writeByte(brightness);
        dis.writeByte(hue);
        dis.writeByte(saturation);
        dis.writeByte(sharpness);
        dis.write(reserve, 0, 2);
        bais.close();
        dis.close();
        return bais.toByteArray();
    }

    public static int GetStructSize()
    {
        // 4 + 1 + 5 + 2 = 12.
        return 12;
    }
}
