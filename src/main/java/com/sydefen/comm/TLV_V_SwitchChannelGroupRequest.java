/*
 * Encodes a channel-group switch as 12 bytes: sourceChannelMask, destChannelMask and reserve, each
 * an int passed through MyUtil.ChangeByteOrder and written as 4 bytes in that order. GetStructSize
 * returns the same 12.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 切换通道组请求
 * 
 */
class TLV_V_SwitchChannelGroupRequest {
	/**
	 * 源通道
	 */
	int sourceChannelMask;

	/**
	 * 目标通道
	 */
	int destChannelMask;

	/**
	 * 保留字段
	 */
	int reserve;

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		DataOutputStream dos = new DataOutputStream(bos);
		MyUtil util = new MyUtil();

		// sourceChannelMask fills bytes 0–3, destChannelMask bytes 4–7 and reserve bytes 8–11.
		dos.write(util.ChangeByteOrder(util.int2bytes(sourceChannelMask), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(destChannelMask), 4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(reserve), 4), 0, 4);

		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	public static int GetStructSize() {
		int size = 0;
		size += 4; // int 4字节
		size += 4; // int 4字节
		size += 4; // int 4字节
		return size;
	}
}
