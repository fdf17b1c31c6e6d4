/*
 * Decodes the reply to a stop-stream request: after skipping vlen bytes of v, it reads result and
 * reserve as two 2-byte values via MyUtil.bytes2short. GetStructSize reports those 4 bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 流数据停止应答
 * 
 */
class TLV_V_StopStreamDataResponse {
	/**
	 * 结果,0:成功，1:失败
	 */
	short result;

	/**
	 * 保留字段
	 */
	short reserve;

	public static TLV_V_StopStreamDataResponse deserialize(byte[] v, int vlen)
			throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_StopStreamDataResponse p = new TLV_V_StopStreamDataResponse();
		MyUtil util = new MyUtil();
		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// result字段赋值
		byte[] resultBuff = new byte[2];
		// At the end of v, read returns -1 and leaves resultBuff all zeros instead of throwing.
		dis.read(resultBuff, 0, 2);
		p.result = util.bytes2short(resultBuff);

		// reserve字段赋值
		byte[] reserveBuff = new byte[2];
		dis.read(reserveBuff, 0, 2);
		p.reserve = util.bytes2short(reserveBuff);

		bis.close();
		dis.close();

		return p;

	}

	public static int GetStructSize() {
		int size = 0;
		size += 2; // short 2字节
		size += 2; // short 2字节
		return size;
	}
}
