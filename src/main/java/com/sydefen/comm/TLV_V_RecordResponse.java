package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 录像响应
 * 
 */
class TLV_V_RecordResponse {

	/**
	 * 设备ID编号
	 */
	int deviceId;

	/**
	 * 录像通道
	 */
	byte channel;

	/**
	 * 录像帧率
	 */
	byte fps;

	/**
	 * 录像质量
	 */
	byte quality;

	/**
	 * 设备是否允许录音 0:录音，1:不录音
	 */
	byte audio;

	/**
	 * 布防时间表
	 */
	byte schedule[][];

	/**
	 * 录像模式,0:循环录像,1:文件读写避免录像失败
	 */
	byte mode;

	/**
	 * 录像分辨率，0:176*144,1:320*240,2:352*288,3:640*480,4:704*576,5:1280*720,6:1280*960,7:1920*1080,8:1920*1440,9:2048*1536
	 */
	byte resolution;

	/**
	 * 录像带宽,0:512K,1:768K,2:1024K,3:1280K,4:1536K,5:2048K,6:4096K,7:6144K,8:8192K
	 */
	byte bitrate;

	/**
	 * 保留字段,按字节对齐
	 */
	byte reserve;

	{
		// Allocated per instance so deserialize can fill it in place, and the shape must match the
		// 7 by 24 loop below.
		schedule = new byte[7][24];
	}

	/**
	 * Advances past the first vlen bytes, then reads the same 180-byte layout
	 * TLV_V_Record.serialize writes. If v runs out, readByte throws EOFException, while the
	 * deviceId read only leaves intBuff zeroed.
	 */
	public static TLV_V_RecordResponse deserialize(byte[] v, int vlen)
			throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_RecordResponse p = new TLV_V_RecordResponse();
		MyUtil util = new MyUtil();
		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// deviceId字段赋值
		byte[] intBuff = new byte[4];
		dis.read(intBuff, 0, 4);
		p.deviceId = util.bytes2int(intBuff);

		// channel字段赋值
		p.channel = dis.readByte();

		// fps字段赋值
		p.fps = dis.readByte();

		// quality字段赋值
		p.quality = dis.readByte();

		// audio字段赋值
		p.audio = dis.readByte();

		// schedule字段赋值
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 24; j++) {
				// Fills row by row, all 24 entries of row 0 first, matching the write order in
				// TLV_V_Record.
				p.schedule[i][j] = dis.readByte();
			}
		}

		// mode字段赋值
		p.mode = dis.readByte();

		// resolution字段赋值
		p.resolution = dis.readByte();

		// bitrate字段赋值
		p.bitrate = dis.readByte();

		// reserve字段赋值
		p.reserve = dis.readByte();

		bis.close();
		dis.close();

		return p;

	}

	/**
	 * 4 + 4 + 7*24 + 4 = 180.
	 */
	public static int GetStructSize() {
		int size = 0;
		size += 4; // int 4字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 7 * 24;// byte schedule[][] 1*7*24字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节
		size += 1; // byte 1字节

		return size;
	}

}
