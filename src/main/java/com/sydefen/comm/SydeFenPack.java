/*
 * Builds and parses the little-endian binary messages of a device-connection protocol, and uses
 * them to find a route to a device. The three routes are a local search by UDP multicast and
 * broadcast, a TCP open-connection query to a directory server, and a two-step UDP hole punch
 * through a terminal server. Each builder writes a 4-byte header (type, then payload length)
 * followed by a fixed-size struct; anlyData finds the payload of a wanted type in a received
 * buffer, and a struct's deserialize then reads it. queryNetAdd writes the chosen host and port
 * into the given EyeDeviceInfo, and GooCUdpGetTermAddr2 must run before UdpHoleReq2 because it
 * opens the punch sockets and stores the addresses that step uses. The static datagramSocket and
 * the GlobalUtil lock are shared by all instances.
 */
package com.sydefen.comm;

import com.udp.test.recvAddressOut;
import com.udp.test.udp;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.util.Log;
import common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Random;

/**
 * Holds per-connection state: mSocket for TCP exchanges with the directory server, two UDP punch
 * sockets (udpTest/sockFd and udpTest2/sockFd2) that stay open after a successful punch, and the
 * EyeSocket list whose emptying closes them.
 */
public class SydeFenPack {
	private static final String TAG = SydeFenPack.class.getSimpleName() ;
	/**
	 * Descriptor from udpTest.UdpOpen for the first punch socket; getUdpFd2 returns it when
	 * punchMode is 1, and setUdpFd can overwrite it.
	 */
	private int sockFd;
	/**
	 * Reused by queryNetAdd, FailedOpenUdp and FailedOpenUpnp; closeSocket sets it back to null so
	 * the next call creates a fresh Socket, since a closed java.net.Socket cannot connect again.
	 */
	private Socket mSocket = null;
	/**
	 * EyeSocket objects sharing this instance's punch sockets; closePUNCHSocket2 closes the
	 * sockets only once this list becomes empty.
	 */
	LinkedList<EyeSocket> socketList;
	private udp udpTest;

	/**
	 * Static, so one socket slot is shared by every instance and by the static methods
	 * WlanConnect, WlanSearch and GetTUDPPorterr; each replaces it with a new socket and closes it
	 * before returning, while holding the GlobalUtil lock.
	 */
	private static DatagramSocket datagramSocket;
	/**
	 * Descriptor of the second punch socket, opened when the second attempt is selected; getUdpFd2
	 * returns it when punchMode is 2.
	 */
	private int sockFd2;
	private udp udpTest2;
	/**
	 * Stays 0 until UdpHoleReq2 succeeds, then holds 1 or 2 to say which of the two sockets
	 * received the punch.
	 */
	private int punchMode;
	
	/**
	 * Read once when the class is initialised; it enables UdpHoleReq2's fallback of accepting a
	 * server answer on the second socket when no direct punch arrived.
	 */
	private static final boolean ImproveDigHole = GlobalUtil.ImproveDigHole;
	/**
	 * queryNetAdd yields INTMODE, DIRECTMODE, the three FORWARDING kinds or FAILMODE;
	 * GooCUdpGetTermAddr2 yields TERMINA_INT, TERMINA_EXT or FAILMODE.
	 */
	public enum NetMode {
		INTMODE, DIRECTMODE, FORWARDING_MODE, FORWARDING_BY_UDP, FORWARDING_BY_DS, 
	    TERMINA_INT, TERMINA_EXT, GUDP_HOLE_FAIL, GUDP_HOLE_SUCC, FAILMODE, DEVICE_OFFLINE
	};
	/**
	 * Protocol constants: message type codes written into _GooPacketHeader.msgType (the trailing
	 * notes give the hex form), field widths, timeouts in milliseconds and the local discovery
	 * endpoints.
	 */
	public class Define {
		public static final int ADDR_LEN = 32;
		public static final int IP_LEN = 16;
		public static final int ID_LEN = 32;
		public static final int COMMON_LEN = 16;
		public static final int GUDP_PUNCH = 4104;//0x1008;
		public static final int GUDP_PUNCH_RES = 4105;//0x1009;
		public static final int GCUDP_LOGIN = 8193;//0x2001;
		public static final int GCUDP_GET_T_ADDR_REQUEST = 8194;//0x2002;
		public static final int GCUDP_GET_T_ADDR_RESPONSE = 8195;//0x2003;
		public static final int GCUDP_LOGOUT = 8196;//0x2004;
		public static final int GCUDP_KEEP_ALIVE = 8197;//0x2005;
		public static final int GCUDP_HOLE = 8198;//0x2006;
		public static final int GCUDP_HOLE_TO_PEER = 8199;//0x2007;
		public static final int GCUDP_GET_T_ADDR_REQ = 8208;//0x2010;
		public static final int GCUDP_GET_T_ADDR_RES = 8209;//0x2011;
		public static final int GCTUDP_OPEN_STREAM = 8200;//0x2008;
		public static final int GCTUDP_STOP_STREAM = 8201;//0x2009;
		/**
		 * Two constants share this line; the trailing hex note belongs to GUDP_HOLE_REQ.
		 */
		public static final int GTUDP_HOLE_TO_PEER = 4102, GUDP_HOLE_REQ=12289;//0x3001;
		public static final int GUDP_HOLE_RES = 12290;//0x3002;
		/**
		 * Codes from 0xA000 upward exceed 32767 and do not fit a Java short, so the builders cast
		 * them; the resulting negative short still puts the same 16 bits on the wire.
		 */
		public static final int GC_OPEN_CONN_REQUEST = 40983;//0xA017;
		public static final int GC_OPEN_CONN_REQUEST4 = 40992;//0xA020;
		public static final int GC_OPEN_CONN_RESPONSE = 40962;//0xA002;
		public static final int GC_FAILED_OPENUDP_CONN_REQUEST = 40979;//0xA013;
		public static final int GC_FAILED_OPENUDP_CONN_RESPONSE = 40980;//0xA014;
		public static final int GC_CLOSE_CONN_REQUEST = 40963;//0xA003;
		public static final int GC_CLOSE_CONN_RESPONSE = 40964;//0xA004;
		public static final int GC_DEVICE_STATUS_REQUEST = 40965;//0xA005;
		public static final int GC_DEVICE_STATUS_RESPONSE = 40966;//0xA006;
		public static final int GC_SEARCH_DEVICE_REQUEST = 40967;//0xA007;
		public static final int GC_SEARCH_DEVICE_RESPONSE = 40968;//0xA008;
		public static final int GC_FAILED_OPENUPNP_CONN_REQUEST = 40985;//0xA019;
		public static final int GC_FAILED_OPENUPNP_CONN_RESPONSE = 40982;//0xA016;
		
		public static final int GC_CREATE_CLOUDYSTORAGE_REQUEST = 40969;//0xA009;
		public static final int GC_CREATE_CLOUDYSTORAGE_RESPONSE = 40976;//0xA010;
		public static final int GC_RENEW_CLOUDYSTORAGE_REQUEST = 40977;//0xA011;
		public static final int GC_RENEW_CLOUDYSTORAGE_RESPONSE = 40978;//0xA012;
		
		/**
		 * Milliseconds; used both as the TCP connect timeout and as the socket read timeout in the
		 * server exchanges.
		 */
		public static final int timeOut = 10000;
		
		public static final int DS_LOGIN4DEV_REQ = 0x0101;
		public static final int DS_LOGIN4DEV_RES = 0x0102;
		public static final int DS_LOGIN4CLIENT_REQ = 0x0103;
		public static final int DS_LOGIN4CLIENT_RES = 0x0104;
		public static final int DS_CMD = 0x0105;
		public static final int DS_DEV_DATA = 0x0106;
		public static final int DS_CLIENT_DATA = 0x0107;
		
		public static final int DS_LINK_KEEP_ALIVE = 0x0110;
		
		public static final int DS_CMD_RECOVERY = 1;
		public static final int DS_CMD_PAUSE = 2;
		
		public static final int UDP_REPEATED_SEND_INTERVAL = 30;
		
		/**
		 * Limited broadcast and multicast group addresses; WlanConnect and WlanSearch send each
		 * search request to both, on GROUP_PORT.
		 */
		public static final String BROAD_IP = "255.255.255.255";
		public static final String GROUP_IP = "235.10.10.10";
		public static final int GROUP_PORT = 1500;
		
		public static final int UDP_RECEIVE_PORT = 23456; //接收udp消息端口
	}
	class GooTermHoleResult{
	  int _HOLE_FAILED = 0; 
	  int _HOLE_SUCCESS = 1;  
	  int _HOLE_ON_WLAN = 2;
	};
	class _GooConnectMode{
		int DIRECT_MODE = 0;   ///< 直连方式
		int FORWARDING_MODE = 1; ///< 转发方式
	};
	/**
	 * Result codes that queryNetAdd, FailedOpenUdp and FailedOpenUpnp compare against
	 * _GooOpenConnResponse.result.
	 */
	static class _GooResponseResult {
		 static int _RESPONSE_SUCCESS  = 0;  ///< 成功
		 static int _RESPONSE_NODEVICE  = 1;   ///< 设备未注册
		 static int _RESPONSE_DEVICE_OFFLINE  =2;  ///< 设备不在线
		 static int _RESPONSE_DEVICE_NOT_AUTHORITY= -2;   ///< 用户无权查询该设备
		 static int _RESPONSE_SERVER_ERROR=-1;  ///< 请求服务出错
	};
	/**
	 * The wire format is little-endian, so serializers build big-endian bytes with int2bytes or
	 * short2bytes and reverse them with ChangeByteOrder. Deserializers read with bytes2int or
	 * bytes2short, which treat b[0] as the least significant byte.
	 */
	static class MyUtil {
	// 小端字节序转int
	public int bytes2int(byte[] b) {
	// Builds the value from b[3] down to b[0], so b[0] ends up lowest: {2,1,0,0} gives 0x0102 =
	// 258. Only the first four bytes are read, and b must have at least four.
	int mask=0xff;
	int temp=0;
	int res=0;
	for(int i=0;i<4;i++){
	res<<=8;
	temp=b[3-i]&mask;
	res|=temp;
	}
	return res;
	}
	public byte[] int2bytes(int num)
	{
	// Most significant byte first: 258 gives {0,0,1,2}; the byte cast keeps only the low 8 bits of
	// each shifted value.
	byte[] b=new byte[4];
	for(int i=0;i<4;i++){
	b[i]=(byte)(num>>>(24-i*8));
	}
	return b;
	}
	public int ChangeIndex(int value) {
	// Bytes 0 to 2 all take the low byte and byte 3 takes the top byte, then bytes2int reads them
	// little-endian, so 0x12345678 becomes 0x12787878.
	int iFinal;
	byte[] b = new byte[4];
	b[0] = (byte) (value & 0xff);
	b[1] = (byte) (value & 0xff);
	b[2] = (byte) (value & 0xff);
	b[3] = (byte) ((value & 0xff000000) >> 24);
	iFinal = bytes2int(b);
	return iFinal;
	}
	public int random(){
	// A new Random is created on every call, each seeded on its own; any int, negatives included,
	// can be returned.
	Random r= new Random();
	return r.nextInt();
	}
	byte[] htonl(int num) {
	// Same big-endian layout as int2bytes: 0x01020304 gives {1,2,3,4}.
	byte[] res=new byte[4];
	res[0]=(byte)((num >> 24) & 0xff);
	res[1]=(byte)((num >> 16) & 0xff);
	res[2]=(byte)((num >> 8) & 0xff);
	res[3]=(byte)(num & 0xff);
	return res;
	}
	public byte[] long2bytes(long num)
	{
	// Builds big-endian bytes and then reverses them, so the result is little-endian: 1 gives
	// {1,0,0,0,0,0,0,0}.
	byte[] b=new byte[8];
	for(int i=0;i<8;i++){
	b[i]=(byte)(num>>>(56-i*8));
	}
	b = new byte[] { b[7], b[6], b[5], b[4], b[3], b[2], b[1], b[0] };
	return b;
	}
	public byte[] ChangeByteOrder(byte[] status,int intLen){
	// Returns a new array with the first intLen bytes of status in reverse order, and status must
	// have at least intLen bytes: {0,0,1,2} with 4 gives {2,1,0,0}.
	byte[] res=new byte[intLen];
	int len=intLen;
	for(int i=0;i<len;i++){
	res[i]=status[len-i-1];
	}
	return res;
	}
	public long byte2long(byte[] b)
	{
	// Little-endian over eight bytes: each byte is made unsigned (256 is added to a negative one),
	// shifted 8 bits further than the last and summed. The shifts never overlap, so the sum equals
	// an OR: {0,1,0,0,0,0,0,0} gives 256.
	long m=0;
	long res;
	long total=0;
	int n=0;
	for(int i=0;i<8;i++){
	res=b[i];
	if(res<0) res=256+res;
	res<<=n;
	m=res;
	total+=m;
	n+=8;
	}
	return total;
	}

