/*
 * Encodes the compact file-search query: a 4-byte device id and four single bytes, then start and
 * end times. Each time is packed as a 2-byte year, five 1-byte parts and a 2-byte microsecond
 * value. Multi-byte fields pass through MyUtil's int2bytes or short2bytes, then ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SearchFileRequestOld {
	int deviceId;
	byte type;
	byte channel;
	byte index;
	byte count;
	short Sm_year;
	byte Sm_month;
	byte Sm_day;
	byte Sm_hour;
	byte Sm_minute;
	byte Sm_second;
	short Sm_microsecond;
	short Em_year;
	byte Em_month;
	byte Em_day;
	byte Em_hour;
	byte Em_minute;
	byte Em_second;
	short Em_microsecond; 
	
	TLV_V_SearchFileRequestOld()
	{
		
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m = new MyUtil();
		dos.write(m.ChangeByteOrder(m.int2bytes(deviceId), 4),0,4);
		// writeByte keeps only the low 8 bits, so the byte fields go out as stored.
		dos.writeByte(type);
		dos.writeByte(channel);
		dos.writeByte(index);
		dos.writeByte(count);
		dos.write(m.ChangeByteOrder(m.short2bytes(Sm_year), 2),0,2);
		dos.writeByte(Sm_month);
		dos.writeByte(Sm_day);
		dos.writeByte(Sm_hour);
		dos.writeByte(Sm_minute);
		dos.writeByte(Sm_second);
		// Microsecond follows the seconds here, closing each time block.
		dos.write(m.ChangeByteOrder(m.short2bytes(Sm_microsecond), 2),0,2);
		dos.write(m.ChangeByteOrder(m.short2bytes(Em_year), 2),0,2);
		dos.writeByte(Em_month);
		dos.writeByte(Em_day);
		dos.writeByte(Em_hour);
		dos.writeByte(Em_minute);
		dos.writeByte(Em_second);
		dos.write(m.ChangeByteOrder(m.short2bytes(Em_microsecond), 2),0,2);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		// 4 + 4 + (2+5+2) + (2+5+2) = 26 bytes.
		return 26;
	}	
}
