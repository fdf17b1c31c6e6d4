/*
 * Serializes a video encoding configuration request into a 24-byte array. Ints and shorts are
 * converted by int2bytes or short2bytes and passed through ChangeByteOrder, while single bytes and
 * the reserve array are written unchanged. The write order defines the wire layout.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//视频参数配置请求结构体
class TLV_V_VideoEncode
{
	int    deviceId; //设备ID
	byte   channel; //通道号 0-3
	/**
	 * Must hold at least 3 bytes, because serialize writes exactly indexes 0 to 2 and a shorter
	 * array makes that write throw.
	 */
	byte[] reserve = new byte[3]; //预留字节 
	int    codec; //编码格式 ENABLE_998X=0,ENABLE_113=1,ENABLE_JPEG=2
	int    bitrate; //码率 
	short  width; //宽度720
	short  height; //高度
	byte   framerate; //帧率
	byte   colorDepth; // 色深
	byte   frameInterval; // GOP 间隔 I帧个数 2s-4s
	byte   videoreserve;  //对齐
	
	//序列化到输出流
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream( outputBytes );
		MyUtil util = new MyUtil();
		
		dos.write(util.ChangeByteOrder(util.int2bytes(deviceId),4), 0, 4);
		dos.writeByte(channel);
		dos.write(reserve, 0, 3);
		dos.write(util.ChangeByteOrder(util.int2bytes(codec),4), 0, 4);
		dos.write(util.ChangeByteOrder(util.int2bytes(bitrate),4), 0, 4);
		dos.write(util.ChangeByteOrder(util.short2bytes(width),2), 0, 2);
		dos.write(util.ChangeByteOrder(util.short2bytes(height),2), 0, 2);
		dos.writeByte(framerate);
		dos.writeByte(colorDepth);
		dos.writeByte(frameInterval);
		dos.writeByte(videoreserve);

		outputBytes.close();
		dos.close();

		return outputBytes.toByteArray();
	}

	//返回结构体大小
	public static int GetStructSize()
	{
		// 4+1+3+4+4+2+2+1+1+1+1 = 24 bytes, the length serialize produces.
		return 24;
	}
}
