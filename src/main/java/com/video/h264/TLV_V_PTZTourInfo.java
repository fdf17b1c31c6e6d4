/*
 * Decodes a 40-byte tour entry after skipping len bytes of input: a 4-byte deviceId, the 32-byte
 * name, and then the ptzNode, tourId, numTourPoints and reserve bytes.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PTZTourInfo {

	int deviceId;
	byte ptzNode;
	byte tourId;
	byte numTourPoints;
	byte reserve;
	byte[] name = new byte[32];

	public static TLV_V_PTZTourInfo deserialize(byte[] in, int len)
			throws IOException {
		ByteArrayInputStream bStream = new ByteArrayInputStream(in);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_PTZTourInfo info = new TLV_V_PTZTourInfo();
		MyUtil util = new MyUtil();
		iStream.read(in, 0, len);
		byte[] temp = new byte[4];
		iStream.read(temp, 0, 4);

		iStream.read(info.name, 0, 32);

		// deviceId is converted from temp only after name has been read, because on the wire the
		// 32-byte name sits between deviceId and ptzNode.
		info.deviceId = util.bytes2int(temp);

		info.ptzNode = iStream.readByte();
		info.tourId = iStream.readByte();
		info.numTourPoints = iStream.readByte();
		info.reserve = iStream.readByte();
		bStream.close();
		iStream.close();
		return info;
	}

	public static int GetStructSize() {
		return 40;
	}
}
