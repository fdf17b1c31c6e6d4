/*
 * Encodes a 12-byte group switch request. It writes the first four bytes of MyUtil.long2bytes for
 * each channel mask, then reserve via int2bytes and ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_SwitchChannelGroupRequest {
	long sourceChannelMask;
	long destChannelMask;
	int reserve;
	
	TLV_V_SwitchChannelGroupRequest()
	{
	}
	
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MyUtil m = new MyUtil();
		// Only bytes 0 to 3 of the long's array are written, and unlike reserve the masks do not
		// pass through ChangeByteOrder.
		dos.write(m.long2bytes(sourceChannelMask), 0, 4);
		dos.write(m.long2bytes(destChannelMask), 0, 4);
		dos.write(m.ChangeByteOrder(m.int2bytes(reserve), 4), 0,4);
		baos.close();
		dos.close();
		return baos.toByteArray();
	}
	public static int GetStructSize()
	{
		return 12;
	}	
}
