/*
 * Decodes a recording-settings reply that starts length bytes into the buffer. The layout is a
 * 4-byte device id, four single-byte settings, a 7 by 24 byte schedule grid, and four more single
 * bytes; GetStructSize reports that body size.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_RecordResponse {
	int deviceId;
	byte channel;
	byte fps;
	byte quality;
	byte audio;
	byte[][] schedule;
	byte mode;
	byte resolution;
	byte bitrate;
	byte reserve;
	
	TLV_V_RecordResponse()
	{
		// Allocated here so deserialize can fill it in place; its 7 rows of 24 fix how many bytes
		// the loop consumes.
		schedule = new byte[7][24];
	}
	
	public static TLV_V_RecordResponse deserialize(byte[] data, int length) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_RecordResponse response = new TLV_V_RecordResponse();
		MyUtil m = new MyUtil();	
		// skip the first length bytes
		dis.read(data, 0, length);
		byte[] inData = new byte[4];
		dis.read(inData, 0, 4);
		response.deviceId = m.bytes2int(inData);
		response.channel = dis.readByte();
		response.fps = dis.readByte();
		response.quality = dis.readByte();
		response.audio = dis.readByte();
		// Row-major order: all 24 bytes of row 0 come first, so schedule[1][0] is body byte 8 + 24
		// = 32.
		for(int i = 0; i< 7; i++)
		{
			for(int j = 0; j<24; j++)
			{
				response.schedule[i][j] = dis.readByte();
			}
		}
		response.mode = dis.readByte();
		response.resolution = dis.readByte();
		response.bitrate = dis.readByte();
		response.reserve = dis.readByte();
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		// 4 (deviceId) + 4 single bytes + 7*24 = 168 schedule bytes + 4 trailing bytes = 180.
		return 180;
	}	
}