	public long byte2longB(byte b[], int ofs, int len) {
	long r;
	int i;
	// Little-endian, reading at most four bytes from ofs; masking each byte with 0x80 and 0x7f
	// separately and OR-ing them gives its unsigned value. {0x34,0x12} with len 2 gives 0x1234 =
	// 4660.
	if (len > 4)
	len = 4; // max
	r = b[ofs] & 0x80; // sign bit
	r |= b[ofs] & 0x7f; // strip sign bit
	for (i = 1; i < len; ++i) {
	r |= (b[ofs + i] & 0x80) << (i * 8); // sign bit
	r |= (b[ofs + i] & 0x7f) << (i * 8); // strip sign bit
	}
	return r;
	}
	public long byteFuckLong(byte[] buf) {
	// Treats buf as 64 flags, least significant first: bit i is set only where buf[i] is exactly
	// 1, so buf[0]=1 and buf[3]=1 give 9. buf needs at least 64 entries.
	long l = 0;
	for (int i = 0; i < 64; i++) {
	int x = buf[i];
	if ((x == 1))
	l += ((long) 1) << i;
	}
	return l;
	}
	public short bytes2short(byte[] b)
	{
	// Little-endian and signed: {0x10,0x27} gives 10000, and {0xFF,0xFF} gives -1.
	short mask=0xff;
	short temp=0;
	short res=0;
	for(int i=0;i<2;i++){
	res<<=8;
	temp=(short) (b[1-i] & mask);
	res|=temp;
	}
	return res;
	}
	public int bytes2shortUnsigned(byte[] b)
	{
	// Same byte order as bytes2short, but returned as an int, so {0xFF,0xFF} gives 65535; port
	// fields are read with this so ports above 32767 stay positive.
	int mask=0xff;
	int temp=0;
	int res=0;
	for(int i=0;i<2;i++){
	res<<=8;
	temp=b[1-i] & mask;
	res|=temp;
	}
	return res;
	}
	public byte[] short2bytes(short num)
	{
	// Big-endian: num is widened to int with sign extension, and masking with 0xff00 before the
	// shift keeps only the high byte, so -24553 (0xA017) gives {0xA0,0x17}.
	byte []byte_tmp = new byte[2];
	byte_tmp[0] = (byte) ((0xff00 & num) >> 8);
	byte_tmp[1] = (byte) (0xff & num);
	return byte_tmp;
	}
	public int ntohl(int num){
	// Swaps the four bytes: 0x01020304 becomes 0x04030201.
	return ((num & 0xff000000) >> 24) | ((num & 0xff) << 24) | ((num & 0xff00) << 8) | ((num & 0xff0000) >> 8);
	}
	}

	/**
	 * Single little-endian int command record; GetStructSize must equal the byte count serialize
	 * writes, because builders copy it into msgLength.
	 */
	public static class PCS_DS_Cmd {
		int cmd;

		/**
		 * int2bytes gives big-endian bytes and ChangeByteOrder reverses them, so 2 goes out as
		 * {2,0,0,0}. Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
		 * the written bytes afterwards.
		 */
		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(util.ChangeByteOrder(util.int2bytes(cmd), 4), 0, 4);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		/**
		 * Reading offset bytes back into the front of data leaves data unchanged but moves the
		 * stream past them, so the struct is read from position offset. If data ends early, tmp
		 * keeps its zero bytes for the part not read.
		 */
		public static PCS_DS_Cmd deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			PCS_DS_Cmd res = new PCS_DS_Cmd();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(tmp, 0, 4);
			res.cmd = util.bytes2int(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 4;
		}
	}

	/**
	 * Body of 32 raw id bytes with no header of its own; PCS_DS_Login4Client(EyeDeviceInfo) adds
	 * the header.
	 */
	public static class PCS_DS_Login4Client {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static PCS_DS_Login4Client deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			PCS_DS_Login4Client res = new PCS_DS_Login4Client();
			d.read(data, 0, offset);
			d.read(res.deviceId, 0, 32);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	public static class PCS_DS_Login4ClientRes {
		int rc;

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(util.ChangeByteOrder(util.int2bytes(rc), 4), 0, 4);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static PCS_DS_Login4ClientRes deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			PCS_DS_Login4ClientRes res = new PCS_DS_Login4ClientRes();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(tmp, 0, 4);
			res.rc = util.bytes2int(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 4;
		}
	}

	public static class PCS_DS_Login4Dev {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * On the wire the 32-byte id comes before the 4-byte rc, the reverse of the field order here,
	 * for 36 bytes in all.
	 */
	public static class PCS_DS_Login4DevRes {
		int rc;
		byte[] deviceId = new byte[32];

		public static PCS_DS_Login4DevRes deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			PCS_DS_Login4DevRes res = new PCS_DS_Login4DevRes();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(res.deviceId, 0, 32);
			d.read(tmp, 0, 4);
			res.rc = util.bytes2int(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 36;
		}
	}

	/**
	 * 32-byte device id body that GooCUdpGetTermAddr2 sends to the terminal server under
	 * GCUDP_GET_T_ADDR_REQ.
	 */
	public static class _GooCUdpGetTermAddrReq {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * 88 bytes: the id (32), then our external address, the peer's external address and the peer's
	 * internal address (16 each), then three 2-byte little-endian ports and a 2-byte reserve.
	 * Addresses are NUL-padded text that callers cut at the first zero.
	 */
	public static class _GooCUdpGetTermAddrRes {
		int local_ext_port;
		int peer_ext_port;
		int peer_int_port;
		short reserve;
		byte[] deviceId = new byte[32];
		byte[] local_ext_addr = new byte[16];
		byte[] peer_ext_addr = new byte[16];
		byte[] peer_int_addr = new byte[16];

		public static _GooCUdpGetTermAddrRes deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooCUdpGetTermAddrRes res = new _GooCUdpGetTermAddrRes();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(res.deviceId, 0, 32);
			d.read(res.local_ext_addr, 0, 16);
			d.read(res.peer_ext_addr, 0, 16);
			d.read(res.peer_int_addr, 0, 16);
			// Two-byte fields go into the first half of the four-byte tmp; bytes2shortUnsigned and
			// bytes2short look only at tmp[0] and tmp[1].
			d.read(tmp, 0, 2);
			res.local_ext_port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.peer_ext_port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.peer_int_port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.reserve = util.bytes2short(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 88;
		}
	}

	/**
	 * 20 bytes: a 16-byte address, then two 2-byte little-endian shorts.
	 */
	public static class _GooCUdpLoginReq {
		short int_port;
		short reserve;
		byte[] int_addr = new byte[16];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(int_addr, 0, 16);
			d.write(util.ChangeByteOrder(util.short2bytes(int_port), 2), 0, 2);
			d.write(util.ChangeByteOrder(util.short2bytes(reserve), 2), 0, 2);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 20;
		}
	}

	/**
	 * 24 bytes: a 4-byte client id, a 16-byte external address, an unsigned 2-byte port and a
	 * 2-byte reserve.
	 */
	public static class _GooCUdpLoginRes {
		int clientId;
		int ext_port;
		short reserve;
		byte[] ext_addr = new byte[16];

		public static _GooCUdpLoginRes deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooCUdpLoginRes res = new _GooCUdpLoginRes();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(tmp, 0, 4);
			res.clientId = util.bytes2int(tmp);
			d.read(res.ext_addr, 0, 16);
			d.read(tmp, 0, 2);
			res.ext_port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.reserve = util.bytes2short(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 24;
		}
	}

	public static class _GooCUdpLogoutReq {
		int clientId;

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(util.ChangeByteOrder(util.int2bytes(clientId), 4), 0, 4);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 4;
		}
	}

	public static class _GooCUdpPunchRes {
		int result;

		public static _GooCUdpPunchRes deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooCUdpPunchRes res = new _GooCUdpPunchRes();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(tmp, 0, 4);
			res.result = util.bytes2int(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 4;
		}
	}

	/**
	 * 70 bytes in wire order: id (32), address (32), port (2) and connection id (4).
	 * GooCloseConnRequest sets only the id and the connection id, so address and port go out as
	 * zeros.
	 */
	static class _GooCloseConnRequest {
		int connectionId;
		short port;
		byte[] deviceId = new byte[32];
		byte[] address = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(deviceId, 0, 32);
			d.write(address, 0, 32);
			d.write(util.ChangeByteOrder(util.short2bytes(port), 2), 0, 2);
			d.write(util.ChangeByteOrder(util.int2bytes(connectionId), 4), 0, 4);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 70;
		}
	}

	/**
	 * deserialize is an instance method and reads from the start of data; its offset argument is
	 * not used.
	 */
	static class _GooCloseConnResponse {
		int connectionId;
		byte[] deviceId = new byte[32];

		public _GooCloseConnResponse deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooCloseConnResponse res = new _GooCloseConnResponse();
			MyUtil util = new MyUtil();
			byte[] tmp = new byte[4];
			d.read(res.deviceId, 0, 32);
			d.read(tmp, 0, 4);
			res.connectionId = util.bytes2int(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 36;
		}
	}

