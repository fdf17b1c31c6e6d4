/*
 * Serializes a 297-byte playback request: deviceId, a 260-byte fileName, seven time fields, and
 * then channelId, mode, command and two reserve bytes. Each int goes through int2bytes and
 * ChangeByteOrder before it is written, so each time field takes 4 bytes.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PlayRecordRequest {

	int deviceId;
	byte[] fileName = new byte[260];
	int Sm_microsecond;
	int Sm_year;
	int Sm_month;
	int Sm_day;
	int Sm_hour;
	int Sm_minute;
	int Sm_second;
	byte channelId;
	byte mode;
	byte command;
	byte[] reserve = new byte[2];

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		MyUtil util = new MyUtil();
		oStream.write(
				util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);
		oStream.write(fileName, 0, 260);
		// The time fields start at offset 264 (4 + 260) and fill 7 * 4 = 28 bytes, which puts
		// channelId at 292 and makes 297 bytes in all.
		oStream.write(util.ChangeByteOrder(util.int2bytes(Sm_microsecond), 4), 0,
				4);
		oStream.write(util.ChangeByteOrder(util.int2bytes(Sm_year), 4), 0, 4);
		oStream.write(util.ChangeByteOrder(util.int2bytes(Sm_month), 4), 0, 4);
		oStream.write(util.ChangeByteOrder(util.int2bytes(Sm_day), 4), 0, 4);
		oStream.write(util.ChangeByteOrder(util.int2bytes(Sm_hour), 4), 0, 4);
		oStream.write(util.ChangeByteOrder(util.int2bytes(Sm_minute), 4), 0, 4);
		oStream.write(util.ChangeByteOrder(util.int2bytes(Sm_second), 4), 0, 4);
		oStream.writeByte(channelId);
		oStream.writeByte(mode);
		oStream.writeByte(command);
		oStream.write(reserve, 0, 2);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 297;
	}
}
