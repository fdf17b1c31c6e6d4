/*
 * Encodes the 48-byte system settings block in declaration order. It writes a 4-byte device id
 * through int2bytes and ChangeByteOrder, a 32-byte name, five single-byte settings and three
 * reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_System {
	int deviceId;
	byte[] deviceName;
	byte hdOverwrite;
	byte videoFormat;
	byte language;
	byte dateFormat;
	byte timeFormat;
	byte[] reserve;
	
	TLV_V_System()
	{
		// The name is a fixed 32-byte field whose unset bytes stay zero; a replacement array
		// shorter than 32 makes serialize throw.
		this.deviceName = new byte[32];
		this.reserve = new byte[3];
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m = new MyUtil();
		dos.write(m.ChangeByteOrder(m.int2bytes(deviceId), 4),0,4);
		dos.write(deviceName,0,32);
		dos.writeByte(hdOverwrite);
		dos.writeByte(videoFormat);
		dos.writeByte(language);
		dos.writeByte(dateFormat);
		dos.writeByte(timeFormat);
		dos.write(reserve,0,3);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		// 4 + 32 + 5 + 3 = 48.
		return 4+32+1+1+1+1+1+3;
	}	
}
