/*
 * Decodes a 48-byte system settings reply found length bytes into the buffer, with the same field
 * layout TLV_V_System writes. It reads the device id via MyUtil.bytes2int, then a 32-byte name,
 * five setting bytes and three reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SystemResponse {
	int deviceId;
	byte[] deviceName;
	byte hdOverwrite;
	byte videoFormat;
	byte language;
	byte dateFormat;
	byte timeFormat;
	byte[] reserve;
	
	TLV_V_SystemResponse()
	{
		// deserialize reads straight into these arrays, so their sizes fix how many bytes the name
		// and reserve consume.
		this.deviceName = new byte[32];
		this.reserve = new byte[3];
	}
	
	public static TLV_V_SystemResponse deserialize(byte[] data, int length) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_SystemResponse response = new TLV_V_SystemResponse();
		MyUtil m = new MyUtil();	
		// skip the first length bytes
		dis.read(data, 0, length);
		byte[] inData = new byte[4];
		dis.read(inData, 0, 4);
		response.deviceId = m.bytes2int(inData);
		// The name keeps all 32 raw bytes, and no padding or terminator is stripped.
		dis.read(response.deviceName, 0, 32);
		response.hdOverwrite = dis.readByte();
		response.videoFormat = dis.readByte();
		response.language = dis.readByte();
		response.dateFormat = dis.readByte();
		response.timeFormat = dis.readByte();
		dis.read(response.reserve, 0, 3);
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		// 4 + 32 + 5 + 3 = 48.
		return 4+32+1+1+1+1+1+3;
	}	
}
