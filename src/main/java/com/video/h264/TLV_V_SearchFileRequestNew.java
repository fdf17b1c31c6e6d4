/*
 * Encodes a file-search query as twenty 4-byte integers in declaration order: device id, channel
 * mask, start time, end time, record type mask, index, count and reserve. Each value goes through
 * MyUtil.int2bytes and then MyUtil.ChangeByteOrder, and the first four bytes of the result are
 * written.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SearchFileRequestNew {
	int deviceId;
	int channelMask;
	/**
	 * Start time fields carry the Sm_ prefix and end time fields Em_; on the wire each time begins
	 * with microsecond, not year.
	 */
	int Sm_microsecond;
	int Sm_year;
	int Sm_month;
	int Sm_day;
	int Sm_hour;
	int Sm_minute;
	int Sm_second;
	int Em_microsecond;
	int Em_year;
	int Em_month;
	int Em_day;
	int Em_hour;
	int Em_minute;
	int Em_second;
	int recordTypeMask;
	int index;
	int count;
	int reserve;
	
	TLV_V_SearchFileRequestNew()
	{
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m = new MyUtil();
		// The order of these writes defines the wire layout, so reordering them changes the
		// message the peer receives.
		dos.write(m.ChangeByteOrder(m.int2bytes(deviceId), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(channelMask), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Sm_microsecond), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Sm_year), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Sm_month), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Sm_day), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Sm_hour), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Sm_minute), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Sm_second), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Em_microsecond), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Em_year), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Em_month), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Em_day), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Em_hour), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Em_minute), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(Em_second), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(recordTypeMask), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(index), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(count), 4),0,4);
		dos.write(m.ChangeByteOrder(m.int2bytes(reserve), 4),0,4);
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the 80
		// written bytes.
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		// 20 fields times 4 bytes each = 80, matching what serialize emits.
		return 80;
	}	
}
