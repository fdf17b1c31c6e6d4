/*
 * Serializes 180 bytes: deviceId through int2bytes and ChangeByteOrder, four setting bytes, the
 * 7x24 schedule, and then mode, resolution, bitrate and reserve.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_Record {

	int deviceId;
	byte channel;
	byte fps;
	byte quality;
	byte audio;
	byte[][] schedule = new byte[7][24];
	byte mode; // 录像模式
	byte resolution; // 分辨率
	byte bitrate; // 码率
	byte reserve;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		MyUtil util = new MyUtil();
		oStream.write(
				util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);
		oStream.writeByte(channel);
		oStream.writeByte(fps);
		oStream.writeByte(quality);
		oStream.writeByte(audio);
		// The schedule is written row by row, all 24 entries of row i before row i + 1, so
		// schedule[1][0] lands at offset 8 + 24 = 32, and the total is 4 + 4 + 168 + 4 = 180.
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 24; j++)
				oStream.write(schedule[i][j]);

		oStream.writeByte(mode);
		oStream.writeByte(resolution);
		oStream.writeByte(bitrate);
		oStream.writeByte(reserve);

		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 180;
	}
}
