/*
 * Decodes the 12-byte frame descriptor for returned video data, starting at iStartIndex. The
 * channel and reserve bytes are read directly. Checksum, frame number and timestamp are then
 * decoded by bytes2short and bytes2int from a reused 4-byte buffer.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

//视频回传数据结构体
class TLV_V_VideoFrameInfo
{
	byte    channelId; //通道ID  0-3
	byte    reserve; // 预留字节
	short   checksum; //校验码
	int     frameIndex; //帧号
	int     time; //时间戳
	
	//从输入流反序列化
	public static TLV_V_VideoFrameInfo deserialize(byte[] srcBuf, int iStartIndex) throws IOException
	{
		ByteArrayInputStream reqInputStream = new ByteArrayInputStream(srcBuf, iStartIndex, srcBuf.length-iStartIndex);
		DataInputStream randInputStream = new DataInputStream(reqInputStream);

		TLV_V_VideoFrameInfo configInfo = new TLV_V_VideoFrameInfo();
		byte tempBuf[] = new byte[4];
		MyUtil util = new MyUtil();

		configInfo.channelId = randInputStream.readByte();

		configInfo.reserve = randInputStream.readByte();

		randInputStream.read(tempBuf, 0, 2);
		configInfo.checksum = util.bytes2short(tempBuf);

		randInputStream.read(tempBuf, 0, 4);
		configInfo.frameIndex = util.bytes2int(tempBuf);

		randInputStream.read(tempBuf, 0, 4);
		configInfo.time = util.bytes2int(tempBuf);

		reqInputStream.close();
		randInputStream.close();

		return configInfo;
	}

	//返回结构体大小
	public static int GetStructSize()
	{
		// 1+1+2+4+4 = 12, the number of bytes deserialize consumes from iStartIndex.
		return 12;
	}

}
