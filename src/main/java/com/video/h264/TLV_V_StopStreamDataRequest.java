/*
 * Encodes a stop-stream request as 4 bytes: a video channel byte, an audio channel byte, and a
 * 2-byte reserve run through MyUtil.short2bytes and ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_StopStreamDataRequest {
	byte videoChannel;
	byte audioChannel;
	short reserve;
	
	TLV_V_StopStreamDataRequest()
	{
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m = new MyUtil();
		dos.writeByte(videoChannel);
		dos.writeByte(audioChannel);
		dos.write(m.ChangeByteOrder(m.short2bytes(reserve), 2),0,2);
		// toByteArray still works after close, since closing a ByteArrayOutputStream has no
		// effect.
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		return 4;
	}
}
