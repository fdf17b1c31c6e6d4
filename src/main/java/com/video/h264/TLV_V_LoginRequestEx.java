/*
 * Packs the 68-byte extended login request in field order: encryptType, the 32-byte userName and
 * 16-byte password, deviceId and flag each converted by int2bytes and ChangeByteOrder, three
 * reserve bytes, channelMask, and then four single bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_LoginRequestEx {

	byte encryptType;
	byte[] userName = new byte[32];
	byte[] password = new byte[16];
	int deviceId;
	int flag;
	byte[] reserve3 = new byte[3];
	long channelMask;
	byte streamMode;
	byte dataType;
	byte reserve;
	byte reserve2;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		MyUtil util = new MyUtil();
		oStream.writeByte(encryptType);
		oStream.write(userName, 0, 32);
		oStream.write(password, 0, 16);
		oStream.write(
				util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);
		oStream.write(util.ChangeByteOrder(util.int2bytes(flag), 4),
				0, 4);
		oStream.write(reserve3, 0, 3);
		// Only the first 4 bytes of long2bytes(channelMask) are written, and they skip
		// ChangeByteOrder, so the total is 1 + 32 + 16 + 4 + 4 + 3 + 4 + 4 = 68.
		oStream.write(util.long2bytes(channelMask), 0, 4);
		oStream.writeByte(streamMode);
		oStream.writeByte(dataType);
		oStream.writeByte(reserve);
		oStream.writeByte(reserve2);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 68;
	}
}
