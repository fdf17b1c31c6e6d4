/*
 * Packs an 8-byte control command: deviceId as 4 bytes from int2bytes and ChangeByteOrder, channel
 * and cmdCode as single bytes, then size as 2 bytes from short2bytes and ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PTZControlRequest {

	int deviceId;
	byte channel;
	byte cmdCode;
	short size;
	

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		MyUtil util = new MyUtil();
		oStream.write(util.ChangeByteOrder(util.int2bytes(deviceId),4), 0, 4);
		oStream.writeByte(channel);
		oStream.writeByte(cmdCode);
		oStream.write(util.ChangeByteOrder(util.short2bytes(size),2), 0, 2);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 8;
	}
}
