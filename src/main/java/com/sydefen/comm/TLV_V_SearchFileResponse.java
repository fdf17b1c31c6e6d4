/*
 * Decodes a file-search reply of three single bytes, result, count and reserve, read in that order
 * right after the first vlen bytes of v. GetStructSize returns 3.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SearchFileResponse {
	/**
	 * 查找结果,0:搜索成功，1:设备拒绝
	 */
	byte result;

	/**
	 * 录像搜索结果数量
	 */
	byte count;

	/**
	 * 保留字段
	 */
	byte reserve;

	public static TLV_V_SearchFileResponse deserialize(byte[] v, int vlen)
			throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_SearchFileResponse p = new TLV_V_SearchFileResponse();

		// The field reads below use readByte, which throws EOFException when v holds fewer than
		// vlen + 3 bytes.
		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// result字段赋值
		p.result = dis.readByte();

		// count字段赋值
		p.count = dis.readByte();

		// reserve字段赋值
		p.reserve = dis.readByte();

		bis.close();
		dis.close();

		return p;

	}

	public static int GetStructSize() {
		int size = 0;
		size += 1;// result
		size += 1;// count
		size += 1;// reserve

		return size;
	}

}
