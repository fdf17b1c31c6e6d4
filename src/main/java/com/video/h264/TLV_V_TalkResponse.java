/*
 * Parses a 24-byte voice talk reply from a byte array into a plain field holder. deserialize wraps
 * the array from iStartIndex onward and reads the fields strictly in declaration order. The field
 * order, each field's width and GetStructSize must therefore change together. Multi-byte values
 * become numbers through MyUtil.bytes2short and bytes2int alone, with no ChangeByteOrder step such
 * as the request classes apply before writing.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

//语音对讲回复结构体
class TLV_V_TalkResponse
{
	short     result;            // 操作结果
    int       samplesPerSecond;  // 采样率         
    int       audiobitrate;      // 压缩码率
    short     waveFormat;        // 压缩格式 ADPCM: (WAVE_FORMAT_DVI_ADPCM = 0x0011) PCMU: WAVE_FORMAT_MULAW = 0x0101、WAVE_FORMAT_ALAW = 0x0110;
    short     channelNumber;     // 双通道
    short     blockAlign;        // 块对齐
    short     bitsPerSample;     // 样点宽度
    short     frameInterval;     // 帧间隔ms
    short     audioreserve;      // 对齐
    short     reserve;           // 预留字节
	
	//从输入流反序列化
	public static TLV_V_TalkResponse deserialize(byte[] srcBuf, int iStartIndex) throws IOException
	{
		ByteArrayInputStream reqInputStream = new ByteArrayInputStream(srcBuf, iStartIndex, srcBuf.length-iStartIndex);
		DataInputStream randInputStream = new DataInputStream(reqInputStream);

		TLV_V_TalkResponse configInfo = new TLV_V_TalkResponse();
		// One 4-byte scratch buffer is reused for every field, and each 2-byte read overwrites
		// only indexes 0 and 1 before bytes2short is called.
		byte tempBuf[] = new byte[4];
		MyUtil util = new MyUtil();

		randInputStream.read(tempBuf, 0, 2);
		configInfo.result = util.bytes2short(tempBuf);

		// The sample rate and bitrate are the only 4-byte fields, and they sit directly after
		// result, so they start at offsets 2 and 6 from iStartIndex.
		randInputStream.read(tempBuf, 0, 4);
		configInfo.samplesPerSecond = util.bytes2int(tempBuf);

		randInputStream.read(tempBuf, 0, 4);
		configInfo.audiobitrate = util.bytes2int(tempBuf);
		
		randInputStream.read(tempBuf, 0, 2);
		configInfo.waveFormat = util.bytes2short(tempBuf);
		
		randInputStream.read(tempBuf, 0, 2);
		configInfo.channelNumber = util.bytes2short(tempBuf);
		
		randInputStream.read(tempBuf, 0, 2);
		configInfo.blockAlign = util.bytes2short(tempBuf);
		
		randInputStream.read(tempBuf, 0, 2);
		configInfo.bitsPerSample = util.bytes2short(tempBuf);
		
		randInputStream.read(tempBuf, 0, 2);
		configInfo.frameInterval = util.bytes2short(tempBuf);
		
		randInputStream.read(tempBuf, 0, 2);
		configInfo.audioreserve = util.bytes2short(tempBuf);
		
		randInputStream.read(tempBuf, 0, 2);
		configInfo.reserve = util.bytes2short(tempBuf);

		reqInputStream.close();
		randInputStream.close();

		return configInfo;
	}
	
	//返回结构体大小
	public static int GetStructSize()
	{
		// Matches the bytes deserialize consumes: two 4-byte ints plus eight 2-byte shorts,
		// 8+16=24.
		return 24;
	}
}
