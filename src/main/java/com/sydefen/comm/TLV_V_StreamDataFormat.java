/*
 * Decodes a stream format header. deserialize skips vlen bytes, then reads four channel/type
 * bytes, a video block and an audio block in a fixed order, filling one field per step. Single
 * bytes come from readByte, while 4-byte and 2-byte values are read into a scratch buffer and
 * converted by MyUtil.bytes2int and bytes2short. GetStructSize adds the same widths to 40 bytes,
 * so a field added to deserialize must also be added there.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 流数据格式
 * 
 */
class TLV_V_StreamDataFormat {
	/**
	 * 视频编码通道
	 */
	byte videoChannel;

	/**
	 * 音频编码通道
	 */
	byte audioChannel;

	/**
	 * 当前的数据类型:1，视频或者音频;2,录像数据
	 */
	byte dataType;

	/**
	 * 保留字段
	 */
	byte reserve;

	/**
	 * 图像压缩格式
	 */
	int codecId;

	/**
	 * 视频码率
	 */
	int videobitrate;

	/**
	 * 视频帧宽
	 */
	short width;

	/**
	 * 视频帧高
	 */
	short height;

	/**
	 * 视频建议帧率
	 */
	byte framerate;

	/**
	 * 视频bit格式，保留
	 */
	byte colorDepth;

	/**
	 * 视频包起始间隔
	 */
	byte videoframeInterval;

	/**
	 * 视频保留字段
	 */
	byte videoreserve;

	/**
	 * 声音样本频率
	 */
	int samplesPerSecond;

	/**
	 * 音频码率
	 */
	int audiobitrate;

	/**
	 * 音频压缩格式
	 */
	short waveFormat;

	/**
	 * 音频声道数
	 */
	short channelNumber;

	/**
	 * 音频块对齐,参考WAVEFORMATEX结构
	 */
	short blockAlign;

	/**
	 * 音频采样位数
	 */
	short bitsPerSample;

	/**
	 * 音频包的起始间隔
	 */
	short audioframeInterval;

	/**
	 * 保留字段
	 */
	short audioreserve;

	public static TLV_V_StreamDataFormat deserialize(byte[] v, int vlen)
			throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_StreamDataFormat p = new TLV_V_StreamDataFormat();
		MyUtil util = new MyUtil();
		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// videoChannel字段赋值
		p.videoChannel = dis.readByte();
		// audioChannel字段赋值
		p.audioChannel = dis.readByte();
		// dataType字段赋值
		p.dataType = dis.readByte();
		// reserve字段赋值
		p.reserve = dis.readByte();

		// codecId字段赋值
		byte[] intBuff = new byte[4];
		// codecId starts at offset vlen+4, right after the four leading single bytes.
		dis.read(intBuff, 0, 4);
		p.codecId = util.bytes2int(intBuff);
		// videobitrate字段赋值
		intBuff = new byte[4];
		// A fresh 4-byte buffer is made for each int, so no bytes from the previous field remain
		// in it.
		dis.read(intBuff, 0, 4);
		p.videobitrate = util.bytes2int(intBuff);

		// width字段赋值
		dis.read(intBuff, 0, 2);
		// The 2-byte reads reuse intBuff and fill only its first two slots. Slots 2 and 3 still
		// hold the last int read, and bytes2short receives the whole 4-byte array.
		p.width = util.bytes2short(intBuff);
		// height字段赋值
		dis.read(intBuff, 0, 2);
		p.height = util.bytes2short(intBuff);
		// framerate字段赋值
		p.framerate = dis.readByte();
		// colorDepth字段赋值
		p.colorDepth = dis.readByte();
		// videoframeInterval字段赋值
		p.videoframeInterval = dis.readByte();
		// videoreserve字段赋值
		p.videoreserve = dis.readByte();

		// samplesPerSecond字段赋值
		intBuff = new byte[4];
		// The audio block begins here: samplesPerSecond at vlen+20, audiobitrate at vlen+24, then
		// six shorts from vlen+28 to vlen+39.
		dis.read(intBuff, 0, 4);
		p.samplesPerSecond = util.bytes2int(intBuff);
		// audiobitrate字段赋值
		intBuff = new byte[4];
		dis.read(intBuff, 0, 4);
		p.audiobitrate = util.bytes2int(intBuff);

		// waveFormat字段赋值
		dis.read(intBuff, 0, 2);
		p.waveFormat = util.bytes2short(intBuff);
		// channelNumber字段赋值
		dis.read(intBuff, 0, 2);
		p.channelNumber = util.bytes2short(intBuff);
		// blockAlign字段赋值
		dis.read(intBuff, 0, 2);
		p.blockAlign = util.bytes2short(intBuff);
		// bitsPerSample字段赋值
		dis.read(intBuff, 0, 2);
		p.bitsPerSample = util.bytes2short(intBuff);
		// audioframeInterval字段赋值
		dis.read(intBuff, 0, 2);
		p.audioframeInterval = util.bytes2short(intBuff);
		// audioreserve字段赋值
		dis.read(intBuff, 0, 2);
		p.audioreserve = util.bytes2short(intBuff);

		bis.close();
		dis.close();

		return p;

	}

	/**
	 * Sums to 4 + 16 + 20 = 40: the leading bytes, the 16-byte video block and the 20-byte audio
	 * block.
	 */
	public static int GetStructSize() {
		int size = 0;

		size += 1;// videoChannel
		size += 1;// audioChannel
		size += 1;// dataType
		size += 1;// reserve

		size += 4;// codecId
		size += 4;// videobitrate
		size += 2;// width
		size += 2;// height
		size += 1;// framerate
		size += 1;// colorDepth
		size += 1;// videoframeInterval
		size += 1;// videoreserve

		size += 4;// samplesPerSecond
		size += 4;// audiobitrate
		size += 2;// waveFormat
		size += 2;// channelNumber
		size += 2;// blockAlign
		size += 2;// bitsPerSample
		size += 2;// audioframeInterval
		size += 2;// audioreserve

		return size;
	}
}
