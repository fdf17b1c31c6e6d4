package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_NetworkResponse {

	/**
	 * 设备ID编号
	 */
	int deviceId;

	/**
	 * IPV4地址
	 */
	byte[] hostIP = new byte[4];

	/**
	 * 设备网络配置HOSTNAME
	 */
	byte[] hostName = new byte[32];

	/**
	 * 设备网络配置网关
	 */
	byte[] gateway = new byte[4];

	/**
	 * 设备网络配置DNS
	 */
	byte[] dnsServer = new byte[4];

	/**
	 * 设备网络配置DNS2
	 */
	byte[] dnsServer2 = new byte[4];

	/**
	 * 设备网络配置子网掩码
	 */
	byte[] subnetMask = new byte[4];

	/**
	 * 设备网络配置TCP端口号
	 */
	short tcpPort;

	/**
	 * 设备网络配置UDP端口号
	 */
	short udpPort;

	/**
	 * 设备网络配置HTTP端口号
	 */
	short httpPort;

	/**
	 * 设备网络配置移动端口号
	 */
	short mobilePort;

	/**
	 * 设备网络配置MAC地址
	 */
	byte[] mac = new byte[6];

	/**
	 * 设备网络带宽限制参数0:关闭，1:512K，2:768K，3:1024K，4:1280K，5:1536K，6:2048K，7:4096K，8:最大
	 */
	byte bitrate;

	/**
	 * 设备地址类型,0:USE_DHCP（use dhcp client to get ip）, 1:USE_STATIC(use static ip)
	 */
	byte IPMode;

	/**
	 * Advances past the first vlen bytes of v, then reads the 72-byte layout in the same order
	 * TLV_V_Network.serialize writes it. The ints and shorts go straight to bytes2int or
	 * bytes2short with no ChangeByteOrder step. If v runs out, read returns without error and
	 * leaves the arrays as they were, but readByte for bitrate or IPMode throws EOFException.
	 */
	public static TLV_V_NetworkResponse deserialize(byte[] v, int vlen)
			throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(v);
		DataInputStream dis = new DataInputStream(bis);

		TLV_V_NetworkResponse p = new TLV_V_NetworkResponse();
		MyUtil util = new MyUtil();
		// Kept at 0: the read below copies v onto itself, so it only moves the stream forward by
		// up to vlen bytes.
		int index = 0;
		// 跳过前vlen字节
		dis.read(v, index, vlen);

		// deviceId字段赋值
		byte[] intBuff = new byte[4];
		dis.read(intBuff, 0, 4);
		p.deviceId = util.bytes2int(intBuff);

		/**
		 * IPV4地址
		 */
		dis.read(p.hostIP, 0, 4);

		/**
		 * 设备网络配置HOSTNAME
		 */
		dis.read(p.hostName, 0, 32);

		/**
		 * 设备网络配置网关
		 */
		dis.read(p.gateway, 0, 4);

		/**
		 * 设备网络配置DNS
		 */
		dis.read(p.dnsServer, 0, 4);

		/**
		 * 设备网络配置DNS2
		 */
		dis.read(p.dnsServer2, 0, 4);

		/**
		 * 设备网络配置子网掩码
		 */
		dis.read(p.subnetMask, 0, 4);

		/**
		 * 设备网络配置TCP端口号
		 */
		// tcpPort字段赋值
		dis.read(intBuff, 0, 2);
		// intBuff is reused for all four ports, and each read refills only its first two bytes.
		p.tcpPort = util.bytes2short(intBuff);

		/**
		 * 设备网络配置UDP端口号
		 */
		// udpPort字段赋值
		dis.read(intBuff, 0, 2);
		p.udpPort = util.bytes2short(intBuff);

		/**
		 * 设备网络配置HTTP端口号
		 */
		// httpPort字段赋值
		dis.read(intBuff, 0, 2);
		p.httpPort = util.bytes2short(intBuff);

		/**
		 * 设备网络配置移动端口号
		 */
		// mobilePort字段赋值
		dis.read(intBuff, 0, 2);
		p.mobilePort = util.bytes2short(intBuff);

		/**
		 * 设备网络配置MAC地址
		 */
		dis.read(p.mac, 0, 6);

		/**
		 * 设备网络带宽限制参数0:关闭，1:512K，2:768K，3:1024K，4:1280K，5:1536K，6:2048K，7:4096K，8:最大
		 */
		p.bitrate = dis.readByte();

		/**
		 * 设备地址类型,0:USE_DHCP（use dhcp client to get ip）, 1:USE_STATIC(use
		 * static ip)
		 */
		p.IPMode = dis.readByte();

		bis.close();
		dis.close();

		return p;

	}

	/**
	 * Same 72-byte total as TLV_V_Network: 4 + 4 + 32 + 16 + 8 + 6 + 2.
	 */
	public static int GetStructSize() {
		int size = 0;
		size += 4; // int 4字节

		size += 4;// hostIP
		size += 32;// hostName
		size += 4;// gateway
		size += 4;// dnsServer
		size += 4;// dnsServer2
		size += 4;// subnetMask

		size += 2; // short 2字节
		size += 2; // short 2字节
		size += 2; // short 2字节
		size += 2; // short 2字节

		size += 6;// mac

		size += 1;// bitrate
		size += 1;// IPMode

		return size;
	}
}
