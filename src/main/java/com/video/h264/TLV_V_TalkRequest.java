/*
 * Encodes an 8-byte talk request: the device id as 4 bytes via MyUtil.int2bytes and
 * ChangeByteOrder, an action byte, then the three reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_TalkRequest {
	int deviceId;
	byte action;
	byte[] reserve;
	
	TLV_V_TalkRequest()
	{
		// Starts zeroed, and serialize writes these three bytes as stored.
		this.reserve = new byte[3];
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m = new MyUtil();
		dos.write(m.ChangeByteOrder(m.int2bytes(deviceId), 4),0,4);
		dos.writeByte(action);
		dos.write(reserve,0,3);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		return 4+1+3;
	}	
}
