/*
 * Decodes a search-result header at offset start. Four bytes are passed over, then result, count
 * and reserve are read one byte each.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SearchFileResponse {
	byte result;
	byte count;
	byte reserve;
	
	TLV_V_SearchFileResponse()
	{
	}
	
	public static TLV_V_SearchFileResponse deserialize(byte[] data, int start) throws IOException
	{
		// The stream is bounded to the bytes from start to the array's end, so reading begins at
		// start without a skip step.
		ByteArrayInputStream bais = new ByteArrayInputStream(data, start, data.length - start);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_SearchFileResponse response = new TLV_V_SearchFileResponse();
		// skip 4 bytes before the result
		byte[] inData = new byte[4];
		dis.read(inData, 0, 4);
		response.result = dis.readByte();
		response.count = dis.readByte();
		response.reserve = dis.readByte();
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		// Counts only the three byte fields, not the four bytes passed over before them.
		return 3;
	}	
}
