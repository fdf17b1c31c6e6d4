/*
 * Decodes a playback reply after skipping len bytes of input; result and reserve are taken as
 * single raw bytes with readByte, so no MyUtil conversion is used.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PlayRecordResponse {

	byte result;
	byte reserve;

	public static TLV_V_PlayRecordResponse deserialize(byte[] in, int len)
			throws IOException {
		ByteArrayInputStream bStream = new ByteArrayInputStream(in);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_PlayRecordResponse response = new TLV_V_PlayRecordResponse();
		
		iStream.read(in, 0, len);
		byte[] temp = new byte[2];
		iStream.read(temp, 0, 2);
		// readByte throws EOFException once the stream has no bytes left.
		response.result = iStream.readByte();
		response.reserve = iStream.readByte();
		bStream.close();
		iStream.close();
		return response;
	}

	public static int GetStructSize() {
		return 2;
	}
}
