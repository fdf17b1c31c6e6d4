/*
 * Decodes a channel switch reply found length bytes into the buffer. It reads a 2-byte result via
 * MyUtil.bytes2short, then the current channel and a reserve byte.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SwitchChannelResponse {
	short result;
	byte currentChannel;
	byte reserve;
	
	TLV_V_SwitchChannelResponse()
	{
	}
	
	public static TLV_V_SwitchChannelResponse deserialize(byte[] data, int length) throws IOException
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		TLV_V_SwitchChannelResponse response = new TLV_V_SwitchChannelResponse();
		MyUtil m = new MyUtil();	
		// skip the first length bytes
		dis.read(data, 0, length);
		byte[] inData = new byte[2];
		dis.read(inData, 0, 2);
		response.result = m.bytes2short(inData);
		// readByte throws EOFException if the buffer ends here, while the earlier read calls
		// simply return short.
		response.currentChannel= dis.readByte();
		response.reserve= dis.readByte();
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		return 4;
	}
}
