/*
 * Decodes a reply whose body is one 4-byte integer placed length bytes into the buffer.
 * deserialize consumes the leading bytes, then hands the next four to MyUtil.bytes2int.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_RecordEndOfFile {
	int size;
	public static TLV_V_RecordEndOfFile deserialize(byte[] data, int length) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_RecordEndOfFile response = new TLV_V_RecordEndOfFile();
		MyUtil m = new MyUtil();	
		// skip the first length bytes
		dis.read(data, 0, length);
		byte[] inData = new byte[4];
		// If the buffer ends early, the missing bytes of the new inData stay zero and no error is
		// raised.
		dis.read(inData, 0, 4);
		response.size = m.bytes2int(inData);
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		// Counts only the 4-byte body, not the length bytes consumed before it.
		return 4;
	}
}
