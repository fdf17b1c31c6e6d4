/*
 * Encodes a 4-byte stream request: a video channel byte, an audio channel byte, then a 2-byte
 * reserve run through MyUtil.short2bytes and ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_StreamDataReques {
	byte videoChannel;
	byte audioChannel;
	short reserve;
	
	TLV_V_StreamDataReques()
	{
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m = new MyUtil();
		dos.writeByte(videoChannel);
		dos.writeByte(audioChannel);
		// Only the first two bytes of the converted array are written, which keeps the message at
		// the size GetStructSize reports.
		dos.write(m.ChangeByteOrder(m.short2bytes(reserve), 2),0,2);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		return 4;
	}
}
