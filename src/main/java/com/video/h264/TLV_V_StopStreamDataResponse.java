/*
 * Decodes a stop-stream reply whose 4-byte body begins length bytes into the buffer. It holds two
 * 2-byte values, each converted by MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_StopStreamDataResponse {
	short result;
	short reserve;
	
	TLV_V_StopStreamDataResponse()
	{
	}
	
	public static TLV_V_StopStreamDataResponse deserialize(byte[] data, int length) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_StopStreamDataResponse response = new TLV_V_StopStreamDataResponse();
		MyUtil m = new MyUtil();	
		// skip the first length bytes
		dis.read(data, 0, length);
		byte[] inData = new byte[2];
		dis.read(inData, 0, 2);
		response.result = m.bytes2short(inData);
		// inData is reused, and this read overwrites both of its slots before the second
		// conversion.
		dis.read(inData, 0, 2);
		response.reserve = m.bytes2short(inData);
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		return 4;
	}
}
