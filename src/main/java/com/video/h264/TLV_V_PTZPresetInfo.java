/*
 * Decodes one 38-byte preset entry located len bytes into the input.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_PTZPresetInfo {

	int deviceId;
	byte ptzNode;
	byte presetId;
	byte[] name = new byte[32];

	public static TLV_V_PTZPresetInfo deserialize(byte[] in, int len)
			throws IOException {
		ByteArrayInputStream bStream = new ByteArrayInputStream(in);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_PTZPresetInfo info = new TLV_V_PTZPresetInfo();
		MyUtil util = new MyUtil();
		iStream.read(in, 0, len);
		byte[] temp = new byte[4];
		iStream.read(temp, 0, 4);
		// On the wire the order is deviceId, the 32-byte name, ptzNode, presetId, which differs
		// from the field order, so deviceId is converted from temp only after name has been read.
		iStream.read(info.name, 0, 32);
		info.deviceId = util.bytes2int(temp);
		info.ptzNode = iStream.readByte();
		info.presetId = iStream.readByte();
		bStream.close();
		iStream.close();
		return info;
	}

	public static int GetStructSize() {
		return 38;
	}
}
