/*
 * Encodes a playback request as a 296-byte block: the deviceId, a fixed 260-byte fileName, seven
 * 4-byte start-time values, the mode byte and three reserve bytes, written in field order. Every
 * int goes through MyUtil.ChangeByteOrder before writing, while the byte arrays are copied
 * untouched. GetStructSize adds the same widths, 4 + 260 + 7×4 + 1 + 3 = 296, so it must change
 * together with serialize.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 录像回放请求
 * 
 */
class TLV_V_PlayRecordRequest {
	/**
	 * 设备ID编号
	 */
	int deviceId;

	/**
	 * 录像文件名
	 */
	byte[] fileName = new byte[260];

	/**
	 * 开始时间的微秒
	 */
	int Sm_microsecond;

	/**
	 * 开始时间的年
	 */
	int Sm_year;

	/**
	 * 开始时间的月
	 */
	int Sm_month;

	/**
	 * 开始时间的日
	 */
	int Sm_day;

	/**
	 * 开始时间的时
	 */
	int Sm_hour;

	/**
	 * 开始时间的分
	 */
	int Sm_minute;

	/**
	 * 开始时间的秒
	 */
	int Sm_second;

	/**
	 * 回放模式,0:普通回放,1:关键帧回放
	 */
	byte mode;
	/**
	 * 保留字段
	 */
	byte[] reserve = new byte[3];

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		MyUtil util = new MyUtil();

		dos.write(util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);

		dos.write(fileName, 0, 260);
		// The time fields start at offset 264, microsecond first and second last, each taking 4
		// bytes up to offset 291.
		dos.write(util.ChangeByteOrder(util.int2bytes(Sm_microsecond), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(Sm_year), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(Sm_month), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(Sm_day), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(Sm_hour), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(Sm_minute), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(Sm_second), 4), 0, 4);

		dos.writeByte(mode);
		dos.write(reserve, 0, 3);

		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	public static int GetStructSize() {
		int size = 0;
		size += 4; // int 4字节

		size += 260;// fileName
		size += 4; // int 4字节
		size += 4; // int 4字节
		size += 4; // int 4字节
		size += 4; // int 4字节
		size += 4; // int 4字节
		size += 4; // int 4字节
		size += 4; // int 4字节
		size += 1;// mode
		size += 3;// reserve[3]

		return size;
	}

}
