/*
 * Decodes a 10-byte group switch reply at offset start. It reads a 2-byte result, then the current
 * channel mask and a reserve as 4-byte integers.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SwitchChannelGroupResponse {
	short result;
	int currentChannelMask;
	int reserve;

	TLV_V_SwitchChannelGroupResponse()
	{
	}
	
	public static TLV_V_SwitchChannelGroupResponse deserialize(byte[] data, int start) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data, start, data.length - start);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_SwitchChannelGroupResponse response = new TLV_V_SwitchChannelGroupResponse();
		MyUtil m = new MyUtil();	
		byte[] inData = new byte[4];
		// Only indexes 0 and 1 of the 4-byte buffer are filled here, while bytes2short receives
		// the whole array.
		dis.read(inData, 0, 2);
		response.result = m.bytes2short(inData);
		dis.read(inData, 0, 4);
		response.currentChannelMask = m.bytes2int(inData);
		dis.read(inData, 0, 4);
		response.reserve = m.bytes2int(inData);
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		// 2 result bytes + 4 mask bytes + 4 reserve bytes = 10.
		return 2+4+4;
	}
}
