/*
 * Encodes a 4-byte channel switch request: a source channel byte, a destination channel byte, and
 * two reserve bytes copied as stored.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SwitchChannelRequest {
	byte sourceChannel;
	byte destChannel;
	byte[] reserve;
	
	TLV_V_SwitchChannelRequest()
	{
		// serialize writes exactly two bytes from reserve, so a replacement array must hold at
		// least two or write throws IndexOutOfBoundsException.
		this.reserve = new byte[2];
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeByte(sourceChannel);
		dos.writeByte(destChannel);
		dos.write(reserve,0,2);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		return 1+1+2;
	}	
}
