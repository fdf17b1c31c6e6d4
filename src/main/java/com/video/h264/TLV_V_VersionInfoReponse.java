/*
 * Reads the version reply into two shorts, taking 2 bytes for versionMajor and the next 2 for
 * versionMinor, starting at iStartIndex. Each pair goes through bytes2short without the
 * ChangeByteOrder step the request applies, and GetStructSize reports the 4 bytes consumed.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

//版本信息回复结构体
class TLV_V_VersionInfoReponse
{
	short versionMajor; //主版本号 
	short versionMinor; //次版本号 
	
	//从输入流反序列化
	public static TLV_V_VersionInfoReponse deserialize(byte[] srcBuf, int iStartIndex) throws IOException
	{
		ByteArrayInputStream reqInputStream = new ByteArrayInputStream(srcBuf, iStartIndex, srcBuf.length-iStartIndex);
		DataInputStream randInputStream = new DataInputStream(reqInputStream);

		TLV_V_VersionInfoReponse configInfo = new TLV_V_VersionInfoReponse();
		// Sized 2 because both fields are shorts; the second read overwrites the first.
		byte tempBuf[] = new byte[2];
		MyUtil util = new MyUtil();

		randInputStream.read(tempBuf, 0, 2);
		configInfo.versionMajor = util.bytes2short(tempBuf);

		randInputStream.read(tempBuf, 0, 2);
		configInfo.versionMinor = util.bytes2short(tempBuf);

		reqInputStream.close();
		randInputStream.close();

		return configInfo;
	}
	
	//返回结构体大小
	public static int GetStructSize()
	{
		return 4;
	}
}
