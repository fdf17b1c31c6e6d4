/*
 * Serializes a network configuration into 72 bytes: deviceId first, then hostIP, hostName,
 * gateway, both DNS servers and subnetMask as raw byte arrays, then four ports, the 6-byte mac,
 * bitrate and IPMode. Numeric fields go through int2bytes or short2bytes and then ChangeByteOrder
 * before they are written, while byte arrays are copied unchanged.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_Network {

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

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		MyUtil util = new MyUtil();
		oStream.write(
				util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);

		oStream.write(hostIP, 0, 4);
		oStream.write(hostName, 0, 32);
		oStream.write(gateway, 0, 4);
		oStream.write(dnsServer, 0, 4);
		oStream.write(dnsServer2, 0, 4);
		oStream.write(subnetMask, 0, 4);
		// Each port takes exactly 2 bytes; the 4 + 4 + 32 + 16 bytes before it put tcpPort at
		// offset 56 and mac at offset 64.
		oStream.write(
				util.ChangeByteOrder(util.short2bytes(tcpPort), 2), 0, 2);
		oStream.write(
				util.ChangeByteOrder(util.short2bytes(udpPort), 2), 0, 2);
		oStream.write(
				util.ChangeByteOrder(util.short2bytes(httpPort), 2), 0, 2);
		oStream.write(
				util.ChangeByteOrder(util.short2bytes(mobilePort), 2), 0, 2);
		oStream.write(mac, 0, 6);
		oStream.writeByte(bitrate);
		oStream.writeByte(IPMode);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 72;
	}
}
