/*
 * Encodes a stream request as 4 bytes: videoChannel, audioChannel, then reserve as a short passed
 * through MyUtil.ChangeByteOrder. GetStructSize returns the same 4.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 流数据请求
 * 
 */
class TLV_V_StreamDataRequest {
	/**
	 * 视频流通道号
	 */
	byte videoChannel;

	/**
	 * 音频流通道号
	 */
	byte audioChannel;

	/**
	 * 保留字段
	 */
	short reserve;

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		MyUtil util = new MyUtil();

		dos.writeByte(videoChannel);

		dos.writeByte(audioChannel);

		dos.write(util.ChangeByteOrder(util.short2bytes(reserve), 2), 0, 2);

		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the written
		// bytes afterwards.
		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	public static int GetStructSize() {
		int size = 0;

		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 2; // short 2字节

		return size;
	}
}
