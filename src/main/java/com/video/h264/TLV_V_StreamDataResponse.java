/*
 * Decodes a stream reply whose body lies length bytes into the buffer. It holds a 2-byte result
 * and a 2-byte reserve, each turned into a short by MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_StreamDataResponse {
	short result;
	short reserve;
	
	TLV_V_StreamDataResponse()
	{
	}
	
	public static TLV_V_StreamDataResponse deserialize(byte[] data, int length) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_StreamDataResponse response = new TLV_V_StreamDataResponse();
		MyUtil m = new MyUtil();	
		// skip the first length bytes
		dis.read(data, 0, length);
		byte[] inData = new byte[2];
		dis.read(inData, 0, 2);
		response.result = m.bytes2short(inData);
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
