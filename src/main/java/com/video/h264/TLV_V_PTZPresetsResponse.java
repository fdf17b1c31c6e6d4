/*
 * Decodes the 8-byte presets reply after skipping len bytes: a 2-byte result, the count and
 * ptzNode bytes, and then a 4-byte deviceId.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PTZPresetsResponse {

	short result;
	byte count;
	byte ptzNode;
	int deviceId;

	public static TLV_V_PTZPresetsResponse deserialize(byte[] in, int len)
			throws IOException {
		ByteArrayInputStream bStream = new ByteArrayInputStream(in);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_PTZPresetsResponse response = new TLV_V_PTZPresetsResponse();
		MyUtil util = new MyUtil();
		iStream.read(in, 0, len);
		byte[] temp = new byte[4];
		// Only two bytes go into the 4-byte temp here, so bytes2short gets the two new bytes
		// followed by two zeros.
		iStream.read(temp, 0, 2);
		response.result = util.bytes2short(temp);

		response.count = iStream.readByte();
		response.ptzNode = iStream.readByte();
		iStream.read(temp, 0, 4);
		response.deviceId = util.bytes2int(temp);
		bStream.close();
		iStream.close();
		return response;

	}

	public static int GetStructSize() {
		return 8;
	}

}
