/*
 * Encodes a PTZ control command into 8 bytes: deviceId, channel, cmdCode and size in that order,
 * with the int and the short first passed through MyUtil.ChangeByteOrder. GetStructSize returns
 * the same 8 so callers can size the payload.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PTZControlRequest {
	/**
	 * 设备ID编号
	 */
	int deviceId;

	/**
	 * 云台控制通道
	 */
	byte channel;

	/**
	 * 云台命令类型
	 */
	byte cmdCode;

	/**
	 * 云台命令参数
	 */
	short size;

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		MyUtil util = new MyUtil();

		dos.write(util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);
		dos.writeByte(channel);
		dos.writeByte(cmdCode);
		dos.write(util.ChangeByteOrder(util.short2bytes(size), 2), 0, 2);
		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	public static int GetStructSize() {
		int size = 0;
		size += 4;// deviceId
		size += 1;// channel
		size += 1;// cmdCode
		size += 2;// size
		return size;
	}

}