	/**
	 * 36 bytes: the device id, then a 4-byte little-endian reverse value; the UPnP variant below
	 * has the same layout and differs only in the header type its builder sets.
	 */
	static class _GooFailedOpenUdpConnRequest {
		int reverse;
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(deviceId, 0, 32);
			d.write(util.ChangeByteOrder(util.int2bytes(reverse), 4), 0, 4);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 36;
		}
	}

	static class _GooFailedOpenUpnpConnRequest {
		int reverse;
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(deviceId, 0, 32);
			d.write(util.ChangeByteOrder(util.int2bytes(reverse), 4), 0, 4);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 36;
		}
	}

	/**
	 * 32-byte id body; GetTUDPPorterr sends it with header type GCUDP_GET_T_ADDR_REQUEST.
	 */
	public static class _GooGetTUDPPortRequest {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * 72 bytes in wire order: id (32), connection id (4), a 32-byte IP text, an unsigned 2-byte
	 * port and a 2-byte reserve.
	 */
	public static class _GooGetTUDPPortResponse {
		int connectionId;
		int port;
		short reserve;
		byte[] deviceId = new byte[32];
		byte[] IP = new byte[32];

		public static _GooGetTUDPPortResponse deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooGetTUDPPortResponse res = new _GooGetTUDPPortResponse();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(res.deviceId, 0, 32);
			d.read(tmp, 0, 4);
			res.connectionId = util.bytes2int(tmp);
			d.read(res.IP, 0, 32);
			d.read(tmp, 0, 2);
			res.port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.reserve = util.bytes2short(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 72;
		}
	}

	/**
	 * Body of GC_OPEN_CONN_REQUEST; _GooOpenConnRequest4 has an identical 32-byte body and is sent
	 * with GC_OPEN_CONN_REQUEST4.
	 */
	static class _GooOpenConnRequest {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	static class _GooOpenConnRequest4 {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * 80 bytes in wire order: result (4), mode (4), id (32), address (32), connection id (4), an
	 * unsigned port (2) and a reserve (2). Callers compare result with _GooResponseResult, and a
	 * mode from 0 to 3 selects the NetMode.
	 */
	static class _GooOpenConnResponse {
		int connectionId;
		int mode;
		int port;
		int result;
		short revese;
		byte[] deviceId = new byte[32];
		byte[] address = new byte[32];

		public static _GooOpenConnResponse deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooOpenConnResponse res = new _GooOpenConnResponse();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(tmp, 0, 4);
			res.result = util.bytes2int(tmp);
			d.read(tmp, 0, 4);
			res.mode = util.bytes2int(tmp);
			d.read(res.deviceId, 0, 32);
			d.read(res.address, 0, 32);
			d.read(tmp, 0, 4);
			res.connectionId = util.bytes2int(tmp);
			d.read(tmp, 0, 2);
			res.port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.revese = util.bytes2short(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 80;
		}
	}

	/**
	 * Same 80-byte layout as _GooOpenConnResponse; the callers here parse replies with
	 * _GooOpenConnResponse.
	 */
	public static class _GooOpenConnResponse4 {
		int connectionId;
		int mode;
		int port;
		int result;
		short revese;
		byte[] deviceId = new byte[32];
		byte[] address = new byte[32];

		public static _GooOpenConnResponse4 deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooOpenConnResponse4 res = new _GooOpenConnResponse4();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(tmp, 0, 4);
			res.result = util.bytes2int(tmp);
			d.read(tmp, 0, 4);
			res.mode = util.bytes2int(tmp);
			d.read(res.deviceId, 0, 32);
			d.read(res.address, 0, 32);
			d.read(tmp, 0, 4);
			res.connectionId = util.bytes2int(tmp);
			d.read(tmp, 0, 2);
			res.port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.revese = util.bytes2short(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 80;
		}
	}

	/**
	 * Four bytes on the wire, msgType first and msgLength second, each a little-endian short,
	 * although the fields are declared the other way round. msgLength counts only the struct that
	 * follows, not the header.
	 */
	public static class _GooPacketHeader {
		public static final int GooPacketHeaderSIZE = 4;
		public short msgLength;
		public short msgType;

		public static _GooPacketHeader deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooPacketHeader hdr = new _GooPacketHeader();
			MyUtil util = new MyUtil();
			// 跳过offset之前的数据
			d.read(data, 0, offset);
			byte[] tmp = new byte[2];
			d.read(tmp, 0, 2);
			// Types above 32767 come back negative: bytes {0x08,0xA0} give -24568 for 0xA008,
			// which is why callers compare against (short) casts of the Define codes.
			hdr.msgType = util.bytes2short(tmp);
			d.read(tmp, 0, 2);
			hdr.msgLength = util.bytes2short(tmp);
			inputstream.close();
			d.close();
			return hdr;
		}

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(util.ChangeByteOrder(util.short2bytes(msgType), 2), 0, 2);
			d.write(util.ChangeByteOrder(util.short2bytes(msgLength), 2), 0, 2);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 4;
		}
	}

	static class _GooQueryStatusRequest {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * Reads 32 id bytes, one status byte and three reserve bytes from the start of data; offset is
	 * not used.
	 */
	static class _GooQueryStatusResponse {
		byte status;
		byte[] deviceId = new byte[32];
		byte[] reverse = new byte[3];

		public static _GooQueryStatusResponse deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooQueryStatusResponse res = new _GooQueryStatusResponse();
			d.read(res.deviceId, 0, 32);
			res.status = d.readByte();
			d.read(res.reverse, 0, 3);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 36;
		}
	}

	static class _GooSearchDeviceRequest {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * 68 bytes: id (32), type (2), bindport (2) and a 32-byte address text. WlanConnect and
	 * WlanSearch store type as the device's UDP port and bindport as its TCP port.
	 */
	public static class _GooSearchDeviceResponse {
		public int bindport;
		public int type;
		public byte[] deviceId = new byte[32];
		public byte[] addr = new byte[32];

		public static _GooSearchDeviceResponse deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooSearchDeviceResponse res = new _GooSearchDeviceResponse();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[2];
			d.read(res.deviceId, 0, 32);
			d.read(tmp, 0, 2);
			res.type = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.bindport = util.bytes2shortUnsigned(tmp);
			d.read(res.addr, 0, 32);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 68;
		}
	}

	/**
	 * 52 bytes: id (32), a 16-byte internal address, then the port and reserve as little-endian
	 * shorts.
	 */
	public static class _GooTUdpLoginReq {
		short int_port;
		short reserve;
		byte[] deviceId = new byte[32];
		byte[] int_addr = new byte[16];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(deviceId, 0, 32);
			d.write(int_addr, 0, 16);
			d.write(util.ChangeByteOrder(util.short2bytes(int_port), 2), 0, 2);
			d.write(util.ChangeByteOrder(util.short2bytes(reserve), 2), 0, 2);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 52;
		}
	}

	public static class _GooTUdpLogoutReq {
		byte[] deviceId = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(deviceId, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * 72 bytes in wire order: device id (32), the int id (4), dst address (16), src address (16),
	 * dst port (2) and src port (2), which is not the declaration order.
	 */
	public static class _GooUdpHoleReq {
		short dst_port;
		int id;
		short src_port;
		byte[] deviceId = new byte[32];
		byte[] dst_addr = new byte[16];
		byte[] src_addr = new byte[16];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			MyUtil util = new MyUtil();
			d.write(deviceId, 0, 32);
			d.write(util.ChangeByteOrder(util.int2bytes(id), 4), 0, 4);
			d.write(dst_addr, 0, 16);
			d.write(src_addr, 0, 16);
			d.write(util.ChangeByteOrder(util.short2bytes(dst_port), 2), 0, 2);
			d.write(util.ChangeByteOrder(util.short2bytes(src_port), 2), 0, 2);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 72;
		}
	}

	/**
	 * Same 72-byte layout as _GooUdpHoleReq, with the ports read back as unsigned.
	 */
	public static class _GooUdpHoleRes {
		int dst_port;
		int id;
		int src_port;
		byte[] deviceId = new byte[32];
		byte[] dst_addr = new byte[16];
		byte[] src_addr = new byte[16];

		public static _GooUdpHoleRes deserialize(byte[] data, int offset) throws IOException {
			ByteArrayInputStream inputstream = new ByteArrayInputStream(data);
			DataInputStream d = new DataInputStream(inputstream);
			_GooUdpHoleRes res = new _GooUdpHoleRes();
			MyUtil util = new MyUtil();
			d.read(data, 0, offset);
			byte[] tmp = new byte[4];
			d.read(res.deviceId, 0, 32);
			d.read(tmp, 0, 4);
			res.id = util.bytes2int(tmp);
			d.read(res.dst_addr, 0, 16);
			d.read(res.src_addr, 0, 16);
			d.read(tmp, 0, 2);
			res.dst_port = util.bytes2shortUnsigned(tmp);
			d.read(tmp, 0, 2);
			res.src_port = util.bytes2shortUnsigned(tmp);
			inputstream.close();
			d.close();
			return res;
		}

		public static int GetStructSize() {
			return 72;
		}
	}

	/**
	 * 32 bytes of free text; sendPunchPackage fills it with the string it is given.
	 */
	public static class _GooUdpPunch {
		byte[] buffer = new byte[32];

		public byte[] serialize() throws IOException {
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
			d.write(buffer, 0, 32);
			outputstream.close();
			d.close();
			return outputstream.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}

	/**
	 * Copies at most ID_LEN bytes of the id into the zero-filled 32-byte field and writes a zero
	 * byte after a shorter id, so receivers can cut the text at the first NUL. The result is
	 * header plus struct, 4 + 32 = 36 bytes, or null if writing fails.
	 */
	public static byte[] GooCUdpGetTermAddrReq(String deviceId) {
	_GooCUdpGetTermAddrReq req = new _GooCUdpGetTermAddrReq();
    
    byte[] deviceid = deviceId.getBytes();
    int declen = deviceId.length();
    int j=0;
    if(declen>Define.ID_LEN)
    	j=Define.ID_LEN;
    	else
    		j=declen;
    for (int i=0; i < j ;i++){
        req.deviceId[i] = deviceid[i];
    }
    if(declen>Define.ID_LEN)
    {
    	req.deviceId[Define.ID_LEN] = 0;
    }
    else if(declen<Define.ID_LEN)
	{
		req.deviceId[declen] = 0;
	}

    _GooPacketHeader header = new _GooPacketHeader();
    // 8208 fits in a short, so this assignment needs no cast, unlike the 0xA0xx codes.
    header.msgType=Define.GCUDP_GET_T_ADDR_REQ;
    header.msgLength=(short)_GooCUdpGetTermAddrReq.GetStructSize();
    
    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(outputstream);
   
	    try {
	    	d.write(header.serialize());
	    	d.write(req.serialize());
	    	d.close();
	    	outputstream.close();
			return outputstream.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Fills a GUDP_HOLE_REQ body with the device id, the zero id, the destination and source
	 * addresses as NUL-terminated text, and the two ports, for 4 + 72 = 76 bytes. UdpHoleReq2
	 * passes the device's external endpoint as destination and our own as source.
	 */
	public static byte[] GooUdoHoleReq(String deviceid,String dstaddr,String srcaddr,int dstport,int srcport) {
    _GooUdpHoleReq req = new _GooUdpHoleReq();

    byte[] deviceidbyte =deviceid.getBytes();
    int declen = deviceid.length();
    int j=0;
    if(declen>Define.ID_LEN)
    	j=Define.ID_LEN;
    	else
    		j=declen;
    for (int i=0; i < j ;i++){
        req.deviceId[i] = deviceidbyte[i];
    }
    
    if(declen>Define.ID_LEN)
    {
    	req.deviceId[Define.ID_LEN] = 0;
    }
    else if(declen<Define.ID_LEN)
	{
		req.deviceId[declen] = 0;
	}
    req.id = 0;
    byte[] dstaddr_byte = dstaddr.getBytes();
    int deaddrlen = dstaddr.length();
    int c=0;
    if(deaddrlen>Define.ID_LEN)
    	c=Define.ID_LEN;
    	else
    		c=deaddrlen;
    for (int i=0; i < c ;i++){
        req.dst_addr[i] = dstaddr_byte[i];
    }
    
    if(deaddrlen>Define.ID_LEN)
    {
    	req.dst_addr[Define.ID_LEN] = 0;
    }
    else if(deaddrlen<Define.ID_LEN)
	{
		req.dst_addr[deaddrlen] = 0;
	}

    byte[] src_addr_byte = srcaddr.getBytes();
    int srcaddrlen = srcaddr.length();
    int d=0;
    if(srcaddrlen>Define.ID_LEN)
    	d=Define.ID_LEN;
    	else
    		d=srcaddrlen;
    for (int i=0; i < d ;i++){
        req.src_addr[i] = src_addr_byte[i];
    }
    if(srcaddrlen>Define.ID_LEN)
    {
    	req.src_addr[Define.ID_LEN] = 0;
    }
    else if(srcaddrlen<Define.ID_LEN)
	{
		req.src_addr[srcaddrlen] = 0;
	}

    // Ports above 32767 wrap to negative shorts here, but short2bytes still emits the same low 16
    // bits, so 50000 (0xC350) goes out as {0x50,0xC3}.
    req.dst_port = (short)dstport;

    req.src_port = (short)srcport;
    
    _GooPacketHeader header = new _GooPacketHeader();
    header.msgType=Define.GUDP_HOLE_REQ;
    header.msgLength=(short)_GooUdpHoleReq.GetStructSize();
    
    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
	DataOutputStream d1 = new DataOutputStream(outputstream);
   
	    try {
	    	d1.write(header.serialize());
	    	d1.write(req.serialize());
	    	d1.close();
	    	outputstream.close();
			return outputstream.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Builds the 36-byte GC_OPEN_CONN_REQUEST that queryNetAdd sends over TCP when
	 * GlobalUtil.Distribution is off; this builder also logs when writing fails.
	 */
	public static byte[] GooOpenConnRequest(String deviceId) {
    _GooOpenConnRequest req = new _GooOpenConnRequest();
    
    byte[] deviceid = deviceId.getBytes();
    int declen = deviceId.length();
    int j=0;
    if(declen>Define.ID_LEN)
    	j=Define.ID_LEN;
    	else
    		j=declen;
    for (int i=0; i < j ;i++){
        req.deviceId[i] = deviceid[i];
    }
    
	    if(declen>Define.ID_LEN)
	    {
	    	req.deviceId[Define.ID_LEN] = 0;
	    }
	    else if(declen<Define.ID_LEN)
		{
			req.deviceId[declen] = 0;
		}
   
    _GooPacketHeader header = new _GooPacketHeader();
    // (short)40983 is -24553; short2bytes and ChangeByteOrder turn it into {0x17,0xA0}, the
    // little-endian form of 0xA017.
    header.msgType=(short)Define.GC_OPEN_CONN_REQUEST;
    header.msgLength=(short)_GooOpenConnRequest.GetStructSize();
    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(outputstream);
    try {
    	d.write(header.serialize());
    	d.write(req.serialize());
    	d.close();
    	outputstream.close();
		return outputstream.toByteArray();
	} catch (Exception e) {
		Log.e(TAG,"GooOpenConnRequest DatagramPacket Exception");
		return null;
	}
	    
	}
	/**
	 * Same body as GooOpenConnRequest, but with header type GC_OPEN_CONN_REQUEST4. queryNetAdd
	 * picks it when GlobalUtil.Distribution is set and still looks for a GC_OPEN_CONN_RESPONSE
	 * record in the reply.
	 */
	public static byte[] GooOpenConnRequest4(String deviceId) {
		_GooOpenConnRequest4 req = new _GooOpenConnRequest4();

	    byte[] deviceid = deviceId.getBytes();
	    int declen = deviceId.length();
	    int j=0;
	    if(declen>Define.ID_LEN)
	    	j=Define.ID_LEN;
	    	else
	    		j=declen;
	    for (int i=0; i < j ;i++){
	        req.deviceId[i] = deviceid[i];
	    }
	    
	    if(declen>Define.ID_LEN)
	    {
    	req.deviceId[Define.ID_LEN] = 0;
	    }
		    else if(declen<Define.ID_LEN)
			{
				req.deviceId[declen] = 0;
			}
	   
	    _GooPacketHeader header = new _GooPacketHeader();
	    header.msgType=(short)Define.GC_OPEN_CONN_REQUEST4;
	    header.msgLength=(short)_GooOpenConnRequest4.GetStructSize();
	    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(outputstream);

	    try {
	    	d.write(header.serialize());
	    	d.write(req.serialize());
	    	d.close();
	    	outputstream.close();
			return outputstream.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Frames the id as a 36-byte GC_DEVICE_STATUS_REQUEST message.
	 */
	public static byte[] GooQueryStatusRequest(String deviceId){
		_GooQueryStatusRequest req=new _GooQueryStatusRequest();
		    
		    byte[] deviceid = deviceId.getBytes();
		    int declen = deviceId.length();
		    int j=0;
		    if(declen>Define.ID_LEN)
		    	j=Define.ID_LEN;
		    	else
		    		j=declen;
		    for (int i=0; i < j ;i++){
		        req.deviceId[i] = deviceid[i];
		    }
		    
		    if(declen>Define.ID_LEN)
		    {
	    	req.deviceId[Define.ID_LEN] = 0;
		    }
			    else if(declen<Define.ID_LEN)
				{
					req.deviceId[declen] = 0;
				}
		   
		    _GooPacketHeader header = new _GooPacketHeader();
		    header.msgType=(short)Define.GC_DEVICE_STATUS_REQUEST;
		    header.msgLength=(short)_GooQueryStatusRequest.GetStructSize();
		    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);

		    try {
		    	d.write(header.serialize());
		    	d.write(req.serialize());
		    	d.close();
		    	outputstream.close();
				return outputstream.toByteArray();
			} catch (Exception e) {
				return null;
			}
	}
	/**
	 * An instance method, unlike the other builders; it fills only the id and connectionId of the
	 * 70-byte body, for 74 bytes in all.
	 */
	public byte[] GooCloseConnRequest(String deviceId, int connectionId) {
		_GooCloseConnRequest req = new _GooCloseConnRequest();
		    
		    byte[] deviceid = deviceId.getBytes();
		    int declen = deviceId.length();
		    int j=0;
		    if(declen>Define.ID_LEN)
		    	j=Define.ID_LEN;
		    	else
		    		j=declen;
		    for (int i=0; i < j ;i++){
		        req.deviceId[i] = deviceid[i];
		    }
		    
		    if(declen>Define.ID_LEN)
		    {
	    	req.deviceId[Define.ID_LEN] = 0;
		    }
			    else if(declen<Define.ID_LEN)
				{
					req.deviceId[declen] = 0;
				}
		    req.connectionId=connectionId;
		   
		    _GooPacketHeader header = new _GooPacketHeader();
		    header.msgType=(short)Define.GC_CLOSE_CONN_REQUEST;
		    header.msgLength=(short)_GooCloseConnRequest.GetStructSize();
		    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
		    try {
		    	d.write(header.serialize());
		    	d.write(req.serialize());
		    	d.close();
		    	outputstream.close();
				return outputstream.toByteArray();
			} catch (Exception e) {
				return null;
			}
	    
	    
	}
	/**
	 * Builds the 36-byte search message that WlanConnect and WlanSearch send by multicast and
	 * broadcast.
	 */
	public static byte[] GooSearchDeviceRequest(String deviceId){
		_GooSearchDeviceRequest req = new _GooSearchDeviceRequest();
		    
		    byte[] deviceid = deviceId.getBytes();
		    int declen = deviceId.length();
		    int j=0;
		    if(declen>Define.ID_LEN)
		    	j=Define.ID_LEN;
		    	else
		    		j=declen;
		    for (int i=0; i < j ;i++){
		        req.deviceId[i] = deviceid[i];
		    }
		    
		    if(declen>Define.ID_LEN)
		    {
	       	 req.deviceId[Define.ID_LEN] = 0;
		    }
			    else if(declen<Define.ID_LEN)
				{
					req.deviceId[declen] = 0;
				}
		   
		    _GooPacketHeader header = new _GooPacketHeader();
		    header.msgType=(short)Define.GC_SEARCH_DEVICE_REQUEST;
		    header.msgLength=(short)_GooSearchDeviceRequest.GetStructSize();
		    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
		    try {
		    	d.write(header.serialize());
		    	d.write(req.serialize());
		    	d.close();
		    	outputstream.close();
				return outputstream.toByteArray();
			} catch (Exception e) {
				return null;
			}
	}
	/**
	 * reverse goes into the 4-byte field after the id; FailedOpenUdp passes 0.
	 */
	public static byte[] GooFailedOpenUdpConnRequest(String deviceId,int reverse) {
			_GooFailedOpenUdpConnRequest req = new _GooFailedOpenUdpConnRequest();
		    
		    byte[] deviceid = deviceId.getBytes();
		    int declen = deviceId.length();
		    int j=0;
		    if(declen>Define.ID_LEN)
		    	j=Define.ID_LEN;
		    	else
		    		j=declen;
		    for (int i=0; i < j ;i++){
		        req.deviceId[i] = deviceid[i];
		    }
		    
		    if(declen>Define.ID_LEN)
		    {
	       	 req.deviceId[Define.ID_LEN] = 0;
		    }
			    else if(declen<Define.ID_LEN)
				{
					req.deviceId[declen] = 0;
				}
		   req.reverse=reverse;
		    _GooPacketHeader header = new _GooPacketHeader();
		    header.msgType=(short)Define.GC_FAILED_OPENUDP_CONN_REQUEST;
		    header.msgLength=(short)_GooFailedOpenUdpConnRequest.GetStructSize();
		    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
		    try {
		    	d.write(header.serialize());
		    	d.write(req.serialize());
		    	d.close();
		    	outputstream.close();
				return outputstream.toByteArray();
			} catch (Exception e) {
				return null;
			}
	}
	/**
	 * Same layout as GooFailedOpenUdpConnRequest, with header type
	 * GC_FAILED_OPENUPNP_CONN_REQUEST; FailedOpenUpnp passes 0.
	 */
	public static byte[] GooFailedOpenUpnpConnRequest(String deviceId,int reverse) {
		_GooFailedOpenUpnpConnRequest req = new _GooFailedOpenUpnpConnRequest();
	    
	    byte[] deviceid = deviceId.getBytes();
	    int declen = deviceId.length();
	    int j=0;
	    if(declen>Define.ID_LEN)
	    	j=Define.ID_LEN;
	    	else
	    		j=declen;
	    for (int i=0; i < j ;i++){
	        req.deviceId[i] = deviceid[i];
	    }
	    
	    if(declen>Define.ID_LEN)
	    {
       	 req.deviceId[Define.ID_LEN] = 0;
	    }
		    else if(declen<Define.ID_LEN)
			{
				req.deviceId[declen] = 0;
			}
	   req.reverse=reverse;
	    _GooPacketHeader header = new _GooPacketHeader();
	    header.msgType=(short)Define.GC_FAILED_OPENUPNP_CONN_REQUEST;
	    header.msgLength=(short)_GooFailedOpenUpnpConnRequest.GetStructSize();
	    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(outputstream);
	    try {
	    	d.write(header.serialize());
	    	d.write(req.serialize());
	    	d.close();
	    	outputstream.close();
			return outputstream.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Uses header type GCUDP_GET_T_ADDR_REQUEST (0x2002), not the 0x2010 used by
	 * GooCUdpGetTermAddrReq; GetTUDPPorterr sends the result.
	 */
	public static byte[] GooGetTUDPPortRequest(String deviceId) {
	_GooGetTUDPPortRequest req = new _GooGetTUDPPortRequest();
		    
		    byte[] deviceid = deviceId.getBytes();
		    int declen = deviceId.length();
		    int j=0;
		    if(declen>Define.ID_LEN)
		    	j=Define.ID_LEN;
		    	else
		    		j=declen;
		    for (int i=0; i < j ;i++){
		        req.deviceId[i] = deviceid[i];
		    }
		    
		    if(declen>Define.ID_LEN)
		    {
	    	req.deviceId[Define.ID_LEN] = 0;
		    }
			    else if(declen<Define.ID_LEN)
				{
					req.deviceId[declen] = 0;
				}
		   
		    _GooPacketHeader header = new _GooPacketHeader();
		    header.msgType=Define.GCUDP_GET_T_ADDR_REQUEST;
		    header.msgLength=(short)_GooGetTUDPPortRequest.GetStructSize();
		    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
		    try {
		    	d.write(header.serialize());
		    	d.write(req.serialize());
		    	d.close();
		    	outputstream.close();
				return outputstream.toByteArray();
			} catch (Exception e) {
				return null;
			}
	}
	/**
	 * Builds, but does not send, a GUDP_PUNCH message whose 32-byte body is the given text.
	 * UdpHoleReq2 sends it straight to the device, and a reply with the same header type counts as
	 * a successful punch.
	 */
	public static byte[] sendPunchPackage(String devices) {
	_GooUdpPunch req = new _GooUdpPunch();
		    
		    byte[] deviceid = devices.getBytes();
		    int declen = devices.length();
		    int j=0;
		    if(declen>Define.ID_LEN)
		    	j=Define.ID_LEN;
		    	else
		    		j=declen;
		    for (int i=0; i < j ;i++){
		        req.buffer[i] = deviceid[i];
		    }
		    
		    if(declen>Define.ID_LEN)
		    {
	    	req.buffer[Define.ID_LEN] = 0;
		    }
			    else if(declen<Define.ID_LEN)
				{
					req.buffer[declen] = 0;
				}
		   
		    _GooPacketHeader header = new _GooPacketHeader();
		    header.msgType=Define.GUDP_PUNCH;
		    header.msgLength=(short)_GooUdpPunch.GetStructSize();
		    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(outputstream);
		    try {
		    	d.write(header.serialize());
		    	d.write(req.serialize());
		    	d.close();
		    	outputstream.close();
				return outputstream.toByteArray();
			} catch (Exception e) {
				return null;
			}
	}
	/**
	 * Takes the id from eyeDeviceInfo.getUID() and frames it with DS_LOGIN4CLIENT_REQ, for 36
	 * bytes.
	 */
	public static byte[] PCS_DS_Login4Client(EyeDeviceInfo eyeDeviceInfo) {
		String deviceId = eyeDeviceInfo.getUID();
		PCS_DS_Login4Client req = new PCS_DS_Login4Client();
	    
	    byte[] deviceid = deviceId.getBytes();
	    int declen = deviceId.length();
	    int j=0;
	    if(declen>Define.ID_LEN)
	    	j=Define.ID_LEN;
	    	else
	    		j=declen;
	    for (int i=0; i < j ;i++){
	        req.deviceId[i] = deviceid[i];
	    }
	    
	    if(declen>Define.ID_LEN)
	    {
    	req.deviceId[Define.ID_LEN] = 0;
	    }
	    else if(declen<Define.ID_LEN)
		{
			req.deviceId[declen] = 0;
		}
	   
	    _GooPacketHeader header = new _GooPacketHeader();
	    header.msgType=Define.DS_LOGIN4CLIENT_REQ;
	    header.msgLength=(short)PCS_DS_Login4Client.GetStructSize();
	    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(outputstream);
	    try {
	    	d.write(header.serialize());
	    	d.write(req.serialize());
	    	d.close();
	    	outputstream.close();
			return outputstream.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Walks data as back-to-back header-plus-payload records and returns a copy of the first
	 * payload whose type equals type, or null if none matches or data is null. Each record
	 * advances bytes_used by 4 plus its length, so trailing zeros in a 1024-byte receive buffer
	 * read as type 0, length 0 records and are skipped 4 bytes at a time until fewer than 4
	 * remain.
	 */
	public static byte[] anlyData(byte[] data,short type) {
		if (data == null) {
			return null;
		}
		boolean bfind = false ;
		int bytes_used=0;
		byte[] res = null ;

		while(data.length - bytes_used>= _GooPacketHeader.GetStructSize())
		{
			_GooPacketHeader hdr;
			try {
				hdr = _GooPacketHeader.deserialize(data,bytes_used);
				bytes_used+=_GooPacketHeader.GetStructSize();
				
				short cmd = hdr.msgType;
				
				short cmd_len = hdr.msgLength;
				// A negative length, or one that runs past the end, stops the scan; since any
				// earlier match would already have broken out, the method then returns null rather
				// than a partial payload.
				if (cmd_len < 0 || cmd_len > data.length - bytes_used) {
					break;
				}
			
				res = new byte[cmd_len];
				System.arraycopy(data, bytes_used, res, 0, cmd_len) ;
				bytes_used += cmd_len;
				// Callers pass type as a (short) cast, so codes above 32767 match the negative
				// values that bytes2short produced: (short)0xA008 and a parsed 0xA008 are both
				// -24568.
				if(cmd==type){
					bfind=true;
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
		}
		if(bfind)
		return res;
		else {
			return null;
		}
		
	}
	private static void addSearchDevice(byte[] data){
		try {
			_GooSearchDeviceResponse device = _GooSearchDeviceResponse.deserialize(data,0);
			String strDevice = new String(device.deviceId);
			String strAddr = new String(device.addr);
			int devicePort = device.bindport;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Tries three routes in order: a local search (skipped under GlobalUtil.ONLYFORWARDING), the
	 * connect mode and address cached on the device, and a TCP open-connection query to directory
	 * server serverIndex. serverIndex counts from 1 into GooHost.GSERVER_IP() and GSERVER_PORT(),
	 * and 0 means ask LBSConnect first, falling back to 1. An offline or unexpected reply recurses
	 * with serverIndex + 1 while the device has no assigned server. Every exit after the TCP step
	 * closes mSocket first.
	 */
	public NetMode queryNetAdd(EyeDeviceInfo device,int serverIndex,boolean bNeedHoleMode){
		Log.d(TAG, device.getUID() + " queryNetAdd" +
				" serverIndex " + serverIndex +
				" needMode " + bNeedHoleMode);
		
		if (!GlobalUtil.ONLYFORWARDING) {
			// 同一局域网
			if (WlanConnect(device)) {
				return NetMode.INTMODE;
			}
		}
		
		// Without bNeedHoleMode only the local route is allowed, so a failed or skipped search
		// ends in FAILMODE.
		if (!bNeedHoleMode) {
			Log.d(TAG, device.getUID() + " queryNetAdd" +
					" no need mode ");
			return NetMode.FAILMODE;
		}


		int mode = -1;
		mode = device.getConnectMode();
		

		//判断连接模式
		Log.d(TAG, device.getUID() + " queryNetAdd" +
			" getConnectMode " + mode +
			" SydeFenIp " + device.getSydeFenIp() + 
			" SydeFenPort " + device.getSydeFenPort());
		// A mode cached by an earlier successful query skips the server: 0 to 3 map to DIRECTMODE,
		// FORWARDING_MODE, FORWARDING_BY_UDP and FORWARDING_BY_DS, each using the cached SydeFenIp
		// and port. Any other cached value returns FAILMODE without contacting the server.
		if (mode != -1 && device.getSydeFenIp() != null && !device.getSydeFenIp().equals("")
				&& device.getSydeFenPort() != 0) {
			NetMode result = NetMode.FAILMODE;
			if (mode == 0) {
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
				result = NetMode.DIRECTMODE;
			} else if (mode == 1) {
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
				result = NetMode.FORWARDING_MODE;
			} else if (mode == 2) {
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
				result = NetMode.FORWARDING_BY_UDP;
			} else if (mode == 3) {
				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());
				// Mode 3 returns here directly and skips the log line below.
				return NetMode.FORWARDING_BY_DS;
			}
			Log.d(TAG, device.getUID() + " NetMode " + result + " ip " + device.getHost() + " port " + device.getPort() );
			return result;
		}

		// LBSConnect.queryDevice is relied on to fill in the device's server index; if it is still
		// 0 afterwards, the first server is used.
		if(serverIndex == 0)
		{
			device.setServer(null);
			device.setServerIndex(0);
			LBSConnect.getInstance(null).queryDevice(device);
			serverIndex = device.getServerIndex();
			Log.d(TAG, " new serverIndex is " + serverIndex);
			if(serverIndex == 0){
				serverIndex = 1;
			}
		}


		try {
			if(mSocket == null){
				mSocket = new Socket();
			}
			// serverIndex is 1-based here, so serverIndex - 1 indexes the server tables.
			InetSocketAddress address = new InetSocketAddress(GooHost.GSERVER_IP()[serverIndex-1],GooHost.GSERVER_PORT()[serverIndex-1]);
			mSocket.connect(address, Define.timeOut);
			// The read timeout equals the 10 s connect timeout, so a silent server makes in.read
			// throw, and the catch below leads to FAILMODE.
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			InputStream in = null;
			OutputStream out = null;
			in = mSocket.getInputStream();
			out = mSocket.getOutputStream();

			byte[] buffer = new byte[1024];
			byte[] msg;
			if (GlobalUtil.Distribution) {
				msg = GooOpenConnRequest4(device.getUID());
			} else {
				msg = GooOpenConnRequest(device.getUID());
			}
			out.write(msg,0,msg.length);
			// One read is taken as the whole reply; anlyData then looks for a
			// GC_OPEN_CONN_RESPONSE record in the 1024-byte buffer.
			if(in.read(buffer, 0, buffer.length)!= -1) {
				Log.d(TAG, device.getUID() + " tcp connect request return data ");
				byte[] res = anlyData(buffer,(short)Define.GC_OPEN_CONN_RESPONSE); 
				_GooOpenConnResponse _openConnResponse;
				if(res!=null){
					_openConnResponse =  _GooOpenConnResponse.deserialize(res, 0);
					Log.d(TAG, device.getUID() + " _GooResponseResult result " + _openConnResponse.result);
					if(_openConnResponse.result == _GooResponseResult._RESPONSE_SUCCESS ){
						device.setServerIndex(serverIndex);
						int modeResult = _openConnResponse.mode;
						String strDevice = new String(_openConnResponse.deviceId);
						// Fixed-size text fields are NUL-padded, so each is cut at its first zero
						// character before use.
						int jj = strDevice.indexOf(0);
						if(jj!=-1)
							strDevice = strDevice.substring(0, jj);
						String strAddr = new String(_openConnResponse.address);
						jj = strAddr.indexOf(0);
						if(jj!=-1)
							strAddr = strAddr.substring(0, jj);
						int connectionId = _openConnResponse.connectionId;
						int devicePort = _openConnResponse.port;
						Log.e(TAG,"_GooResponseResult " + strDevice + " mode " + modeResult + " connectionId " + connectionId + " address " + strAddr + " port " + devicePort);
						// Only a reply for this device's own UID is applied. It is cached as
						// SydeFenIP, SydeFenPort and connect mode, which the cached-mode branch
						// above reuses on the next call.
						if(strDevice.equals(device.getUID())){
							device.setSydeFenIP(strAddr);
							device.setSydeFenPort(devicePort);
							device.setConnectMode(modeResult);
							device.setHost(strAddr);
							device.setPort(devicePort);
							closeSocket();
							if(modeResult == 0){
								// 直连模式
							    return NetMode.DIRECTMODE;
							}else if(modeResult == 1){
								// 转发模式
							    return NetMode.FORWARDING_MODE;
							}else if(modeResult == 2) {
								//UDP Connect
								return NetMode.FORWARDING_BY_UDP;
							} else if (modeResult == 3){
								//ds方式
								return NetMode.FORWARDING_BY_DS;
							}
						}

					}else if(_openConnResponse.result  == _GooResponseResult._RESPONSE_DEVICE_OFFLINE ){
						// Moves to the next server only while the device has no assigned index and
						// another server remains: with three servers, index 1 tries 2 and then 3,
						// and index 3 ends in FAILMODE.
						if(device.getServerIndex() == 0 && serverIndex < GooHost.GSERVER_IP().length){
							Log.d(TAG, "GooHost.GSERVER_IP().length " + GooHost.GSERVER_IP().length);
							closeSocket();
							Log.d(TAG, "offline1 queryNetAdd ");
							return queryNetAdd(device,serverIndex+1,bNeedHoleMode);
						}


					}else if(_openConnResponse.result  == _GooResponseResult._RESPONSE_NODEVICE){
						// 设备未注册
						device.setServer(null);
						// The device's server assignment is reset and LBSConnect is queried again
						// for later calls; this call still returns FAILMODE.
						device.setServerIndex(0);
						LBSConnect.getInstance(null).queryDevice(device);
					}else
					{
						if(device.getServerIndex() == 0 && serverIndex < GooHost.GSERVER_IP().length){
							closeSocket();
							Log.d(TAG, "else queryNetAdd ");
							return queryNetAdd(device,serverIndex+1,bNeedHoleMode);
						}

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		closeSocket();
		return NetMode.FAILMODE;

	}
	/**
	 * Each shutdown and the close are attempted separately, with their exceptions swallowed, so a
	 * socket that never connected is still closed; nothing happens when mSocket is null.
	 */
	public void closeSocket(){
		if(mSocket == null){
			return;
		}
		try {
			mSocket.shutdownInput();
		} catch (Exception e) {
		}
		try {
			mSocket.shutdownOutput();
		} catch (Exception e) {
		}
		try {
			mSocket.close();
		} catch (Exception e) {
		}
		mSocket = null;
	}
	/**
	 * Reports a different network only when GlobalUtil.LocalHost and the device's cached SydeFenIp
	 * are both non-empty and differ; missing data counts as the same network, so WlanConnect goes
	 * on to search.
	 */
	private static boolean diffNetwork(EyeDeviceInfo device){
		Log.e(TAG,device.getUID() + " localAddress "
				+ GlobalUtil.LocalHost + " deviceAddress "
				+ device.getSydeFenIp());
		String ip1 = device.getSydeFenIp();
		if(GlobalUtil.LocalHost!=null && ip1!=null
				&& GlobalUtil.LocalHost.length()>0 && ip1.length()>0){
			if( !GlobalUtil.LocalHost.equals(ip1) ){
				Log.e("", "不在同一个局域网");
				return true;
			}
		}
		return false;
	}
	/**
	 * Looks for the device locally in three stages: intranet info remembered on the device,
	 * results of a running UpdataStatus search, then its own multicast and broadcast search.
	 * Returns true with host and port set on the device, otherwise false. It proceeds only when
	 * Utils.getCurrentNetType() reports 1 and diffNetwork finds no mismatch.
	 */
	private static boolean WlanConnect (EyeDeviceInfo device){
		int netType = Utils.getCurrentNetType();
		Log.d(TAG, device.getUID() + " WlanConnect " + " netType" + netType);
		if(netType != 1){
			return false;
		}
		if(diffNetwork(device)){
			Log.d(TAG, device.getUID() + " WlanConnect diffNetwork = yes return false");
			return false;
		}
		
		byte[] buffer = new byte[1024];
		
		if(GlobalUtil.REMBERWLANINFO){
			String intIp = device.getPeerintIp();
			int intPort = device.getPeerintPort();
			int initUdpPort = device.getPeerintUdpPort();
			// When both are remembered, the UDP port wins over the TCP port because it is set
			// last.
			if(intIp !=null && !intIp.equals("") && (intPort>0 || initUdpPort >0)){
				device.setHost(intIp);
				if(intPort>0){
					device.setPort(intPort);
				}
				if(initUdpPort >0){
					device.setPort(initUdpPort);
				}
				Log.d(TAG, device.getUID() + " has rember Intranet info");
				Log.i(TAG, device.getUID() +" intIp " +intIp +" intPort " +intPort +" initUdpPort " +initUdpPort);
				return true;
			}
		}
		
		// While another search is running, polls UpdataStatus.UIDArray every 500 ms for about 5 s,
		// and a hit uses the stored intranet IP and UDP port. If the UID never appears, the method
		// goes on to its own search.
		if (UpdataStatus.isWlanSearch) {
			Log.d(TAG, device.getUID() + " the wlanSearch is using");
			long start_time = System.currentTimeMillis();
			do {
				for (int i = 0; i < UpdataStatus.UID_NUM; i++) {
					if (UpdataStatus.UIDArray[i].equals(device.getUID())) {

						device.setHost(device.getPeerintIp());
						device.setPort(device.getPeerintUdpPort());
						
						return true;
					}

				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} while ((System.currentTimeMillis() - start_time) <= 5000);
		}


		Log.d(TAG, device.getUID() + " WlanConnect send DatagramPacket");
		// The lock is held for the whole socket exchange and released only after datagramSocket is
		// closed.
		GlobalUtil.lockAcquire();
		boolean ret = true;
		try {
			String deviceid = "";
			String address = "";
			int type = 0;
			int port = 0;
			
			byte[] bytemsg = GooSearchDeviceRequest(device.getUID());
			DatagramPacket recvPacket = new DatagramPacket(buffer, 0, buffer.length);

			// A new unbound DatagramSocket gets a system-chosen local port, and replies to the
			// search come back to that port.
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(1000);
			InetAddress broadcastAddr = InetAddress.getByName(Define.GROUP_IP);
			DatagramPacket sendPacket2 = new DatagramPacket(bytemsg, bytemsg.length, broadcastAddr,Define.GROUP_PORT);
			// Each request goes three times to the multicast group and three times to the limited
			// broadcast address, all on GROUP_PORT, because UDP may drop any single copy.
			datagramSocket.send(sendPacket2);
			datagramSocket.send(sendPacket2);
			datagramSocket.send(sendPacket2);
			broadcastAddr = InetAddress.getByName(Define.BROAD_IP);
			DatagramPacket sendPacket3 = new DatagramPacket(bytemsg, bytemsg.length, broadcastAddr,Define.GROUP_PORT);
			datagramSocket.send(sendPacket3);
			datagramSocket.send(sendPacket3);
			datagramSocket.send(sendPacket3);
			final long time = System.currentTimeMillis();

			// Receives with a 1 s socket timeout until 5 s have passed, and each timeout resends
			// one copy to each address. The deadline is checked before each receive, so a search
			// can run for about 6 s.
			while(true){
				if((System.currentTimeMillis() - time) >= 5000){
					// 超时未搜索到设备
					ret = false;
					break;
				}
				try {
					datagramSocket.receive(recvPacket);
				} catch (SocketTimeoutException e) {
					Log.e(TAG, device.getUID() + " WlanConnect datagramSocket recv TimeOut Exception");
					datagramSocket.send(sendPacket2);
					datagramSocket.send(sendPacket3);
					continue;
				}
				// getData returns the whole 1024-byte buffer, not just the received length, so
				// anlyData scans the full buffer.
				byte[] res = recvPacket.getData();
				if(res!=null){
					res = anlyData(res,(short)Define.GC_SEARCH_DEVICE_RESPONSE);
					_GooSearchDeviceResponse device2;
					if(res!=null){
						device2 = _GooSearchDeviceResponse.deserialize(res, 0);
						deviceid = new String(device2.deviceId);
						int j = deviceid.indexOf(0);
						if(j!=-1)
							deviceid = deviceid.substring(0, j);
						address = new String(device2.addr);
						j = address.indexOf(0);
						if(j!=-1)
							address = address.substring(0, j);
						type = device2.type;
						port = device2.bindport;
						// Replies for other devices are skipped and the loop keeps waiting.
						if(deviceid.equals(device.getUID())){
							
							// A bindport in 1..65534 is stored as the TCP port; type, checked
							// next, is stored as the UDP port and overrides it. If type is out of
							// range the method returns false, even when the TCP port was set.
							if((!address.equals("")) && (port >0 && port <65535)){
								device.setHost(address);
								device.setPort(port);
								device.setPeerintIp(address);
								device.setPeerintPort(port);
								Log.i(TAG, device.getUID() + " WlanConnect " + " setHost " + address + " tcpPort " + port);
							}
							
							if ((!address.equals("")) && (type > 0 && type < 65535)) {
								device.setHost(address);
								device.setPort(type);
								device.setPeerintIp(address);
								device.setPeerintUdpPort(type);
								Log.i(TAG, device.getUID() +" WlanConnect " + " setHost " + address + " udpPort " + type);
							}else{
								ret = false;
							}
							
							
							Log.i(TAG, "device info:\n" 
									+ "\n device id:" + deviceid
									+ "\n address:" + address
									+ "\n type:" + type
									+ "\n port:" + port);
							break;
						}
					}
				}
			}

			Log.i(TAG, "search time:"
					+ (System.currentTimeMillis() - time));

		}catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		if(datagramSocket!=null){
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();

		return ret;
	}
	
	/**
	 * Runs the same multicast and broadcast search as the last stage of WlanConnect. It skips the
	 * diffNetwork check, the remembered intranet info and the UpdataStatus polling, and goes
	 * straight to sending its own requests.
	 */
	public static boolean WlanSearch (EyeDeviceInfo device){
		int netType = Utils.getCurrentNetType();
		Log.d(TAG, device.getUID() + "WlanConnect " + " netType" + netType);
		if(netType != 1){
			return false;
		}
		
		byte[] buffer = new byte[1024];

		Log.d(TAG, device.getUID() + "WlanConnect send DatagramPacket");
		GlobalUtil.lockAcquire();
		boolean ret = true;
		try {
			String deviceid = "";
			String address = "";
			int type = 0;
			int port = 0;
			
			byte[] bytemsg = GooSearchDeviceRequest(device.getUID());
			DatagramPacket recvPacket = new DatagramPacket(buffer, 0, buffer.length);

			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(1000);
			InetAddress broadcastAddr = InetAddress.getByName(Define.GROUP_IP);
			DatagramPacket sendPacket2 = new DatagramPacket(bytemsg, bytemsg.length, broadcastAddr,Define.GROUP_PORT);
			datagramSocket.send(sendPacket2);
			datagramSocket.send(sendPacket2);
			datagramSocket.send(sendPacket2);
			broadcastAddr = InetAddress.getByName(Define.BROAD_IP);
			DatagramPacket sendPacket3 = new DatagramPacket(bytemsg, bytemsg.length, broadcastAddr,Define.GROUP_PORT);
			datagramSocket.send(sendPacket3);
			datagramSocket.send(sendPacket3);
			datagramSocket.send(sendPacket3);
			final long time = System.currentTimeMillis();

			while(true){
				if((System.currentTimeMillis() - time) >= 5000){
					// 超时未搜索到设备
					ret = false;
					break;
				}
				try {
					datagramSocket.receive(recvPacket);
				} catch (SocketTimeoutException e) {
					Log.e(TAG, device.getUID() + " WlanConnect datagramSocket recv TimeOut Exception");
					datagramSocket.send(sendPacket2);
					datagramSocket.send(sendPacket3);
					continue;
				}
				byte[] res = recvPacket.getData();
				if(res!=null){
					res = anlyData(res,(short)Define.GC_SEARCH_DEVICE_RESPONSE);
					_GooSearchDeviceResponse device2;
					if(res!=null){
						device2 = _GooSearchDeviceResponse.deserialize(res, 0);
						deviceid = new String(device2.deviceId);
						int j = deviceid.indexOf(0);
						if(j!=-1)
							deviceid = deviceid.substring(0, j);
						address = new String(device2.addr);
						j = address.indexOf(0);
						if(j!=-1)
							address = address.substring(0, j);
						type = device2.type;
						port = device2.bindport;
						if(deviceid.equals(device.getUID())){
							if((!address.equals("")) && (port >0 && port <65535)){
								device.setHost(address);
								device.setPort(port);
								device.setPeerintIp(address);
								device.setPeerintPort(port);
								Log.i(TAG, device.getUID() + " WlanConnect " + " setHost " + address + " tcpPort " + port);
							}
							
							if ((!address.equals("")) && (type > 0 && type < 65535)) {
								device.setHost(address);
								device.setPort(type);
								device.setPeerintIp(address);
								device.setPeerintUdpPort(type);
								Log.i(TAG, device.getUID() +" WlanConnect " + " setHost " + address + " udpPort " + type);
							}else{
								ret = false;
							}
							
							
							Log.i(TAG, "device info:\n" 
									+ "\n device id:" + deviceid
									+ "\n address:" + address
									+ "\n type:" + type
									+ "\n port:" + port);
							break;
						}
					}
				}
			}

			Log.i(TAG, "search time:"
					+ (System.currentTimeMillis() - time));

		}catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		if(datagramSocket!=null){
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();

		return ret;
	}

	/**
	 * Asks the server at host:port for the device's address over connected UDP, with up to five
	 * send-and-receive rounds of 3 s each. The first received datagram is parsed for a
	 * GCUDP_GET_T_ADDR_RESPONSE, whose IP and port are applied without a device-id check. Returns
	 * true only when that record was found.
	 */
	public static boolean GetTUDPPorterr(EyeDeviceInfo device, String host, int port) {
		GlobalUtil.lockAcquire();
		byte[] buffer = new byte[1024];
		boolean ret = false;
		try {
			byte[] bytemsg = GooGetTUDPPortRequest(device.getUID());
			DatagramPacket recvPacket = new DatagramPacket(buffer, 0, buffer.length);
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(3000);
			InetAddress serverAddr = InetAddress.getByName(host);
			// connect limits the socket to that server, so datagrams from other addresses are not
			// delivered to receive.
			datagramSocket.connect(serverAddr, port);
			DatagramPacket sendPacket = new DatagramPacket(bytemsg, bytemsg.length);
			byte[] res = null;
			int retry = 5;
			// 最多重试5次
			while (retry > 0) {
				retry--;
				try {
					datagramSocket.send(sendPacket);
					datagramSocket.receive(recvPacket);
					// res stays null unless a receive succeeds, so five timeouts leave ret false.
					res = recvPacket.getData();
				} catch (Exception e) {
					Log.e("GetTUDPPort", "recv fail");
					continue;
				}
				break;
			}
			if (res != null) {
				Log.e(TAG, "GetTUDPPort request return data");
				res = anlyData(res, (short) Define.GCUDP_GET_T_ADDR_RESPONSE);
				if (res != null) {
					_GooGetTUDPPortResponse response = _GooGetTUDPPortResponse.deserialize(res, 0);
					String strDevice = new String(response.deviceId);
					int j = strDevice.indexOf(0);
					if (j != -1)
						strDevice = strDevice.substring(0, j);
					String strAddr = new String(response.IP);
					j = strAddr.indexOf(0);
					if (j != -1)
						strAddr = strAddr.substring(0, j);
					int devicePort = response.port;
					Log.e("", "udt info:\n"
							+ "\n device id:" + strDevice
							+ "\n address:" + strAddr
							+ "\n port:" + devicePort);
					device.setHost(strAddr);
					device.setPort(devicePort);
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();
		return ret;
	}

	/**
	 * Resolves a host name to its numeric address text; an unresolvable name gives an empty
	 * string, which callers then pass on as the host.
	 */
	private String hostName2String(String host){
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Asks the terminal server for our external address and the device's external and internal
	 * addresses, through one or two fresh UDP sockets. Both sockets are used when reverse is 1;
	 * otherwise the device's holeMode picks one (1 for the first, 2 for the second), and any other
	 * holeMode returns FAILMODE with no network work. The addresses are stored on the device for
	 * UdpHoleReq2. TERMINA_INT means our external address equals the device's, TERMINA_EXT that
	 * they differ.
	 */
	public NetMode GooCUdpGetTermAddr2(EyeDeviceInfo device,int reverse){
		Log.d(TAG, "GooCUdpGetTermAddr2");

		if(device.getServerIndex() == 0)
		{
			device.setServer(null);
			device.setServerIndex(0);
			LBSConnect.getInstance(null).queryDevice(device);
			int serverIndex = device.getServerIndex();
			Log.d(TAG, device.getUID() + " GooCUdpGetTermAddr2 new serverIndex is " + serverIndex);
		}
		// getServerIndex is 1-based; this turns it into a 0-based index into
		// GooHost.TERMINAL_ADDRESS() and TERMINAL_PORT(), using 0 when no server is assigned.
		int serverIndex = device.getServerIndex()-1;
		if(serverIndex<0)
			serverIndex=0;
		boolean bTry_localEx = false;
		boolean bTry_localInt = false;
		
		if (reverse == 1) {
			bTry_localEx = true;
			bTry_localInt = true;
		} else if (device.getholeMode() == 1) {
			bTry_localEx = true;
		} else if (device.getholeMode() == 2) {
			bTry_localInt = true;
		} else {
			return NetMode.FAILMODE;
		}

		int result = 0;
		
		GlobalUtil.lockAcquire();
		try {

			byte[] msg = GooCUdpGetTermAddrReq(device.getUID());
			recvAddressOut recvAddress = new recvAddressOut();
			byte[] recv = null ;
			
			String stun_ip;
			int stun_port;
			if (bTry_localEx) {
				udpTest = new udp();
				udpTest.SockInit();
				sockFd = udpTest.UdpOpen(0);
				stun_ip = GooHost.TERMINAL_ADDRESS()[serverIndex];
				stun_port = GooHost.TERMINAL_PORT()[serverIndex];
	
				udpTest.UdpSendto(sockFd,hostName2String(stun_ip),stun_port,msg,msg.length);
				
				recv = new byte[1024];
				// recv was just allocated, so the null check below always passes, and anlyData
				// decides whether a usable reply is in the buffer.
				udpTest.UdpRecvfromTimeOut(sockFd, hostName2String(stun_ip), stun_port, recv, recv.length, 10000, recvAddress,0);
				if (recv != null) {
					Log.e(TAG,device.getUID() + " GooCUdpGetTermAddr request return data");
					recv = anlyData(recv,(short)Define.GCUDP_GET_T_ADDR_RES); 
					_GooCUdpGetTermAddrRes res;
					if(recv!=null){
						 res = _GooCUdpGetTermAddrRes.deserialize(recv, 0);
						String strDevice = new String(res.deviceId);
						int j = strDevice.indexOf(0);
						if(j!=-1)
							strDevice = strDevice.substring(0, j);
						String local_ext_addr = new String(res.local_ext_addr);
						j = local_ext_addr.indexOf(0);
						if(j!=-1)
							local_ext_addr = local_ext_addr.substring(0, j);
						String peer_ext_addr = new String(res.peer_ext_addr);
						j = peer_ext_addr.indexOf(0);
						if(j!=-1)
							peer_ext_addr = peer_ext_addr.substring(0, j);
						String peer_int_addr = new String(res.peer_int_addr);
						j = peer_int_addr.indexOf(0);
						if(j!=-1)
							peer_int_addr = peer_int_addr.substring(0, j);
						int local_ext_port = res.local_ext_port;
						int peer_ext_port = res.peer_ext_port;
						int peer_int_port = res.peer_int_port;
						Log.i(TAG, strDevice + " GetTermAddr Info 1 ");
						Log.i(TAG, strDevice + " local_ext_addr " + local_ext_addr + " local_ext_port " + local_ext_port);
						Log.i(TAG, strDevice + " peer_ext_addr " + peer_ext_addr + " peer_ext_port " + peer_ext_port);
						Log.i(TAG, strDevice + " peer_int_addr " + peer_int_addr + " peer_int_port " + peer_int_port);
						
						if(strDevice.equals(device.getUID())){
							device.setPeerextIp(peer_ext_addr);
							device.setPeerextPort(peer_ext_port);
							device.setPeerintIp(peer_int_addr);
							device.setPeerintUdpPort(peer_int_port);
							device.setLocalextIp(local_ext_addr);
							device.setLocalextPort(local_ext_port);
							
							// result becomes 1 when our external address equals the device's
							// external address and 2 when they differ; an empty peer address or a
							// zero port leaves it unchanged.
							if (!peer_ext_addr.equals("") && peer_ext_port != 0) {
								if (local_ext_addr.equals(peer_ext_addr)) {
									result = 1;
								} else {
									result = 2;
								}
							}
						}
					}
				}
			}
			
			// When both sockets are tried, a usable second reply overwrites the result of the
			// first.
			if (bTry_localInt) {
				udpTest2 = new udp();
				udpTest2.SockInit();
				sockFd2 = udpTest2.UdpOpen(0);
				stun_ip = GooHost.TERMINAL_ADDRESS()[serverIndex];
				stun_port = GooHost.TERMINAL_PORT()[serverIndex];
				
				
				recv = new byte[1024];
				udpTest2.UdpSendto(sockFd2,hostName2String(stun_ip),stun_port,msg,msg.length);
				udpTest2.UdpRecvfromTimeOut(sockFd2, hostName2String(stun_ip), stun_port, recv, recv.length, 10000, recvAddress,0) ;
				if (recv != null) {
					Log.e(TAG, "GooCUdpGetTermAddr request return data");
					recv = anlyData(recv,(short)Define.GCUDP_GET_T_ADDR_RES); 
					_GooCUdpGetTermAddrRes res;
					if(recv!=null){
						 res = _GooCUdpGetTermAddrRes.deserialize(recv, 0);
						String strDevice = new String(res.deviceId);
						int j = strDevice.indexOf(0);
						if(j!=-1)
							strDevice = strDevice.substring(0, j);
						String local_ext_addr = new String(res.local_ext_addr);
						j = local_ext_addr.indexOf(0);
						if(j!=-1)
							local_ext_addr = local_ext_addr.substring(0, j);
						String peer_ext_addr = new String(res.peer_ext_addr);
						j = peer_ext_addr.indexOf(0);
						if(j!=-1)
							peer_ext_addr = peer_ext_addr.substring(0, j);
						String peer_int_addr = new String(res.peer_int_addr);
						j = peer_int_addr.indexOf(0);
						if(j!=-1)
							peer_int_addr = peer_int_addr.substring(0, j);
						int local_ext_port = res.local_ext_port;
						int peer_ext_port = res.peer_ext_port;
						int peer_int_port = res.peer_int_port;
						Log.e(TAG, strDevice + " GetTermAddr Info 2 ");
						Log.e(TAG, strDevice + " local_ext_addr " + local_ext_addr + " local_ext_port " + local_ext_port);
						Log.e(TAG, strDevice + " peer_ext_addr " + peer_ext_addr + " peer_ext_port " + peer_ext_port);
						Log.e(TAG, strDevice + " peer_int_addr " + peer_int_addr + " peer_int_port " + peer_int_port);
						
						if(strDevice.equals(device.getUID())){
							device.setPeerextIp(peer_ext_addr);
							device.setPeerextPort(peer_ext_port);
							device.setPeerintIp(peer_int_addr);
							device.setPeerintUdpPort(peer_int_port);
							device.setLocalextIp(local_ext_addr);
							device.setLocalextPort(local_ext_port);
							
							if (!peer_ext_addr.equals("") && peer_ext_port != 0) {
								if (local_ext_addr.equals(peer_ext_addr)) {
									result = 1;
								} else {
									result = 2;
								}
							}
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Success keeps both sockets open for UdpHoleReq2, including one whose reply was unusable;
		// only failure closes and clears them.
		if (result == 1 || result == 2) {
			
		} else {
			if(udpTest!=null){
				udpTest.UdpClose(sockFd);
				udpTest.SockExit();
			
			}
			udpTest = null ;
			if(udpTest2!=null){
				udpTest2.UdpClose(sockFd2);
				udpTest2.SockExit();
			
			}
			udpTest2 = null ;
		}
		
		GlobalUtil.lockRelease();
		if (result == 1) {
			return NetMode.TERMINA_INT;
		} else if (result == 2) {
			return NetMode.TERMINA_EXT;
		} else {
			return NetMode.FAILMODE;
		}
		
	}
	/**
	 * Punches a UDP path to the device after GooCUdpGetTermAddr2 has opened the sockets, using the
	 * same reverse and holeMode selection. In each round the first socket sends a punch straight
	 * to the device's external address plus a hole request to the terminal server, and the second
	 * sends only the hole request. A GUDP_PUNCH reply from the device marks success, and its
	 * sender address becomes the device's UDP packet address. The unused socket is then closed and
	 * punchMode and the device's holeMode record the winner; on failure both sockets are closed.
	 */
	public boolean UdpHoleReq2(EyeDeviceInfo device,int reverse){
		Log.d(TAG, device.getUID() + " UdpHoleReq2 " + " mode " + reverse + " holeMode " + device.getholeMode());
		
		boolean result = true;
		boolean bTry_localEx = false;
		boolean bTry_localInt = false;
		
		if (reverse == 1) {
			bTry_localEx = true;
			bTry_localInt = true;
		} else if (device.getholeMode() == 1) {
			bTry_localEx = true;
		} else if (device.getholeMode() == 2) {
			bTry_localInt = true;
		} else {
			Log.i(TAG, device.getUID() + " UdpHoleReq2 mode reason =========return false ============ ");
			return false;
		}
		int serverIndex = device.getServerIndex();
		serverIndex = serverIndex-1;
		if(serverIndex<0)
			serverIndex=0;
		
		GlobalUtil.lockAcquire();
		Log.d(TAG, device.getUID() + " UdpHoleReq2 " + "try");
		
		try {
			byte buffer[] = new byte[1024] ;
			
			// The punch body is fixed text; a reply is recognised only by its GUDP_PUNCH header
			// type, not by its content.
			byte[] punch_msg = sendPunchPackage("android_punch_test");
			// Destination is the device's external endpoint and source is our own, both as stored
			// by GooCUdpGetTermAddr2.
			byte[] msg = GooUdoHoleReq(device.getUID(), device.getPeerextIp() ,device.getLocalextIp(), device.getPeerextPort(), device.getLocalextPort());
			recvAddressOut recvAddress = new recvAddressOut();
			int rcvMsgLen = -1;
			String host = hostName2String(device.getPeerextIp());
			int port = device.getPeerextPort();
			
			String sendHost = hostName2String(GooHost.TERMINAL_ADDRESS()[serverIndex]);
			int sendPort = GooHost.TERMINAL_PORT()[serverIndex];
			
			// 服务器已响应打洞请求后不再重发
			boolean bSendEx = true;
			boolean bSendInt = true;
			// 1: 外网socket打洞成功, 2: 内网socket打洞成功
			int punchResult = 0;
			// At most two rounds; each receive waits up to 5 s, so trying both sockets can take
			// about 20 s before failing.
			int loop = 2;
			while (true) {
				if (loop <= 0) {
					result = false;
					break;
				}
				loop--;
				if (bTry_localEx) {
					if (bSendEx) {
						udpTest.UdpSendto(sockFd,host,port,punch_msg,punch_msg.length);
						udpTest.UdpSendto(sockFd,sendHost,sendPort,msg,msg.length);
					}
					rcvMsgLen = udpTest.UdpRecvfromTimeOut(sockFd, host, port, buffer, buffer.length,
							5000, recvAddress,0);
					if (rcvMsgLen > 0) {
						if (anlyData(buffer,(short)Define.GUDP_PUNCH) != null) {
							Log.i(TAG, device.getUID() + " punch1 Success");
							// The sender address of the punch, not the address reported by the
							// server, becomes the device's packet address.
							host = recvAddress.getHost();
							port = recvAddress.getPort();
							Log.i(TAG, device.getUID() +" recvIp:" +host +" recvPort:" +port);
							device.setUdpPacketIp(host);
							device.setUdpPacketPort(port);
							punchResult = 1;
							break;
						}
						// Such a reply does not end the loop; the socket keeps listening for the
						// device's punch in the next round.
						if (anlyData(buffer,(short)Define.GUDP_HOLE_RES) != null) {
							bSendEx = false;
						}
					}
				}
				if (bTry_localInt) {
					if (bSendInt) {
						udpTest2.UdpSendto(sockFd2,sendHost,sendPort,msg,msg.length);
					}
					rcvMsgLen = udpTest2.UdpRecvfromTimeOut(sockFd2, host, port, buffer, buffer.length, 5000, recvAddress,0);
					if (rcvMsgLen > 0) {
						if (anlyData(buffer,(short)Define.GUDP_PUNCH) != null) {
							Log.i(TAG, device.getUID() + " punch2 Success");
							host = recvAddress.getHost();
							port = recvAddress.getPort();
							Log.i(TAG, device.getUID() +" recvIp:" +host +" recvPort:" +port);
							device.setUdpPacketIp(host);
							device.setUdpPacketPort(port);
							punchResult = 2;
							break;
						}
						if (anlyData(buffer,(short)Define.GUDP_HOLE_RES) != null) {
							bSendInt = false;
						}
					}
				}
				// Set back to true every round, so only running out of rounds leaves result false.
				result = true;
			}
			
			if (punchResult == 1) {
				punchMode = 1;
				device.setHoleMode(1);
				if (udpTest2 != null) {
					udpTest2.UdpClose(sockFd2);
					udpTest2.SockExit();
				}
				udpTest2 = null ;
				result = true;
			} else if (punchResult == 2) {
				punchMode = 2;
				device.setHoleMode(2);
				if (udpTest != null) {
					udpTest.UdpClose(sockFd);
					udpTest.SockExit();
				}
				udpTest = null ;
				result = true;
			} else if (result == false && !bSendInt && ImproveDigHole) {
				Log.i(TAG, device.getUID() + " UdpHoleReq2 get no push, but only server ");
				Log.i(TAG, device.getUID() + " ip " + host + " devicePort " + port);
				device.setUdpPacketIp(host);
				device.setUdpPacketPort(port);
				punchMode = 2;
				device.setHoleMode(2);
				if (udpTest != null) {
					udpTest.UdpClose(sockFd);
					udpTest.SockExit();
				}
				udpTest = null ;
				result = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		if (!result) {
			Log.i(TAG, device.getUID() + " UdpHoleReq2 fail ====END=== ");
		
			if(udpTest!=null){
				udpTest.UdpClose(sockFd);
				udpTest.SockExit();
			
			}
			udpTest = null ;
			if(udpTest2!=null){
				udpTest2.UdpClose(sockFd2);
				udpTest2.SockExit();
			
			}
			udpTest2 = null ;
		}
		
		GlobalUtil.lockRelease();
		Log.d(TAG, device.getUID() + " UdpHoleReq2 result " +result + " =============return ============ ");
		return result;
	}
	/**
	 * Replaces the list's contents with just eyeSocket, creating the list on first use.
	 */
	public void resetConnect(EyeSocket eyeSocket) {
		if(socketList == null ){
			socketList = new LinkedList<EyeSocket>();
		}else{
			socketList.clear();
		}
		socketList.add(eyeSocket);
	}
	public void addConnect(EyeSocket eyeSocket) {
		if(socketList == null ){
			socketList = new LinkedList<EyeSocket>();
		}
		socketList.add(eyeSocket);
	}
	public void removeConnect(EyeSocket eyeSocket) {
		if(socketList == null ){
			return;
		}
		socketList.remove(eyeSocket);
	}

	/**
	 * Does nothing unless eyeSocket was in the list. When removing it leaves the list empty, it
	 * detaches this object from the device and closes both punch sockets while holding the
	 * GlobalUtil lock.
	 */
	public void closePUNCHSocket2(EyeDeviceInfo eyeDeviceInfo, EyeSocket eyeSocket) {
		if(socketList == null ){
			return;
		}
		if( ! socketList.remove(eyeSocket) ){
			return;
		}
		int connectNum = socketList.size();
		Log.i(TAG, "closePUNCHSocket2 connectNum:" + connectNum);
		if(connectNum > 0){
			return;
		}
		eyeDeviceInfo.setSydeFenPack(null);
		GlobalUtil.lockAcquire();
		if(udpTest != null){
			udpTest.UdpClose(sockFd);
			udpTest.SockExit();
			udpTest = null ;
		}
		if(udpTest2 != null){
			udpTest2.UdpClose(sockFd2);
			udpTest2.SockExit();
			udpTest2 = null ;
		}
		GlobalUtil.lockRelease();
		Log.e(TAG, "close udtTest");
	}

	/**
	 * Passes the shared static datagramSocket and the name "impl" to MyTools.setAllComponentsName
	 * and returns its result.
	 */
	public int getUdpFd(){
		return MyTools.setAllComponentsName(datagramSocket, "impl");
	}
	
	/**
	 * Descriptor of the socket that received the punch, chosen by punchMode; 0 before any success.
	 */
	public int getUdpFd2() { 
		int Fd = 0;
		if (punchMode == 1) {
			Fd = sockFd;
		} else if (punchMode == 2) {
			Fd = sockFd2;
		}
		return Fd;
	}
	
	/**
	 * Overwrites the first socket's descriptor, which getUdpFd2 and the close paths use
	 * afterwards.
	 */
	public void setUdpFd(int fd){
		sockFd = fd;
	}
	

	// 通知服务器UDP连接失败，获取新的连接地址
	public boolean FailedOpenUdp(EyeDeviceInfo device) {
		// Returns false at once when GlobalUtil.IGNOREFORWARDING is set. Otherwise it sends a
		// GC_FAILED_OPENUDP_CONN_REQUEST over a fresh TCP connection to the device's assigned
		// server, or to server 1 when none is assigned, and reads one reply of up to 4096 bytes.
		if (GlobalUtil.IGNOREFORWARDING) {
			return false;
		}
		Log.e(TAG, device.getUID() + " FailedOpenUdp");
		int serverIndex = device.getServerIndex();
		serverIndex = serverIndex==0?1:serverIndex;
		boolean result = false;
		try {
			if(mSocket == null){
				mSocket = new Socket();
			}
			InetSocketAddress address = new InetSocketAddress(GooHost.GSERVER_IP()[serverIndex-1],GooHost.GSERVER_PORT()[serverIndex-1]);
			mSocket.connect(address, Define.timeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			InputStream in = null;
			OutputStream out = null;
			in = mSocket.getInputStream();
			out = mSocket.getOutputStream();
			byte[] buffer = new byte[4096];
			Log.i(TAG, device.getUID() + " FailedOpenUdp "
					+ " serverIndex " + serverIndex
					+ " GSERVER_IP "
					+ GooHost.GSERVER_IP()[serverIndex-1]
					+ " GSERVER_IP "
					+ GooHost.GSERVER_PORT()[serverIndex-1]);
			byte[] msg = GooFailedOpenUdpConnRequest(device.getUID(), 0);
			out.write(msg,0,msg.length);
			if(in.read(buffer, 0, buffer.length)!= -1) {
				byte[] res ;
				Log.i(TAG, device.getUID() + " FailedOpenUdp request return data");
				res = anlyData(buffer,(short)Define.GC_OPEN_CONN_RESPONSE); 
				_GooOpenConnResponse _openConnResponse;
				if(res!=null){
					_openConnResponse =  _GooOpenConnResponse.deserialize(res, 0);
					Log.i(TAG, device.getUID() +" status:" + _openConnResponse.result);
					if(_openConnResponse.result == _GooResponseResult._RESPONSE_SUCCESS ){
						int modeResult = _openConnResponse.mode;
						String strDevice = new String(_openConnResponse.deviceId);
						int j = strDevice.indexOf(0);
						if(j!=-1)
							strDevice = strDevice.substring(0, j);
						String strAddr = new String(_openConnResponse.address);
						j = strAddr.indexOf(0);
						if(j!=-1)
							strAddr = strAddr.substring(0, j);
						int connectionId = _openConnResponse.connectionId;
						int devicePort = _openConnResponse.port;
						Log.i(TAG, strDevice + " mode " + modeResult + " address " + strAddr + " port " + devicePort + " connectionId " + connectionId);
						// The returned mode only goes to the log; host and port are applied when
						// the UID matches, and closeSocket runs after the try on every path.
						if(strDevice.equals(device.getUID())){
							device.setHost(strAddr);
							device.setPort(devicePort);
							result = true;
						}else{
							Log.e(TAG, " deviceId " + strDevice + " device.getUID() " + device.getUID() + " not the same!!!!!");
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		closeSocket();
		return result;
	}
	/**
	 * Runs the same exchange as FailedOpenUdp with a GC_FAILED_OPENUPNP_CONN_REQUEST, but the
	 * reply's mode picks the result: 0 gives DIRECTMODE, 1 FORWARDING_MODE and any other value
	 * FORWARDING_BY_UDP. No reply, an error result, a different UID or an exception gives
	 * FAILMODE.
	 */
	public NetMode FailedOpenUpnp(EyeDeviceInfo device){
		Log.e(TAG,"FailedOpenUpnp");
		int serverIndex = device.getServerIndex();
	    serverIndex = serverIndex==0?1:serverIndex;
		try {
			if(mSocket == null){
				mSocket = new Socket();
			}
			InetSocketAddress address = new InetSocketAddress(GooHost.GSERVER_IP()[serverIndex-1],GooHost.GSERVER_PORT()[serverIndex-1]);
			mSocket.connect(address, Define.timeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			InputStream in = null;
			OutputStream out = null;
			in = mSocket.getInputStream();
			out = mSocket.getOutputStream();
			byte[] buffer = new byte[4096];
			
			byte[] msg = GooFailedOpenUpnpConnRequest(device.getUID(), 0);
			out.write(msg,0,msg.length);
			if(in.read(buffer, 0, buffer.length)!= -1) {
				byte[] res ;
				Log.e(TAG,"FailedOpenUpnp request return data");
				res = anlyData(buffer,(short)Define.GC_OPEN_CONN_RESPONSE); 
				_GooOpenConnResponse _openConnResponse;
				if(res!=null){
					_openConnResponse =  _GooOpenConnResponse.deserialize(res, 0);
					if(_openConnResponse.result == _GooResponseResult._RESPONSE_SUCCESS ){
						int modeResult = _openConnResponse.mode;
						String strDevice = new String(_openConnResponse.deviceId);
						int j = strDevice.indexOf(0);
						if(j!=-1)
							strDevice = strDevice.substring(0, j);
						String strAddr = new String(_openConnResponse.address);
						j = strAddr.indexOf(0);
						if(j!=-1)
							strAddr = strAddr.substring(0, j);
						int connectionId = _openConnResponse.connectionId;
						int devicePort = _openConnResponse.port;
						Log.e("", 
							"device info:\n"
							+" mode:" + modeResult
							+ "\n device id:" + strDevice
							+ "\n address:" + strAddr
							+ "\n connectionId:" + connectionId
							+ "\n port:" + devicePort);
						if(strDevice.equals(device.getUID())){
							if(modeResult == 0 || modeResult == 1){
								device.setHost(strAddr);
								device.setPort(devicePort);
								closeSocket();
								// tcp链接
								if(modeResult == 0){
									return NetMode.DIRECTMODE;
								}else if(modeResult == 1){
									return NetMode.FORWARDING_MODE;
								}
							}
							// UDP连接
							device.setHost(strAddr);
							device.setPort(devicePort);
							closeSocket();
							return NetMode.FORWARDING_BY_UDP;
						}
					}
				}
			}
		}catch (Exception e) {
		}
		if(mSocket == null){
			return NetMode.FAILMODE;
		}
		closeSocket();
		return NetMode.FAILMODE;
	}
}
