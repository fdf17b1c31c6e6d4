/*
 * Decodes the 8-byte tours reply found len bytes into the input, in the order result, count,
 * ptzNode, deviceId.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PTZToursResponse {

	short result;
	byte count;
	byte ptzNode;
	int deviceId;

	public static TLV_V_PTZToursResponse deserialize(byte[] in, int len)
			throws IOException {
		ByteArrayInputStream bStream = new ByteArrayInputStream(in);

		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_PTZToursResponse response = new TLV_V_PTZToursResponse();

		MyUtil util = new MyUtil();
		iStream.read(in, 0, len);
		byte[] temp = new byte[4];
		// temp has four bytes but only two are filled for result, so its upper two bytes are still
		// zero when bytes2short runs.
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
