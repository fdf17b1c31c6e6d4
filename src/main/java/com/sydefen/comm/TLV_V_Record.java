package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_Record {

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
		// Every instance starts with a zeroed 7 by 24 schedule, the shape serialize iterates over.
		schedule = new byte[7][24];
	}

	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		MyUtil util = new MyUtil();

		dos.write(util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);

		dos.writeByte(channel);

		dos.writeByte(fps);

		dos.writeByte(quality);

		dos.writeByte(audio);

		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 24; j++) {
				{
					// write(int) emits only the low 8 bits, so each entry takes one byte, 168 in
					// all, row by row.
					dos.write(schedule[i][j]);
				}
			}
		}

		dos.writeByte(mode);
		dos.writeByte(resolution);
		dos.writeByte(bitrate);
		dos.writeByte(reserve);

		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	/**
	 * 4 + 4 single bytes + 7*24 + 4 single bytes = 180.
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
