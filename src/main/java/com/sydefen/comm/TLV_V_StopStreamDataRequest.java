/*
 * Builds the 4-byte stop-stream body: the video channel byte, the audio channel byte, then reserve
 * as two bytes reordered by MyUtil.ChangeByteOrder.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_StopStreamDataRequest {

	byte				videoChannel; /* video channel */
	byte				audioChannel; /* audio channel */
	short				reserve;

	public static int GetStructSize()
	{
	    return 4;
	}
	
	
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream byteOuts = new ByteArrayOutputStream();
		DataOutputStream dataOuts = new DataOutputStream(byteOuts);

		MyUtil util = new MyUtil();		
		dataOuts.writeByte(videoChannel);
		dataOuts.writeByte(audioChannel);
		dataOuts.write(util.ChangeByteOrder(util.short2bytes(reserve), 2), 0, 2);
			
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns all 4 bytes.
		byteOuts.close();
		dataOuts.close();

		byte[] res = byteOuts.toByteArray();

		return res;

	}
	
}
