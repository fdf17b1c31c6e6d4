/*
 * Decodes a login reply: deserialize skips the first vlen bytes of v, then turns the next two
 * 2-byte groups into result and reserve through MyUtil.bytes2short.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_LoginResponse {
	/**
	 * 登录响应结果,0:成功，1:失败
	 */
	short result;

	/**
	 * 保留字段
	 */
	short reserve;

	public static TLV_V_LoginResponse deserialize(byte[] v, int vlen)
			throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_LoginResponse p = new TLV_V_LoginResponse();
		MyUtil util = new MyUtil();
		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// result字段赋值
		byte[] resultBuff = new byte[2];
		// The result bytes sit at offsets vlen and vlen+1. With vlen 4, bytes 4–5 become result
		// and bytes 6–7 become reserve.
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
