/*
 * Decodes a 4-byte reply that starts len bytes into the input, reading result and reserve as
 * 2-byte values through MyUtil.bytes2short.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_KeepAliveResponse {

	short result;
	short reserve;

	public static TLV_V_KeepAliveResponse deserialize(byte[] in, int len)
			throws IOException {
		ByteArrayInputStream bStream = new ByteArrayInputStream(in);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_KeepAliveResponse response = new TLV_V_KeepAliveResponse();
		MyUtil util = new MyUtil();
		// Reading into in itself leaves the array unchanged and only moves the stream forward, so
		// with len 8, result comes from in[8] and in[9].
		iStream.read(in, 0, len);
		byte[] temp = new byte[2];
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
