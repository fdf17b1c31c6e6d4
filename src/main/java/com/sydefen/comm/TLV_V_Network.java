package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_Network {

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
	 * Writes 72 bytes in field order. The int and the four ports pass through ChangeByteOrder,
	 * while the arrays and the last two bytes are written as is. Arrays are written at fixed
	 * lengths (hostIP 4, hostName 32, gateway, DNS and mask 4, mac 6). A shorter replacement array
	 * makes write throw IndexOutOfBoundsException, and a longer one is cut off.
	 */
	public byte[] serialize() throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		DataOutputStream dos = new DataOutputStream(bos);
		MyUtil util = new MyUtil();

		/**
		 * 设备ID编号
		 */
		dos.write(util.ChangeByteOrder(util.int2bytes(deviceId), 4), 0, 4);

		/**
		 * IPV4地址
		 */
		dos.write(hostIP, 0, 4);

		/**
		 * 设备网络配置HOSTNAME
		 */
		dos.write(hostName, 0, 32);

		/**
		 * 设备网络配置网关
		 */
		dos.write(gateway, 0, 4);

		/**
		 * 设备网络配置DNS
		 */
		dos.write(dnsServer, 0, 4);

		/**
		 * 设备网络配置DNS2
		 */
		dos.write(dnsServer2, 0, 4);

		/**
		 * 设备网络配置子网掩码
		 */
		dos.write(subnetMask, 0, 4);

		/**
		 * 设备网络配置TCP端口号
		 */
		dos.write(util.ChangeByteOrder(util.short2bytes(tcpPort), 2), 0, 2);

		/**
		 * 设备网络配置UDP端口号
		 */
		dos.write(util.ChangeByteOrder(util.short2bytes(udpPort), 2), 0, 2);

		/**
		 * 设备网络配置HTTP端口号
		 */
		dos.write(util.ChangeByteOrder(util.short2bytes(httpPort), 2), 0, 2);

		/**
		 * 设备网络配置移动端口号
		 */
		dos.write(util.ChangeByteOrder(util.short2bytes(mobilePort), 2), 0, 2);

		/**
		 * 设备网络配置MAC地址
		 */
		dos.write(mac, 0, 6);

		/**
		 * 设备网络带宽限制参数0:关闭，1:512K，2:768K，3:1024K，4:1280K，5:1536K，6:2048K，7:4096K，8:最大
		 */
		dos.writeByte(bitrate);

		/**
		 * 设备地址类型,0:USE_DHCP（use dhcp client to get ip）, 1:USE_STATIC(use
		 * static ip)
		 */
		dos.writeByte(IPMode);

		// ByteArrayOutputStream keeps its bytes after close, so toByteArray below still returns
		// everything written.
		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	/**
	 * 4 + 4 + 32 + 4*4 + 2*4 + 6 + 1 + 1 = 72, which must match what serialize writes.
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
