/*
 * Decodes a channel-group switch reply: after the first vlen bytes of v, it reads a 2-byte result,
 * then the 4-byte currentChannelMask and the 4-byte reserve, converting them with
 * MyUtil.bytes2short and bytes2int. GetStructSize gives 2 + 4 + 4 = 10.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SwitchChannelGroupResponse {
	// 切换结果,0:成功，1:失败
	short result;
	// 当前所有通道打开码流
	int currentChannelMask;
	// 预留
	int reserve;

	public static TLV_V_SwitchChannelGroupResponse deserialize(byte[] v,
			int vlen) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_SwitchChannelGroupResponse p = new TLV_V_SwitchChannelGroupResponse();
		MyUtil util = new MyUtil();
		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// result字段赋值
		byte[] resultBuff = new byte[4];
		// Only two bytes are read although resultBuff has four, so currentChannelMask starts at
		// vlen+2 and reserve at vlen+6.
		dis.read(resultBuff, 0, 2);
		p.result = util.bytes2short(resultBuff);

		// currentChannelMask字段赋值
		byte[] currentChannelMaskBuff = new byte[4];
		dis.read(currentChannelMaskBuff, 0, 4);
		p.currentChannelMask = util.bytes2int(currentChannelMaskBuff);

		// reserve字段赋值
		byte[] reserveBuff = new byte[4];
		dis.read(reserveBuff, 0, 4);
		p.reserve = util.bytes2int(reserveBuff);

		bis.close();
		dis.close();

		return p;

	}

	public static int GetStructSize() {
		int size = 0;
		size += 2; // short 2字节
		size += 4; // int 4字节
		size += 4; // int 4字节
		return size;
	}
}
