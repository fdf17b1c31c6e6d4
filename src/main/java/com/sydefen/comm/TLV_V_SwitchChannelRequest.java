/*
 * Encodes a single-channel switch as 4 bytes: sourceChannel, destChannel and the 2-byte reserve
 * array copied as is. GetStructSize returns the same 4.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SwitchChannelRequest {
	/**
	 * 源通道
	 */
	byte sourceChannel;

	/**
	 * 目标通道
	 */
	byte destChannel;

	/**
	 * 保留字段
	 */
	byte[] reserve = new byte[2];

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		dos.writeByte(sourceChannel);
		dos.writeByte(destChannel);
		// reserve must hold at least 2 bytes, or write throws IndexOutOfBoundsException.
		dos.write(reserve, 0, 2);

		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	public static int GetStructSize() {
		int size = 0;

		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 2; // byte[2] 2字节

		return size;
	}
}
