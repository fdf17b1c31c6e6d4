/*
 * Decodes an 11-byte tour point after skipping the first len bytes: a 4-byte deviceId through
 * bytes2int, single bytes for ptzNode, tourId, presetId and stayTime, and then three reserve
 * bytes.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PTZTourPointInfo {

	int deviceId;
	byte ptzNode;
	byte tourId;
	byte presetId;
	byte stayTime;
	byte[] reserve = new byte[3];

	public static TLV_V_PTZTourPointInfo deserialize(byte[] in, int len)
			throws IOException {
		ByteArrayInputStream bStream = new ByteArrayInputStream(in);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_PTZTourPointInfo info = new TLV_V_PTZTourPointInfo();
		MyUtil util = new MyUtil();
		iStream.read(in, 0, len);
		byte[] temp = new byte[4];
		iStream.read(temp, 0, 4);
		info.deviceId = util.bytes2int(temp);

		info.ptzNode = iStream.readByte();
		info.tourId = iStream.readByte();
		info.presetId = iStream.readByte();
		// readByte throws EOFException if the input ends early, while the array reads around it
		// just return fewer bytes.
		info.stayTime = iStream.readByte();
		iStream.read(info.reserve, 0, 3);
		bStream.close();
		iStream.close();
		return info;
	}

	public static int GetStructSize() {
		return 11;
	}

}
