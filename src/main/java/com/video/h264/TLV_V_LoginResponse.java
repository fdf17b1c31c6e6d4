/*
 * Decodes a login reply that starts at offset in the given array, reading result and reserve as
 * two 2-byte values through MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_LoginResponse {

	short result;
	short reserve;

	public static TLV_V_LoginResponse deserialize(byte[] in, int offset)
			throws IOException {
		// The stream is limited to the bytes from offset onward, so offset is applied directly
		// here and is not skipped by a read.
		ByteArrayInputStream bStream = new ByteArrayInputStream(in, offset,
				in.length - offset);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_LoginResponse response = new TLV_V_LoginResponse();
		MyUtil util = new MyUtil();
		byte[] temp = new byte[2];
		// If fewer than two bytes remain, read fills temp only partly or not at all, and the old
		// bytes in it reach bytes2short.
		iStream.read(temp, 0, 2);
		response.result = util.bytes2short(temp);
		iStream.read(temp, 0, 2);
		response.reserve = util.bytes2short(temp);
		bStream.close();
		iStream.close();
		return response;

	}

	public static int GetStructSize() {
		return 4;
	}
}
