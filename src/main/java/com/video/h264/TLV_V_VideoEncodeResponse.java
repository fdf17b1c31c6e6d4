/*
 * Parses the video encoding configuration reply, which uses the same 24-byte layout the request
 * class writes. deserialize wraps the whole array, discards the first iStartIndex bytes and then
 * reads the fields in declaration order. Ints and shorts go through bytes2int and bytes2short, and
 * single bytes are read directly.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

//视频参数配置回复结构体
class TLV_V_VideoEncodeResponse
{
	int    deviceId; //设备ID
	byte   channel; //通道号 0-3
	byte[] reserve = new byte[3]; //预留字节 
	int    codec; //编码格式 ENABLE_998X=0,ENABLE_113=1,ENABLE_JPEG=2
	int    bitrate; //码率 
	short  width; //宽度720
	short  height; //高度
	byte   framerate; //帧率
	byte   colorDepth; // 色深
	byte   frameInterval; // GOP 间隔 I帧个数 2s-4s
	byte   videoreserve;  //对齐
	
	//从输入流反序列化
	public static TLV_V_VideoEncodeResponse deserialize(byte[] srcBuf, int iStartIndex) throws IOException
	{
		ByteArrayInputStream reqInputStream = new ByteArrayInputStream(srcBuf);
		DataInputStream randInputStream = new DataInputStream(reqInputStream);

		TLV_V_VideoEncodeResponse configInfo = new TLV_V_VideoEncodeResponse();
		
		// Reading into srcBuf at offset 0 copies those header bytes onto themselves, so the array
		// is left as it was and the stream now sits at iStartIndex; with iStartIndex 8, deviceId
		// comes from bytes 8 to 11.
		randInputStream.read(srcBuf, 0, iStartIndex); //先去掉APP FRAME ID 以及 APP FRAME LEN

		byte tempBuf[] = new byte[4];
		MyUtil util = new MyUtil();

		randInputStream.read(tempBuf, 0, 4);
		configInfo.deviceId = util.bytes2int(tempBuf);

		configInfo.channel = randInputStream.readByte();

		// Reads straight into the preallocated 3-byte reserve array of the new object.
		randInputStream.read(configInfo.reserve, 0, 3);

		randInputStream.read(tempBuf, 0, 4);
		configInfo.codec = util.bytes2int(tempBuf);

		randInputStream.read(tempBuf, 0, 4);
		configInfo.bitrate = util.bytes2int(tempBuf);

		randInputStream.read(tempBuf, 0, 2);
		configInfo.width = util.bytes2short(tempBuf);

		randInputStream.read(tempBuf, 0, 2);
		configInfo.height = util.bytes2short(tempBuf);

		configInfo.framerate = randInputStream.readByte();

		configInfo.colorDepth = randInputStream.readByte();

		configInfo.frameInterval = randInputStream.readByte();

		configInfo.videoreserve = randInputStream.readByte();

		reqInputStream.close();
		randInputStream.close();

		return configInfo;
	}

	//返回结构体大小
	public static int GetStructSize()
	{
		return 24;
	}
}
