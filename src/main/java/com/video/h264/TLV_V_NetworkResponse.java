/*
 * Parses a 72-byte reply with the same layout as TLV_V_Network, after skipping the first len bytes
 * of the input. deviceId and the four ports are decoded with MyUtil.bytes2int and bytes2short
 * without ChangeByteOrder, and the address arrays, hostName and mac are copied straight into the
 * response's fixed-size arrays.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_NetworkResponse {

	int deviceId;
	byte[] hostIP = new byte[4];
	byte[] hostName = new byte[32];
	byte[] gateway = new byte[4];
	byte[] dnsServer = new byte[4];
	byte[] dnsServer2 = new byte[4];
	byte[] subnetMask = new byte[4];
	short tcpPort;
	short udpPort;
	short httpPort;
	short mobilePort;
	byte[] mac = new byte[6];
	byte bitrate;
	byte IPMode;

	public static TLV_V_NetworkResponse deserialize(byte[] in, int len)
			throws IOException {

		ByteArrayInputStream bStream = new ByteArrayInputStream(in);
		DataInputStream iStream = new DataInputStream(bStream);
		TLV_V_NetworkResponse response = new TLV_V_NetworkResponse();
		MyUtil util = new MyUtil();
		// Moves the stream forward by len bytes; the copy lands on the same positions of in, so
		// the buffer stays the same.
		iStream.read(in, 0, len);
		byte[] temp = new byte[4];
		iStream.read(temp, 0, 4);
		response.deviceId = util.bytes2int(temp);
		iStream.read(response.hostIP, 0, 4);
		iStream.read(response.hostName, 0, 32);
		iStream.read(response.gateway, 0, 4);
		iStream.read(response.dnsServer, 0, 4);
		iStream.read(response.dnsServer2, 0, 4);
		iStream.read(response.subnetMask, 0, 4);

		// temp stays 4 bytes long and only its first two bytes are refreshed for each port, so its
		// last two bytes still hold bytes from deviceId.
		iStream.read(temp, 0, 2);
		response.tcpPort = util.bytes2short(temp);
		iStream.read(temp, 0, 2);
		response.udpPort = util.bytes2short(temp);
		iStream.read(temp, 0, 2);
		response.httpPort = util.bytes2short(temp);
		iStream.read(temp, 0, 2);
		response.mobilePort = util.bytes2short(temp);
		iStream.read(response.mac, 0, 6);
		response.bitrate = iStream.readByte();
		response.IPMode = iStream.readByte();
		bStream.close();
		iStream.close();
		return response;
	}

	public static int GetStructSize() {
		return 72;
	}
}
