/*
 * Decodes a playback reply: deserialize skips vlen bytes and then two more, and reads result and
 * reserve as single bytes, so result lies at offset vlen+2.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 录像回放请求应答
 * 
 */
class TLV_V_PlayRecordResponse {
	/**
	 * 请求处理结果
	 */
	byte result;

	/**
	 * 保留字段
	 */
	byte reserve;

	public static TLV_V_PlayRecordResponse deserialize(byte[] v, int vlen)
			throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_PlayRecordResponse p = new TLV_V_PlayRecordResponse();

		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// 跳过2字节
		byte[] reserveBuff = new byte[2];
		dis.read(reserveBuff, 0, 2);

		// result字段赋值
		p.result = dis.readByte();

		// reserve字段赋值
		p.reserve = dis.readByte();

		bis.close();
		dis.close();

		return p;

	}

	/**
	 * Counts only the two one-byte fields read after the skipped pair, giving 2.
	 */
	public static int GetStructSize() {
		int size = 0;
		size += 1;// result
		size += 1;// reserve

		return size;
	}

}
