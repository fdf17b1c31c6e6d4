/*
 * Builds a 4-byte request: serialize writes channelID and then the 3 reserve bytes, which matches
 * the size GetStructSize reports, 1 + 3 = 4.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_KeepAliveRequest {

	byte channelID;
	byte[] reserve = new byte[3];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		oStream.writeByte(channelID);
		oStream.write(reserve, 0, 3);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 4;
	}
}
