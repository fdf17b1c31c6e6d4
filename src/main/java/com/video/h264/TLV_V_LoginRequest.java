/*
 * Packs a 56-byte login request in this order: the 32-byte userName and 16-byte password copied as
 * they are, deviceId run through int2bytes and ChangeByteOrder, then flag, channel and two reserve
 * bytes. The sizes add up as 32 + 16 + 4 + 1 + 1 + 2 = 56.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_LoginRequest {

	byte[] userName = new byte[32];
	byte[] password = new byte[16];
	int deviceId;
	byte flag;
	byte channel;
	byte[] reserve = new byte[2];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		MyUtil util = new MyUtil();
		oStream.write(userName, 0, 32);
		oStream.write(password, 0, 16);
		oStream.write(
				util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);
		oStream.writeByte(flag);
		oStream.writeByte(channel);
		oStream.write(reserve, 0, 2);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 56;
	}
}
