/*
 * Builds the 4-byte version request payload. serialize writes versionMajor and then versionMinor,
 * each converted by short2bytes and reordered by ChangeByteOrder, so the returned array's length
 * equals GetStructSize.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//版本信息请求结构体
class TLV_V_VersionInfo
{
	short versionMajor; //主版本号 
	short versionMinor; //次版本号 
	
	//序列化到输出流
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(outputBytes);
		MyUtil util = new MyUtil();
		
		dos.write(util.ChangeByteOrder(util.short2bytes(versionMajor),2), 0, 2);
		dos.write(util.ChangeByteOrder(util.short2bytes(versionMinor),2), 0, 2);

		outputBytes.close();
		dos.close();

		return outputBytes.toByteArray();
	}
	
	//返回结构体大小
	public static int GetStructSize()
	{
		// Two shorts of 2 bytes each.
		return 4;
	}
}
