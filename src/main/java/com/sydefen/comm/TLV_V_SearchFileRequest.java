package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 录像文件搜索请求
 * 
 */
class TLV_V_SearchFileRequest {

	/**
	 * 设备ID编号
	 */
	int deviceId;

	/**
	 * 录像类型
	 */
	byte type;

	/**
	 * 录像通道
	 */
	byte channel;

	/**
	 * 录像起始序号
	 */
	byte index;

	/**
	 * 录像搜索结果数量
	 */
	byte count;

	/**
	 * 开始时间的年
	 */
	short Sm_year;

	/**
	 * 开始时间的月
	 */
	byte Sm_month;

	/**
	 * 开始时间的日
	 */
	byte Sm_day;

	/**
	 * 开始时间的时
	 */
	byte Sm_hour;

	/**
	 * 开始时间的分
	 */
	byte Sm_minute;

	/**
	 * 开始时间的秒
	 */
	byte Sm_second;

	/**
	 * 开始时间的微秒
	 */
	short Sm_microsecond;

	/**
	 * 结束时间的年
	 */
	short Em_year;

	/**
	 * 结束时间的月
	 */
	byte Em_month;

	/**
	 * 结束时间的日
	 */
	byte Em_day;

	/**
	 * 结束时间的时
	 */
	byte Em_hour;

	/**
	 * 结束时间的分
	 */
	byte Em_minute;

	/**
	 * 结束时间的秒
	 */
	byte Em_second;

	/**
	 * 结束时间的微秒
	 */
	short Em_microsecond;

	/**
	 * Writes 26 bytes: deviceId, four single bytes, then a start block and an end block of 9 bytes
	 * each. Each block is year (2), month, day, hour, minute, second (1 each) and microsecond (2).
	 * Only the int and the shorts pass through ChangeByteOrder.
	 */
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		MyUtil util = new MyUtil();

		dos.write(util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);

		dos.writeByte(type);

		dos.writeByte(channel);

		dos.writeByte(index);

		dos.writeByte(count);

		dos.write(util.ChangeByteOrder(util.short2bytes(Sm_year), 2), 0, 2);
		dos.writeByte(Sm_month);
		dos.writeByte(Sm_day);
		dos.writeByte(Sm_hour);
		dos.writeByte(Sm_minute);
		dos.writeByte(Sm_second);

		// Here microsecond comes after second, unlike TLV_V_PlayRecordRequest where it precedes
		// the year.
		dos.write(util.ChangeByteOrder(util.short2bytes(Sm_microsecond), 2), 0,
				2);
		dos.write(util.ChangeByteOrder(util.short2bytes(Em_year), 2), 0, 2);
		dos.writeByte(Em_month);
		dos.writeByte(Em_day);
		dos.writeByte(Em_hour);
		dos.writeByte(Em_minute);
		dos.writeByte(Em_second);
		dos.write(util.ChangeByteOrder(util.short2bytes(Em_microsecond), 2), 0,
				2);
		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	/**
	 * 4 + 4 + 9 + 9 = 26.
	 */
	public static int GetStructSize() {
		int size = 0;
		size += 4; // int 4字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节

		size += 2; // short 2字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 2; // short 2字节

		size += 2; // short 2字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 2; // short 2字节

		return size;
	}

}
