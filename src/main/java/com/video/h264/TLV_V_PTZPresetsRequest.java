/*
 * Builds the 8-byte presets request: deviceId converted by int2bytes and ChangeByteOrder, the
 * ptzNode byte, and then the three reserve bytes, 4 + 1 + 3 = 8.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PTZPresetsRequest {

	int deviceId;
	byte ptzNode;
	byte[] reserve = new byte[3];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		MyUtil util = new MyUtil();
		oStream.write(util.ChangeByteOrder(util.int2bytes(deviceId),4), 0, 4);
		oStream.writeByte(ptzNode);
		oStream.write(reserve, 0, 3);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 8;
	}
}
