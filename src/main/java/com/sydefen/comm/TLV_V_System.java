/*
 * Encodes device-wide system settings into a 44-byte block: the device id, a 32-byte name, five
 * one-byte settings and three reserve bytes, in declared order with no padding.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_System {
	int deviceId;
    byte[] deviceName = new byte[32];

    //! HDD overwrite
    byte hdOverwrite;
    byte videoFormat;
    byte language;
    byte dateFormat;
    byte timeFormat;
    byte[] reserve = new byte[3];
    public byte[] serialize() throws IOException
    {
    	 ByteArrayOutputStream out = new ByteArrayOutputStream();
    	 DataOutputStream dos = new DataOutputStream(out);
    	 MyUtil util = new MyUtil();
    	 
    	 // Multi-byte numbers go through int2bytes and then ChangeByteOrder before writing; single
    	 // bytes and byte arrays are written as they are.
    	 dos.write(util.ChangeByteOrder(util.int2bytes(deviceId),4), 0, 4);
    	 // deviceName must hold at least 32 bytes and reserve at least 3, or write throws
    	 // IndexOutOfBoundsException; longer arrays are cut to that size.
    	 dos.write(deviceName, 0, 32);
    	 dos.writeByte(hdOverwrite);
    	 dos.writeByte(videoFormat);
    	 dos.writeByte(language);
    	 dos.writeByte(dateFormat);
    	 dos.writeByte(timeFormat);
    	 dos.write(reserve, 0, 3);
    	 
    	 out.close();
    	 dos.close();
    	 return out.toByteArray();
    	 
    }
    public static int GetStructSize()
    {
    	// 4 + 32 + 5 + 3 = 44, the length of serialize's output.
    	return 44;
    }
}
