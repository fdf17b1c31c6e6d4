/*
 * Builds the request packets a client sends to a device, each as a byte array made of an
 * OwspPacketHeader followed by one or more type-length-value records. Every builder fills a value
 * struct, gives it a TLV_HEADER holding a fixed type code and the struct's size, then writes the
 * packet header, the TLV header and the value into one ByteArrayOutputStream in that order. The
 * packet header's packet_length is set to the bytes of the TLV records plus 4, and the caller
 * supplies packet_seq. No state is shared between calls; getChannelMask and split are the helpers
 * the builders share. An IOException from serializing makes a builder return null, while a string
 * longer than its fixed field throws instead.
 */
package com.video.h264;

import com.sydefen.comm.EyeRemoteCommand;

import common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EyeProtocolPacker {
	/**
	 * Log tag used only by the Log.d calls in the createPtzPack overload that takes an explicit
	 * step.
	 */
	private static final String TAG = "EyeProtocolPacker";

	/**
	 * Turns 1-based channel numbers into a bit mask in which channel n sets bit n-1, so {1, 3}
	 * gives 1 + 4 = 5 and an empty array gives 0. Any entry below 1 ends the method with -1, and
	 * the callers store that -1 in the request unchanged. Bits are added rather than OR-ed, so
	 * channels must be distinct: {3, 3} gives 4 + 4 = 8, which is the bit of channel 4.
	 */
	private static long getChannelMask(byte[] channels) {
		long masks = 0;

		for (int i = 0; i < channels.length; i++) {
			if (channels[i] < 1) {
				return -1;
			}

			// The compound assignment converts the double sum back to long. This is exact for
			// channels 1 to 63. A larger channel number exceeds the long range, and the conversion
			// then clamps to Long.MAX_VALUE.
			masks += Math.pow(2, channels[i] - 1);
		}

		return masks;
	}

	/**
	 * Reverses getChannelMask by listing the 1-based positions of the set bits, lowest first, and
	 * printing each one. It collects the positions as comma-separated text and then parses them
	 * back into the array. For example, 6 (binary 110) gives {2, 3} and 5 gives {1, 3}. A value of
	 * 1 is handled on its own as {1}.
	 */
	private static int[] convertBinary1(long a) {
		int[] pos = null;
		if (a == 1) {
			pos = new int[] { 1 };
			System.out.println("0:" + pos[0]);
		} else {
			StringBuffer sb = new StringBuffer();
			// 1-based position of the current bit
			int bit = 1;
			// Each pass records the current bit if it is set and then halves a. For positive input
			// the halving always ends at 1, and that last 1 is the highest set bit.
			while (!(a == 0 || a == 1)) {
				if (a % 2 == 1) {
					sb.append(sb.length() == 0 ? String.valueOf(bit) : "," + bit);
				}
				bit++;
				a = a / 2;
				// At this point bit has already moved to the position of the remaining 1, so the
				// highest bit gets the right number. Tracing 5: bit 1 is recorded and a becomes 2;
				// on the next pass a becomes 1 and bit 3 is recorded here.
				if (a == 0 || a == 1) {
					sb.append(sb.length() == 0 ? String.valueOf(bit) : "," + bit);
				}
			}
			String[] cs = sb.toString().split(",");
			if (cs.length < 1) {
				return null;
			}
			pos = new int[cs.length];
			for (int i = 0; i < cs.length; i++) {
				pos[i] = Integer.parseInt(cs[i]);
				System.out.println(i + ":" + pos[i]);
			}
		}
		return pos;
	}

	/**
	 * Builds the version 3.7 login, a TLV_V_LoginRequest that carries one channel byte, with
	 * deviceId fixed at 1 and flag at 0. It returns four separate arrays instead of one: the
	 * packet header, the version TLV header, the version value, and the login TLV header together
	 * with its value. The caller must send them in that order, and the packet header's length
	 * already covers all of them. Any serialize failure returns null and not a partial set.
	 */
	public static byte[][] createUserPassPacketNewSendOld(String username,
			String password, byte channel, int streamType, int dataType,
			int packet_seq) {
		Log.e("", "User:" + username);

		OwspPacketHeader header = new OwspPacketHeader();
		// The sequence number is stored as given. Nothing in this class increments it or checks
		// its uniqueness.
		header.packet_seq = packet_seq;

		TLV_HEADER packet1_header = new TLV_HEADER();
		// Type 40 is paired with the TLV_V_VersionInfo value and type 41 with the login value.
		// Every login builder in this class uses these same two codes.
		packet1_header.tlv_type = 40;
		TLV_V_VersionInfo version_info = new TLV_V_VersionInfo();
		version_info.versionMajor = 3;
		version_info.versionMinor = 7;
		packet1_header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		// The length is built up as a running sum. With TLV header size H, version size V and
		// login size L, it becomes H + V + H + L + 4 once the login record is added.
		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize() + 0;

		TLV_HEADER packet2_header = new TLV_HEADER();
		packet2_header.tlv_type = 41;
		TLV_V_LoginRequest user_request = new TLV_V_LoginRequest();

		byte[] user_name_data = username.getBytes();
		for (int i = 0; i < user_name_data.length; i++) {
			user_request.userName[i] = user_name_data[i];
		}
		// userName must have room for every encoded byte plus this terminating zero. A longer name
		// throws ArrayIndexOutOfBoundsException here, outside any try, so the caller gets an
		// exception and not a null return.
		user_request.userName[user_name_data.length] = 0;

		byte[] password_data = password.getBytes();
		for (int i = 0; i < password_data.length; i++) {
			user_request.password[i] = password_data[i];
		}
		// The same length rule applies to password: its array needs one more slot than the string
		// has encoded bytes.
		user_request.password[password_data.length] = 0;

		user_request.deviceId = 1;
		user_request.flag = 0;
		user_request.channel = channel;

		packet2_header.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();

		// The 4 added here is included in packet_length, and the OwspPacketHeader's own size is
		// never counted.
		packet_length = packet_length + TLV_HEADER.GetStructSize()
				+ TLV_V_LoginRequest.GetStructSize() + 4;
		header.packet_length = packet_length;
		// Each piece has its own stream pair, which is why the pieces can be returned separately.
		// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the written
		// bytes at the end.
		ByteArrayOutputStream os1 = new ByteArrayOutputStream();
		DataOutputStream baos1 = new DataOutputStream(os1);
		try {
			baos1.write(header.serialize());
			baos1.close();
			os1.close();
		} catch (Exception e) {
			return null;
		}

		ByteArrayOutputStream os2 = new ByteArrayOutputStream();// TLV_HEADER

		DataOutputStream baos2 = new DataOutputStream(os2);
		try {
			baos2.write(packet1_header.serialize());
			baos2.close();
			os2.close();
		} catch (Exception e) {
			return null;
		}

		ByteArrayOutputStream os3 = new ByteArrayOutputStream();// TLV_V_VersionInfo

		DataOutputStream baos3 = new DataOutputStream(os3);
		try {
			baos3.write(version_info.serialize());
			baos3.close();
			os3.close();
		} catch (Exception e) {
			return null;
		}

		ByteArrayOutputStream os4 = new ByteArrayOutputStream();

		DataOutputStream baos4 = new DataOutputStream(os4);
		try {
			// The login TLV header and its value share one array, because the receiver reads the
			// value right after its header.
			baos4.write(packet2_header.serialize());
			baos4.write(user_request.serialize());
			baos4.close();
			os4.close();
		} catch (Exception e) {
			return null;
		}

		return new byte[][] { os1.toByteArray(), os2.toByteArray(),
				os3.toByteArray(), os4.toByteArray() };
	}

	

	/**
	 * Builds the version 5.0 login as four separately returned pieces, in the same layout as
	 * createUserPassPacketNewSendOld. It uses the extended TLV_V_LoginRequestEx, which carries a
	 * channel mask, a stream mode and a data type in place of a single channel. deviceId is 0 and
	 * flag is 0 here, whereas createUserPassPacket parses deviceId and sets flag 2.
	 */
	public static byte[][] createUserPassPacketNewSend(String username,
			String password, byte[] channel, int streamType, int dataType,
			int packet_seq) {
		Log.e("", "User:" + username);

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_seq = packet_seq;

		TLV_HEADER packet1_header = new TLV_HEADER();
		packet1_header.tlv_type = 40;
		TLV_V_VersionInfo version_info = new TLV_V_VersionInfo();
		version_info.versionMajor = 5;
		version_info.versionMinor = 0;
		packet1_header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize() + 0;

		TLV_HEADER packet2_header = new TLV_HEADER();
		packet2_header.tlv_type = 41;
		TLV_V_LoginRequestEx user_request = new TLV_V_LoginRequestEx();
		// encryptType 0 is always sent, so the password is copied as the raw bytes of the string
		// in the platform default charset.
		user_request.encryptType = 0;
		byte[] user_name_data = username.getBytes();
		for (int i = 0; i < user_name_data.length; i++) {
			user_request.userName[i] = user_name_data[i];
		}
		// The zero terminator means userName must be at least one element longer than the encoded
		// name. A name that fills the array throws ArrayIndexOutOfBoundsException before anything
		// is serialized.
		user_request.userName[user_name_data.length] = 0;

		byte[] password_data = password.getBytes();
		for (int i = 0; i < password_data.length; i++) {
			user_request.password[i] = password_data[i];
		}
		user_request.password[password_data.length] = 0;

		user_request.deviceId = 0;
		user_request.flag = 0;
		// The channel numbers are 1-based. A channel of 0, or any negative value, makes the mask
		// -1, and that value goes out as is.
		user_request.channelMask = getChannelMask(channel);

		// The narrowing casts keep only the low 8 bits, so for example a streamType of 257 is sent
		// as 1.
		user_request.streamMode = (byte) streamType;
		user_request.dataType = (byte) dataType;

		// tlv_len is a short, so the struct size must stay below 32768 to be sent correctly.
		packet2_header.tlv_len = (short) TLV_V_LoginRequestEx.GetStructSize();

		packet_length = packet_length + TLV_HEADER.GetStructSize()
				+ TLV_V_LoginRequestEx.GetStructSize() + 4;
		header.packet_length = packet_length;
		ByteArrayOutputStream os1 = new ByteArrayOutputStream();
		DataOutputStream baos1 = new DataOutputStream(os1);
		try {
			baos1.write(header.serialize());
			baos1.close();
			os1.close();
		} catch (Exception e) {
			return null;
		}

		ByteArrayOutputStream os2 = new ByteArrayOutputStream();// TLV_HEADER

		DataOutputStream baos2 = new DataOutputStream(os2);
		try {
			baos2.write(packet1_header.serialize());
			baos2.close();
			os2.close();
		} catch (Exception e) {
			return null;
		}

		ByteArrayOutputStream os3 = new ByteArrayOutputStream();// TLV_V_VersionInfo

		DataOutputStream baos3 = new DataOutputStream(os3);
		try {
			baos3.write(version_info.serialize());
			baos3.close();
			os3.close();
		} catch (Exception e) {
			return null;
		}

		ByteArrayOutputStream os4 = new ByteArrayOutputStream();

		DataOutputStream baos4 = new DataOutputStream(os4);
		try {
			baos4.write(packet2_header.serialize());
			baos4.write(user_request.serialize());
			baos4.close();
			os4.close();
		} catch (Exception e) {
			return null;
		}

		return new byte[][] { os1.toByteArray(), os2.toByteArray(),
				os3.toByteArray(), os4.toByteArray() };
	}

	/**
	 * Builds the version 3.7 single-channel login as one concatenated array in this order: packet
	 * header, version TLV header, version value, login TLV header, login value. The device id is
	 * taken from the second "|"-separated field of imsi. flag stays 0.
	 */
	public static byte[] createUserPassPacketOld(String imsi, String username,
			String password, byte channel, int packet_seq) {
		Log.e("createUserPassPacketOld", "User:" + username);

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_seq = packet_seq;

		TLV_HEADER packet1_header = new TLV_HEADER();
		packet1_header.tlv_type = 40;
		TLV_V_VersionInfo version_info = new TLV_V_VersionInfo();
		version_info.versionMajor = 3;
		version_info.versionMinor = 7;
		packet1_header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize() + 0;

		TLV_HEADER packet2_header = new TLV_HEADER();
		packet2_header.tlv_type = 41;
		TLV_V_LoginRequest user_request = new TLV_V_LoginRequest();

		byte[] user_name_data = username.getBytes();
		for (int i = 0; i < user_name_data.length; i++) {
			user_request.userName[i] = user_name_data[i];
		}
		user_request.userName[user_name_data.length] = 0;

		byte[] password_data = password.getBytes();
		for (int i = 0; i < password_data.length; i++) {
			user_request.password[i] = password_data[i];
		}
		user_request.password[password_data.length] = 0;

		// The text is split on a literal "|". With three or more pieces, the second piece is
		// parsed as the device id, so "a|42|b" gives 42. Fewer pieces, or a null imsi (for which
		// split returns null), use device 1 instead.
		String[] devicInfoArray = split(imsi, "|");
		if (devicInfoArray != null && devicInfoArray.length >= 3
				&& devicInfoArray[1] != null) {
			try {
				// Integer.valueOf is unboxed into deviceId. A non-numeric piece such as "a|x|b"
				// throws NumberFormatException, and the empty catch leaves deviceId at whatever
				// value the new request object starts with.
				user_request.deviceId = Integer
						.valueOf(devicInfoArray[1]);
			} catch (NumberFormatException e) {
			}
		} else {
			user_request.deviceId = 1;
		}

		user_request.flag = 0;
		user_request.channel = channel;

		packet2_header.tlv_len = (short) TLV_V_LoginRequest.GetStructSize();

		packet_length = packet_length + TLV_HEADER.GetStructSize()
				+ TLV_V_LoginRequest.GetStructSize() + 4;
		header.packet_length = packet_length;
		// All five parts go through one stream. Their order must match what the packet header's
		// length describes, and an exception in any write returns null.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet1_header.serialize());
			baos.write(version_info.serialize());
			baos.write(packet2_header.serialize());
			baos.write(user_request.serialize());
			Log.e("", "username:" + username);
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * 新的登录包封装函数
	 */
	public static byte[] createUserPassPacket(String imei, String username,
			String password, byte[] channel, int streamType, int dataType,
			int packet_seq) {
		// Builds the version 5.0 extended login as one array. It combines the device-id parsing of
		// createUserPassPacketOld with the channel mask, stream mode and data type of
		// createUserPassPacketNewSend. Unlike every other login builder here, it sets flag to 2.
		Log.e("createUserPassPacket=new", "User:" + username);

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_seq = packet_seq;

		TLV_HEADER packet1_header = new TLV_HEADER();
		packet1_header.tlv_type = 40;
		TLV_V_VersionInfo version_info = new TLV_V_VersionInfo();
		version_info.versionMajor = 5;
		version_info.versionMinor = 0;
		packet1_header.tlv_len = (short) TLV_V_VersionInfo.GetStructSize();

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_VersionInfo.GetStructSize() + 0;

		TLV_HEADER packet2_header = new TLV_HEADER();
		packet2_header.tlv_type = 41;
		TLV_V_LoginRequestEx user_request = new TLV_V_LoginRequestEx();
		user_request.encryptType = 0;
		byte[] user_name_data = username.getBytes();
		for (int i = 0; i < user_name_data.length; i++) {
			user_request.userName[i] = user_name_data[i];
		}
		user_request.userName[user_name_data.length] = 0;

		byte[] password_data = password.getBytes();
		for (int i = 0; i < password_data.length; i++) {
			user_request.password[i] = password_data[i];
		}
		user_request.password[password_data.length] = 0;
		// The device-id rule here is the same as in createUserPassPacketOld: use the second "|"
		// field when there are three or more fields, use 1 when there are fewer, and keep the
		// object's initial value when the field is not a number.
		String[] devicInfoArray = split(imei, "|");
		if (devicInfoArray != null && devicInfoArray.length >= 3
				&& devicInfoArray[1] != null) {
			try {
				user_request.deviceId = Integer
						.valueOf(devicInfoArray[1]);
			} catch (NumberFormatException e) {
			}
		} else {
			user_request.deviceId = 1;
		}
		Log.e("", "deviceId:" + user_request.deviceId);
		user_request.flag = 2;
		// A mask of -1, produced by any channel below 1, is logged and sent unchanged.
		user_request.channelMask = getChannelMask(channel);
		Log.e("LoginRequest", "channelMask:" + user_request.channelMask);
		user_request.streamMode = (byte) streamType;
		user_request.dataType = (byte) dataType;
		packet2_header.tlv_len = (short) TLV_V_LoginRequestEx.GetStructSize();

		// The length is H + V + H + L + 4, where L is the size of the extended request struct, not
		// the plain TLV_V_LoginRequest.
		packet_length = packet_length + TLV_HEADER.GetStructSize()
				+ TLV_V_LoginRequestEx.GetStructSize() + 4;
		header.packet_length = packet_length;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet1_header.serialize());
			baos.write(version_info.serialize());
			baos.write(packet2_header.serialize());
			baos.write(user_request.serialize());
			Log.e("", "username:" + username);
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 425 packet carrying a _TLV_V_Lock_Req with a zero-terminated lock password,
	 * the channel, the action byte and deviceId 0. It logs the action first.
	 */
	public static byte[] createLockPacket(String passwd, byte channel,
			byte action, int packet_seq) {
		Log.e("createLockPacket", "action:" + action);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 425;
		packet_header.tlv_len = (short) _TLV_V_Lock_Req.GetStructSize();

		_TLV_V_Lock_Req lock_req = new _TLV_V_Lock_Req();
		byte[] lock_data = passwd.getBytes();
		for (int i = 0; i < lock_data.length; i++)
			lock_req.lockPwd[i] = lock_data[i];
		// lockPwd needs room for the password bytes plus this zero. A longer password throws
		// before any packet is built.
		lock_req.lockPwd[lock_data.length] = 0;
		lock_req.deviceId = 0;
		lock_req.channel = channel;
		lock_req.action = action;

		// Building this string runs both serialize calls once in advance. If either throws
		// IOException, the method returns null before the packet header is made.
		String data = "";
		try {
			data = new String(packet_header.serialize())
					+ new String(lock_req.serialize());
		} catch (IOException e1) {
			return null;
		}
		// The length comes from the struct sizes, not from the serialized bytes, so it stays the
		// same whatever the password length.
		int packet_length = TLV_HEADER.GetStructSize()
				+ _TLV_V_Lock_Req.GetStructSize();
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;

		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(lock_req.serialize());
			// The ByteArrayOutputStream is closed before its wrapper. This is harmless because
			// DataOutputStream writes straight through and closing a ByteArrayOutputStream does
			// nothing.
			os.close();
			baos.close();

		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 435 Wi-Fi configuration packet. It copies name, ssid and password into fixed
	 * fields of _TLV_V_WifiConfigRequest, each followed by a zero, and stores security_mode as
	 * networkType and enctype unchanged.
	 */
	public static byte[] createWifiPacket(String name, String ssid,
			String passwd, long security_mode, long enctype, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 435;
		packet_header.tlv_len = (short) _TLV_V_WifiConfigRequest
				.GetStructSize();

		_TLV_V_WifiConfigRequest wifi_req = new _TLV_V_WifiConfigRequest();
		byte[] name_data = name.getBytes();
		for (int i = 0; i < name_data.length; i++) {
			wifi_req.name[i] = name_data[i];
		}
		// Each of the three fields needs room for its encoded bytes plus the terminator. An
		// over-long name, ssid or password throws ArrayIndexOutOfBoundsException, and no packet is
		// returned.
		wifi_req.name[name_data.length] = 0;

		byte[] ssid_data = ssid.getBytes();
		for (int i = 0; i < ssid_data.length; i++) {
			wifi_req.ssid[i] = ssid_data[i];
		}
		wifi_req.ssid[ssid_data.length] = 0;

		byte[] password_data = passwd.getBytes();
		for (int i = 0; i < password_data.length; i++) {
			wifi_req.password[i] = password_data[i];
		}
		wifi_req.password[password_data.length] = 0;
		wifi_req.networkType = security_mode;
		wifi_req.enctype = enctype;

		String data = "";
		try {
			data = new String(packet_header.serialize())
					+ new String(wifi_req.serialize());
		} catch (IOException e1) {
			return null;
		}
		// As in createLockPacket, the packet length is the fixed TLV header size plus the request
		// struct size plus 4.
		int packet_length = TLV_HEADER.GetStructSize()
				+ _TLV_V_WifiConfigRequest.GetStructSize();
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;

		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(wifi_req.serialize());
			os.close();
			baos.close();

		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 440 packet that changes the lock password. It carries the old and new
	 * passwords as zero-terminated byte strings.
	 */
	public static byte[] createLockPassPacket(String oldPasswd,
			String newPasswd, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 440;
		packet_header.tlv_len = (short) _TLV_V_MODEIF_LOCKPASS_Req
				.GetStructSize();

		_TLV_V_MODEIF_LOCKPASS_Req modeifLockpass_Req = new _TLV_V_MODEIF_LOCKPASS_Req();
		byte[] oldPwd_data = oldPasswd.getBytes();
		for (int i = 0; i < oldPwd_data.length; i++) {
			modeifLockpass_Req.old_lockPwd[i] = oldPwd_data[i];
		}
		// The old and new passwords are each bounded by their own field. Either one reaching the
		// end of its array throws before serialization.
		modeifLockpass_Req.old_lockPwd[oldPwd_data.length] = 0;

		byte[] newPwd_data = newPasswd.getBytes();
		for (int i = 0; i < newPwd_data.length; i++) {
			modeifLockpass_Req.new_lockPwd[i] = newPwd_data[i];
		}
		modeifLockpass_Req.new_lockPwd[newPwd_data.length] = 0;

		String data = "";
		try {
			data = new String(packet_header.serialize())
					+ new String(modeifLockpass_Req.serialize());
		} catch (IOException e1) {
			return null;
		}
		int packet_length = TLV_HEADER.GetStructSize()
				+ _TLV_V_MODEIF_LOCKPASS_Req.GetStructSize();
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;

		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(modeifLockpass_Req.serialize());
			os.close();
			baos.close();

		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 449 packet that renews a user's password. It carries the zero-terminated old
	 * password, new password and user name in a _TLV_V_RenewUserPwdRequest.
	 */
	public static byte[] createPassPacket(String username, String oldPasswd,
			String newPasswd, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 449;
		packet_header.tlv_len = (short) _TLV_V_RenewUserPwdRequest
				.GetStructSize();

		_TLV_V_RenewUserPwdRequest renewUser = new _TLV_V_RenewUserPwdRequest();
		byte[] oldpwd_data = oldPasswd.getBytes();
		for (int i = 0; i < oldpwd_data.length; i++) {
			renewUser.oldpwd[i] = oldpwd_data[i];
		}
		renewUser.oldpwd[oldpwd_data.length] = 0;

		byte[] newpwd_data = newPasswd.getBytes();
		for (int i = 0; i < newpwd_data.length; i++) {
			renewUser.newpwd[i] = newpwd_data[i];
		}
		renewUser.newpwd[newpwd_data.length] = 0;

		byte[] username_data = username.getBytes();
		for (int i = 0; i < username_data.length; i++) {
			renewUser.name[i] = username_data[i];
		}
		// The user name is bounded by the name field in the same way as the passwords, with one
		// slot kept for the zero.
		renewUser.name[username_data.length] = 0;

		String data = "";
		try {
			data = new String(packet_header.serialize())
					+ new String(renewUser.serialize());
		} catch (IOException e) {
			return null;
		}

		int packet_length = TLV_HEADER.GetStructSize()
				+ _TLV_V_RenewUserPwdRequest.GetStructSize();
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;

		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(renewUser.serialize());
			os.close();
			baos.close();

		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Builds a type 451 packet whose only content is the integer command in a
	 * _TLV_V_RecordChgRequest.
	 */
	public static byte[] createConfigRecordPacket(int command, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 451;
		packet_header.tlv_len = (short) _TLV_V_RecordChgRequest.GetStructSize();

		_TLV_V_RecordChgRequest recordChg = new _TLV_V_RecordChgRequest();
		recordChg.command = command;

		String data = "";
		try {
			data = new String(packet_header.serialize())
					+ new String(recordChg.serialize());
		} catch (IOException e) {
			return null;
		}

		// Here the length is not taken from the struct sizes. It is the character count of a
		// String decoded from the serialized TLV header and value in the platform default charset,
		// plus 4.
		int packet_length = data.length();
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(recordChg.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Builds a type 433 Wi-Fi search request whose value holds only the reverse field, set to 0.
	 */
	public static byte[] createWifiSearchPacket(int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 433;
		packet_header.tlv_len = (short) _TLV_V_WifiSearchRequest
				.GetStructSize();

		_TLV_V_WifiSearchRequest wifiSearch_Req = new _TLV_V_WifiSearchRequest();
		wifiSearch_Req.reverse = 0;

		String data = "";
		try {
			data = new String(packet_header.serialize())
					+ new String(wifiSearch_Req.serialize());
		} catch (IOException e) {
			return null;
		}

		// As in createConfigRecordPacket, the length is the char count of the decoded serialized
		// bytes plus 4.
		int packet_length = data.length();
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;

		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(wifiSearch_Req.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 51 PTZ control packet for one channel. It maps the remote command to a byte
	 * code and parses the device id from imei. It then appends a ControlArgData whose arguments
	 * depend on action. Unknown returns null, and any command not in the table is sent with code
	 * 0.
	 */
	public static byte[] createPtzPack(EyeRemoteCommand command, String imei,
			byte channel, int action, int packet_seq) {
		if (EyeRemoteCommand.Unknown == command)
			return null;

		int cmdCode = 0;
		// The code table is shared with the other two PTZ builders. For example, DirectLeft is 11
		// and ZoomOut is 5, and a command with no case, such as Stop, falls to default with 0.
		switch (command) {
		case DirectLeft:
			cmdCode = 11;
			break;
		case DirectRight:
			cmdCode = 12;
			break;
		case DirectUp:
			cmdCode = 9;
			break;
		case DirectDown:
			cmdCode = 10;
			break;
		case ZoomIn:
			cmdCode = 6;
			break;
		case ZoomOut:
			cmdCode = 5;
			break;
		case FocusInc:
			cmdCode = 7;
			break;
		case FocusDec:
			cmdCode = 8;
			break;
		case ApertureInc:
			cmdCode = 14;
			break;
		case ApertureDec:
			cmdCode = 13;
			break;
		default:
			cmdCode = 0;
			break;
		}

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 51;
		// This TLV holds two structs back to back, so its length is the request size plus the
		// ControlArgData size, and the cast to short must not overflow.
		packet_header.tlv_len = (short) (TLV_V_PTZControlRequest
				.GetStructSize() + ControlArgData.GetStructSize());

		TLV_V_PTZControlRequest ptz_control_request = new TLV_V_PTZControlRequest();
		ptz_control_request.cmdCode = (byte) cmdCode;

		// Device id selection follows the login rule: the second "|" field when there are three or
		// more fields, 1 when there are fewer, and the object's initial value if parsing fails.
		String[] devicInfoArray = split(imei, "|");
		if (devicInfoArray != null && devicInfoArray.length >= 3
				&& devicInfoArray[1] != null) {
			try {
				ptz_control_request.deviceId = Integer
						.valueOf(devicInfoArray[1]);
			} catch (NumberFormatException e) {
			}
		} else {
			ptz_control_request.deviceId = 1;
		}

		ptz_control_request.channel = channel;
		// size is set to 16 in both overloads that append ControlArgData, and to 0 in
		// createPtzPackOld, which appends none.
		ptz_control_request.size = 16;
		ControlArgData control_arg_data = new ControlArgData();

		// Action 1 fills arg3 from GlobalUtil.PTZstep and arg4 with 200. Action 2 sets only arg1
		// to the step. Any other action sends the arguments as they are when the new
		// ControlArgData is created.
		if (action == 1) {
			control_arg_data.arg1 = 0;
			control_arg_data.arg2 = 0;
			control_arg_data.arg3 = GlobalUtil.PTZstep;
			control_arg_data.arg4 = 200;
		} else if (action == 2) {
			control_arg_data.arg1 = GlobalUtil.PTZstep;
		}

		int packet_length = 0;
		// The packet length counts three parts, the TLV header, the request and the argument
		// block, and then 4 is added when it is stored in the header.
		packet_length += TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize()
				+ ControlArgData.GetStructSize();

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(ptz_control_request.serialize());
			baos.write(control_arg_data.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}

		Log.e("PTZ Channel Id", channel + "");

		return os.toByteArray();
	}

	/**
	 * Works like the five-argument createPtzPack, but it logs the direction commands and takes the
	 * arg4 value for action 1 from the caller's PTZstep in place of the fixed 200.
	 */
	public static byte[] createPtzPack(EyeRemoteCommand command, String imei,
			byte channel, int action, int packet_seq, int PTZstep) {
		if (EyeRemoteCommand.Unknown == command)
			return null;

		int cmdCode = 0;
		switch (command) {
		case DirectLeft:
			cmdCode = 11;
			Log.d(TAG, "move left");
			break;
		case DirectRight:
			cmdCode = 12;
			Log.d(TAG, "move right");
			break;
		case DirectUp:
			cmdCode = 9;
			Log.d(TAG, "move up");
			break;
		case DirectDown:
			cmdCode = 10;
			Log.d(TAG, "move down");
			break;
		case ZoomIn:
			cmdCode = 6;
			break;
		case ZoomOut:
			cmdCode = 5;
			break;
		case FocusInc:
			cmdCode = 7;
			break;
		case FocusDec:
			cmdCode = 8;
			break;
		case ApertureInc:
			cmdCode = 14;
			break;
		case ApertureDec:
			cmdCode = 13;
			break;
		case Stop:
			// There is no break after this log, so Stop falls into default and is sent with
			// command code 0, like any command without its own case.
			Log.d(TAG, "move stop ..............");
		default:
			cmdCode = 0;
			break;
		}

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 51;
		packet_header.tlv_len = (short) (TLV_V_PTZControlRequest
				.GetStructSize() + ControlArgData.GetStructSize());

		TLV_V_PTZControlRequest ptz_control_request = new TLV_V_PTZControlRequest();
		ptz_control_request.cmdCode = (byte) cmdCode;

		String[] devicInfoArray = split(imei, "|");
		if (devicInfoArray != null && devicInfoArray.length >= 3
				&& devicInfoArray[1] != null) {
			try {
				ptz_control_request.deviceId = Integer
						.valueOf(devicInfoArray[1]);
			} catch (NumberFormatException e) {
			}
		} else {
			ptz_control_request.deviceId = 1;
		}

		ptz_control_request.channel = channel;
		ptz_control_request.size = 16;
		ControlArgData control_arg_data = new ControlArgData();

		if (action == 1) {
			control_arg_data.arg1 = 0;
			control_arg_data.arg2 = 0;
			// arg3 still reads the GlobalUtil field, while arg4 takes the parameter of the same
			// name. Passing a step therefore changes only arg4.
			control_arg_data.arg3 = GlobalUtil.PTZstep;
			control_arg_data.arg4 = PTZstep;
		} else if (action == 2) {
			control_arg_data.arg1 = GlobalUtil.PTZstep;
		}

		int packet_length = 0;
		packet_length += TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize()
				+ ControlArgData.GetStructSize();

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(ptz_control_request.serialize());
			baos.write(control_arg_data.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}
		Log.e("PTZ Channel Id", channel + "");

		return os.toByteArray();
	}

	/**
	 * Builds the same type 51 PTZ packet with the same command codes and device-id rule, but
	 * without a ControlArgData block. For that reason, tlv_len and the packet length count only
	 * the request struct, and action has no effect on the bytes.
	 */
	public static byte[] createPtzPackOld(EyeRemoteCommand command,
			String imei, byte channel, int action, int packet_seq) {
		if (EyeRemoteCommand.Unknown == command)
			return null;

		int cmdCode = 0;
		switch (command) {
		case DirectLeft:
			cmdCode = 11;
			break;
		case DirectRight:
			cmdCode = 12;
			break;
		case DirectUp:
			cmdCode = 9;
			break;
		case DirectDown:
			cmdCode = 10;
			break;
		case ZoomIn:
			cmdCode = 6;
			break;
		case ZoomOut:
			cmdCode = 5;
			break;
		case FocusInc:
			cmdCode = 7;
			break;
		case FocusDec:
			cmdCode = 8;
			break;
		case ApertureInc:
			cmdCode = 14;
			break;
		case ApertureDec:
			cmdCode = 13;
			break;
		default:
			cmdCode = 0;
			break;
		}

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 51;
		packet_header.tlv_len = (short) (TLV_V_PTZControlRequest
				.GetStructSize());

		TLV_V_PTZControlRequest ptz_control_request = new TLV_V_PTZControlRequest();
		ptz_control_request.cmdCode = (byte) cmdCode;

		String[] devicInfoArray = split(imei, "|");
		if (devicInfoArray != null && devicInfoArray.length >= 3
				&& devicInfoArray[1] != null) {
			try {
				ptz_control_request.deviceId = Integer
						.valueOf(devicInfoArray[1]);
			} catch (NumberFormatException e) {
			}
		} else {
			ptz_control_request.deviceId = 1;
		}

		ptz_control_request.channel = channel;
		ptz_control_request.size = 0;

		int packet_length = 0;
		packet_length += TLV_HEADER.GetStructSize()
				+ TLV_V_PTZControlRequest.GetStructSize();

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(ptz_control_request.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 64 channel switch that sends srcChannel and destChannel exactly as given.
	 * createChanSwitchPack instead converts 0-based indexes by adding 1.
	 */
	public static byte[] createChanSwitchPackOld(byte srcChannel,
			byte destChannel, int packet_seq) {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 64;
		packet_header.tlv_len = (short) (TLV_V_ChannelRequest.GetStructSize());

		TLV_V_ChannelRequest switch_channel_request = new TLV_V_ChannelRequest();

		{
			switch_channel_request.sourceChannel = srcChannel;
			switch_channel_request.destChannel = destChannel;
		}
		int packet_length = 0;
		{
			packet_length += TLV_HEADER.GetStructSize()
					+ TLV_V_ChannelRequest.GetStructSize();
		}
		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(switch_channel_request.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}
		return os.toByteArray();

	}

	/**
	 * Builds a type 0x0160 request that adds the streams of several channels, given as 1-based
	 * numbers combined into one mask, together with a data type byte.
	 */
	public static byte[] createAddChannelStreamPack(byte[] channels,
			byte dataType, int packet_seq) {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x0160;
		packet_header.tlv_len = (short) TLV_V_AddChannelStreamRequest
				.GetStructSize();

		TLV_V_AddChannelStreamRequest request = new TLV_V_AddChannelStreamRequest();
		for (int i = 0; i < channels.length; i++) {
			Log.e("add Channel[]", channels[i] + "");
		}
		// Any channel below 1 turns the whole mask into -1. The channel values and the mask are
		// logged so the result can be checked.
		request.channelMask = getChannelMask(channels);
		Log.e("add channelMask", request.channelMask + "");
		request.dataType = dataType;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_AddChannelStreamRequest.GetStructSize() + 0;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(request.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 0x0042 stop-stream request from 0-based indexes. It adds 1 to each, so index 0
	 * is sent as channel 1.
	 */
	public static byte[] createStopChannelStreamPack(byte videoChannel,
			byte audioChannel, int packet_seq) {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x0042;
		packet_header.tlv_len = (short) TLV_V_StopStreamDataRequest
				.GetStructSize();

		TLV_V_StopStreamDataRequest request = new TLV_V_StopStreamDataRequest();
		// The byte addition wraps, so an index of 127 would be sent as -128.
		request.videoChannel = (byte) (videoChannel + 1);
		request.audioChannel = (byte) (audioChannel + 1);
		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_StopStreamDataRequest.GetStructSize() + 0;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(request.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}

		Log.e("EyeProtocolPacker", "stop channel Stream request");
		return os.toByteArray();
	}

	/**
	 * Builds a type 64 channel switch from 0-based indexes and converts them to 1-based channels,
	 * so indexes 0 and 2 are sent as 1 and 3.
	 */
	public static byte[] createChanSwitchPack(byte srcChannelIndex,
			byte destChannelIndex, int packet_seq) {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 64;
		packet_header.tlv_len = (short) (TLV_V_ChannelRequest.GetStructSize());

		TLV_V_ChannelRequest switch_channel_request = new TLV_V_ChannelRequest();

		{
			switch_channel_request.sourceChannel = (byte) (srcChannelIndex + 1);
			switch_channel_request.destChannel = (byte) (destChannelIndex + 1);
		}
		int packet_length = 0;
		{
			packet_length += TLV_HEADER.GetStructSize()
					+ TLV_V_ChannelRequest.GetStructSize();
		}
		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(switch_channel_request.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}
		return os.toByteArray();

	}

	/**
	 * Builds a type 0x15E group switch whose source and destination sets are sent as two channel
	 * masks.
	 */
	public static byte[] createGroupChanSwitchPack(byte[] srcChannelIndexs,
			byte[] destChannelIndexs, int packet_seq) {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x15E;
		packet_header.tlv_len = (short) (TLV_V_SwitchChannelGroupRequest
				.GetStructSize());

		TLV_V_SwitchChannelGroupRequest switch_channel_group_request = new TLV_V_SwitchChannelGroupRequest();

		{
			// getChannelMask rejects values below 1, so these arrays must hold 1-based numbers
			// despite their names. An entry of 0 makes that mask -1.
			switch_channel_group_request.sourceChannelMask = getChannelMask(srcChannelIndexs);
			switch_channel_group_request.destChannelMask = getChannelMask(destChannelIndexs);
		}
		int packet_length = 0;
		{
			packet_length += TLV_HEADER.GetStructSize()
					+ TLV_V_SwitchChannelGroupRequest.GetStructSize();
		}
		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length + 4;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			baos.write(switch_channel_group_request.serialize());
			baos.close();
			os.close();
		} catch (Exception e) {
			return null;
		}
		Log.e("EyeProtocolPacker", "channelGroupSwitch Request");
		return os.toByteArray();

	}

	/**
	 * Builds a type 0x002f stop request. The video and audio channels are sent as given, with no
	 * +1 conversion, and mode goes into the reserve field.
	 */
	public static byte[] createStopStreamDataReqPack(byte videoChannel,
			byte audioChannel, short mode, int packet_seq) {
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x002f;
		header.tlv_len = (short) TLV_V_StopStreamDataRequest.GetStructSize();

		TLV_V_StopStreamDataRequest request = new TLV_V_StopStreamDataRequest();
		request.videoChannel = videoChannel;
		request.audioChannel = audioChannel;
		request.reserve = mode;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_StopStreamDataRequest.GetStructSize() + 0;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();
		header_packet.packet_length = packet_length + 4;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(header.serialize());
			baos.write(request.serialize());
			baos.close();
			os.close();
		} catch (IOException e) {
			return null;
		}
		return os.toByteArray();
	}

	/**
	 * Builds a type 0x002c stream-data request with the same fields as
	 * createStopStreamDataReqPack. It uses the TLV_V_StreamDataRequest struct, and mode goes into
	 * reserve.
	 */
	public static byte[] createStreamDataReqPack(byte videoChannel,
			byte audioChannel, short mode, int packet_seq) {
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x002c;
		header.tlv_len = (short) TLV_V_StreamDataRequest.GetStructSize();

		TLV_V_StreamDataRequest request = new TLV_V_StreamDataRequest();

		request.videoChannel = videoChannel;
		request.audioChannel = audioChannel;
		request.reserve = mode;
		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_StreamDataRequest.GetStructSize();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();
		header_packet.packet_length = packet_length + 4;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(header.serialize());
			baos.write(request.serialize());
			baos.close();
			os.close();
		} catch (IOException e) {
			return null;
		}
		return os.toByteArray();
	}

	/**
	 * Builds a type 0x0134 audio encoding configuration. It copies the reserve bytes, which end
	 * with a zero, and stores the sample rate, bitrate and format fields in a TLV_V_AudioEncode.
	 * enctype is stored as waveFormat and encodeParameters as frameInterval.
	 */
	public static byte[] createAudioConfigPack(int deviceId, byte channel,
			byte[] reserve, int samplesPerSecond, int audiobitrate,
			short enctype, short channelNumber, short blockaligh,
			short bitsPerSample, short encodeParameters, short audioreserve,
			int packet_seq) throws IOException {

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x0134;
		packet_header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();

		TLV_V_AudioEncode aEncode = new TLV_V_AudioEncode();

		aEncode.deviceId = deviceId;
		aEncode.channel = channel;
		int len = reserve.length;
		for (int i = 0; i < len; i++) {
			aEncode.reserve[i] = reserve[i];
		}
		// The terminator is written after the copied bytes, so the struct's reserve array must be
		// longer than the reserve argument, or this line throws.
		aEncode.reserve[len] = 0;

		aEncode.samplesPerSecond = samplesPerSecond;

		aEncode.audiobitrate = audiobitrate;

		aEncode.waveFormat = enctype;

		aEncode.channelNumber = channelNumber;

		aEncode.blockAlign = blockaligh;

		aEncode.bitsPerSample = bitsPerSample;

		aEncode.frameInterval = encodeParameters;

		aEncode.blockAlign = blockaligh;

		aEncode.audioreserve = audioreserve;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_AudioEncode.GetStructSize() + 0;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();
		header_packet.packet_length = packet_length + 4;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(packet_header.serialize());
			baos.write(aEncode.serialize());
			baos.close();
			os.close();
		} catch (IOException e) {
			return null;
		}
		return os.toByteArray();

	}

	/**
	 * Builds a type 0x0150 playback request for one recorded file. It carries the zero-terminated
	 * file name, the start time copied field by field from OWSP_DateTime, the channel, mode,
	 * command and device id, and logs each field.
	 */
	public static byte[] createPlayRecordReqPack(int deviceId,
			String fileName, com.dorberio.adapter.OWSP_DateTime stime,
			byte channelId, byte mode, byte command, byte[] reserve,
			int packet_seq) throws IOException {

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x0150;
		packet_header.tlv_len = (short) TLV_V_PlayRecordRequest.GetStructSize();

		TLV_V_PlayRecordRequest p_r_r = new TLV_V_PlayRecordRequest();

		byte[] file_data = fileName.getBytes();
		// The name is encoded twice with the same default charset, so filen matches file_data's
		// length. The field needs filen + 1 slots.
		int filen = fileName.getBytes().length;
		for (int i = 0; i < filen; i++) {
			p_r_r.fileName[i] = file_data[i];
		}
		p_r_r.fileName[filen] = 0;
		// Only the start time is carried. The seven fields are copied separately because the
		// request stores them flat, not as a date object.
		p_r_r.Sm_year = stime.m_year;
		p_r_r.Sm_month = stime.m_month;
		p_r_r.Sm_day = stime.m_day;
		p_r_r.Sm_hour = stime.m_hour;
		p_r_r.Sm_minute = stime.m_minute;
		p_r_r.Sm_second = stime.m_second;
		p_r_r.Sm_microsecond = stime.m_microsecond;
		p_r_r.channelId = channelId;
		p_r_r.mode = mode;
		p_r_r.command = command;
		p_r_r.deviceId = deviceId;

		Log.e("channel_request.deviceId", p_r_r.deviceId + "");
		Log.e("channel_request.fileName", new String(p_r_r.fileName));
		Log.e("channel_request.Sm_year", p_r_r.Sm_year + "");
		Log.e("channel_request.Sm_month", p_r_r.Sm_month + "");
		Log.e("channel_request.Sm_day", p_r_r.Sm_day + "");
		Log.e("channel_request.Sm_hour", p_r_r.Sm_hour + "");
		Log.e("channel_request.Sm_minute", p_r_r.Sm_minute + "");
		Log.e("channel_request.Sm_second", p_r_r.Sm_second + "");
		Log.e("channel_request.Sm_microsecond", p_r_r.Sm_microsecond + "");
		Log.e("channel_request.channelId", p_r_r.channelId + "");
		Log.e("channel_request.mode", p_r_r.mode + "");
		Log.e("channel_request.command", p_r_r.command + "");

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_PlayRecordRequest.GetStructSize() + 0;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();
		header_packet.packet_length = packet_length + 4;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(packet_header.serialize());
			baos.write(p_r_r.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}
		return os.toByteArray();
	}

	/**
	 * Builds a type 0x0155 alarm control with TLV_V_AlarmControl, including the reserve byte.
	 * createAlarmConfiPack sends the same type code, but with _TLV_V_AlarmControl and no reserve.
	 */
	public static byte[] createAlarmControlPack(int deviceId, byte channel,
			byte command, byte mode, byte reserve, int packet_seq)
			throws IOException {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x0155;
		packet_header.tlv_len = (short) TLV_V_AlarmControl.GetStructSize();

		TLV_V_AlarmControl alarm = new TLV_V_AlarmControl();

		alarm.deviceId = deviceId;
		alarm.channel = channel;
		alarm.command = command;
		alarm.mode = mode;
		alarm.reserve = reserve;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_AlarmControl.GetStructSize() + 4;

		OwspPacketHeader header_packet = new OwspPacketHeader();

		header_packet.packet_length = packet_length;
		header_packet.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		try {

			baos.write(header_packet.serialize());
			baos.write(packet_header.serialize());
			baos.write(alarm.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a configuration query whose TLV type is the requested config type. It sends an
	 * otherwise empty struct of the matching kind, with the channel set where the struct has one.
	 * The supported types are 401 for camera color, 411 for record, 413 for video encode, 415 for
	 * audio encode, 417 for network and 421 for system.
	 */
	public static byte[] createConfigReqPack(byte channelIndex, int type,
			int packet_seq) throws IOException {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = (short) type;

		int packet_length = TLV_HEADER.GetStructSize();
		byte[] w = null;
		// The caller passes a 0-based index, and the struct gets the 1-based channel, so index 0
		// queries channel 1.
		int channel = channelIndex + 1;
		if (type == 401) {
			packet_header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();
			TLV_V_CameraColor cc = new TLV_V_CameraColor();
			cc.channel = (byte) channel;
			w = cc.serialize();
			packet_length += TLV_V_CameraColor.GetStructSize();
		} else if (type == 413) {
			packet_header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();
			TLV_V_VideoEncode ve = new TLV_V_VideoEncode();
			ve.channel = (byte) channel;
			w = ve.serialize();
			packet_length += TLV_V_VideoEncode.GetStructSize();
		} else if (type == 415) {
			packet_header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();
			TLV_V_AudioEncode ae = new TLV_V_AudioEncode();
			ae.channel = (byte) channel;
			w = ae.serialize();
			packet_length += TLV_V_AudioEncode.GetStructSize();
		} else if (type == 417) {
			packet_header.tlv_len = (short) TLV_V_Network.GetStructSize();
			TLV_V_Network net_w = new TLV_V_Network();
			// The network and system structs are sent without a channel, so channelIndex has no
			// effect for types 417 and 421.
			w = net_w.serialize();
			packet_length += TLV_V_Network.GetStructSize();
		} else if (type == 411) {
			packet_header.tlv_len = (short) TLV_V_Record.GetStructSize();
			TLV_V_Record rd = new TLV_V_Record();
			rd.channel = (byte) channel;
			w = rd.serialize();
			packet_length += TLV_V_Record.GetStructSize();
		} else if (type == 421) {
			packet_header.tlv_len = (short) TLV_V_System.GetStructSize();
			TLV_V_System sys = new TLV_V_System();
			w = sys.serialize();
			packet_length += TLV_V_System.GetStructSize();
		}
		// The length is the TLV header plus whichever struct was chosen, plus 4.
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			// type must be one of the six handled values. For any other value, w stays null and
			// this write throws NullPointerException, which the IOException handler does not
			// catch.
			baos.write(w);
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}
		return os.toByteArray();

	}

	/**
	 * Produces the same bytes as createConfigReqPack for the same arguments, and then logs that a
	 * config request was built before returning.
	 */
	public static byte[] createConfigReqPack2(byte channelIndex, int type,
			int packet_seq) throws IOException {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = (short) type;
		int packet_length = TLV_HEADER.GetStructSize();
		byte[] w = null;
		int channel = channelIndex + 1;
		if (type == 401) {
			packet_header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();
			TLV_V_CameraColor cc = new TLV_V_CameraColor();
			cc.channel = (byte) channel;
			w = cc.serialize();
			packet_length += TLV_V_CameraColor.GetStructSize();
		} else if (type == 413) {
			packet_header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();
			TLV_V_VideoEncode ve = new TLV_V_VideoEncode();
			ve.channel = (byte) channel;
			w = ve.serialize();
			packet_length += TLV_V_VideoEncode.GetStructSize();
		} else if (type == 415) {
			packet_header.tlv_len = (short) TLV_V_AudioEncode.GetStructSize();
			TLV_V_AudioEncode ae = new TLV_V_AudioEncode();
			ae.channel = (byte) channel;
			w = ae.serialize();
			packet_length += TLV_V_AudioEncode.GetStructSize();
		} else if (type == 417) {
			packet_header.tlv_len = (short) TLV_V_Network.GetStructSize();
			TLV_V_Network net_w = new TLV_V_Network();
			w = net_w.serialize();
			packet_length += TLV_V_Network.GetStructSize();
		} else if (type == 411) {
			packet_header.tlv_len = (short) TLV_V_Record.GetStructSize();
			TLV_V_Record rd = new TLV_V_Record();
			rd.channel = (byte) channel;
			w = rd.serialize();
			packet_length += TLV_V_Record.GetStructSize();
		} else if (type == 421) {
			packet_header.tlv_len = (short) TLV_V_System.GetStructSize();
			TLV_V_System sys = new TLV_V_System();
			w = sys.serialize();
			packet_length += TLV_V_System.GetStructSize();
		}
		packet_length += 4;

		OwspPacketHeader header = new OwspPacketHeader();
		header.packet_length = packet_length;
		header.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header.serialize());
			baos.write(packet_header.serialize());
			// The precondition is the same as in createConfigReqPack: an unhandled type leaves w
			// null, and this write throws NullPointerException.
			baos.write(w);
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		byte[] value = os.toByteArray();
		Log.e("EyeProPacker", "send get config");

		return value;

	}

	/**
	 * Builds a type 0x012d camera color setting. It sets the channel as index + 1 and stores
	 * contrast, brightness, hue, saturation, sharpness and the reserve array in a
	 * TLV_V_CameraColor.
	 */
	public static byte[] createColorConfigPack(int deviceId, byte channelIndex,
			byte contrast, byte brightness, byte hue, byte saturation,
			byte sharpness, byte[] reserve, int packet_seq) throws IOException {
		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x012d;
		packet_header.tlv_len = (short) TLV_V_CameraColor.GetStructSize();

		TLV_V_CameraColor cColor = new TLV_V_CameraColor();
		cColor.deviceId = deviceId;

		cColor.channel = (byte) (channelIndex + 1);
		// The reserve array is stored by reference, not copied. Its length must match what
		// TLV_V_CameraColor serializes.
		cColor.reserve = reserve;
		cColor.contrast = contrast;
		cColor.brightness = brightness;
		cColor.hue = hue;
		cColor.saturation = saturation;
		cColor.sharpness = sharpness;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_CameraColor.GetStructSize() + 0;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();
		header_packet.packet_length = packet_length + 4;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(packet_header.serialize());
			baos.write(cColor.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}
		return os.toByteArray();
	}

	/**
	 * Builds a type 0x0135 network configuration. The address arrays are assigned directly into
	 * TLV_V_Network, and the host name is copied into a fixed field followed by a zero.
	 */
	public static byte[] createNetConfigPack(int deviceId, byte[] hostIP,
			String hostName, byte[] gateway, byte[] dnsServer,
			byte[] dnsServer2, byte[] subnetMask, short tcpPort, short udpPort,
			short httpPort, short mobilePort, byte[] mac, byte videoBitRate,
			byte IPMode, int packet_seq) throws IOException {

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x0135;
		packet_header.tlv_len = (short) TLV_V_Network.GetStructSize();

		TLV_V_Network network = new TLV_V_Network();
		network.deviceId = deviceId;

		// hostIP, gateway, the DNS servers, subnetMask and mac are kept by reference. Their
		// lengths must match what TLV_V_Network serializes.
		network.hostIP = hostIP;

		byte[] host_name_data = hostName.getBytes();

		// The copy loop is bounded by the char count, not the encoded byte count. The two agree
		// only for text that encodes one byte per char, such as ASCII.
		int length = hostName.length();
		for (int i = 0; i < length; i++) {
			network.hostName[i] = host_name_data[i];
		}
		network.hostName[length] = 0;

		network.gateway = gateway;

		network.dnsServer = dnsServer;

		network.dnsServer2 = dnsServer2;

		network.subnetMask = subnetMask;
		network.tcpPort = tcpPort;
		network.udpPort = udpPort;
		network.httpPort = httpPort;
		network.mobilePort = mobilePort;
		network.mac = mac;
		network.bitrate = videoBitRate;

		// The bitrate and IP mode are printed to standard output in addition to being stored.
		System.out.println("bitrate------" + videoBitRate);

		network.IPMode = IPMode;

		System.out.println("IPMode------" + IPMode);

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_Network.GetStructSize() + 4;

		OwspPacketHeader header_packet = new OwspPacketHeader();

		header_packet.packet_length = packet_length;
		header_packet.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(header_packet.serialize());
			baos.write(packet_header.serialize());
			baos.write(network.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		byte[] pack = os.toByteArray();
		System.out.println("doing createNetConfigPack!!!!");

		return pack;

	}

	/**
	 * Builds a type 0x0133 video encoding configuration. Unlike the other builders here, it is an
	 * instance method. Several parameters go into differently named fields: frameHeight becomes
	 * framerate, frameInterval becomes colorDepth, frameWidth becomes videoreserve and frameLength
	 * becomes frameInterval.
	 */
	public byte[] createVideoConfigPack(int deviceId, byte channel,
			byte[] reserve, int codec, int bitrate, short width, short height,
			byte frameHeight, byte frameInterval, byte frameWidth,
			byte frameLength, int packet_seq) throws IOException {

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0133;
		header.tlv_len = (short) TLV_V_VideoEncode.GetStructSize();

		TLV_V_VideoEncode vEncode = new TLV_V_VideoEncode();

		vEncode.deviceId = deviceId;

		vEncode.channel = channel;

		int len = reserve.length;
		for (int i = 0; i < len; i++) {
			vEncode.reserve[i] = reserve[i];
		}
		// As in createAudioConfigPack, the reserve field needs one more slot than the bytes passed
		// in.
		vEncode.reserve[len] = 0;

		vEncode.codec = codec;

		vEncode.bitrate = bitrate;

		vEncode.width = width;

		vEncode.height = height;

		vEncode.framerate = frameHeight;

		vEncode.colorDepth = frameInterval;

		vEncode.videoreserve = frameWidth;

		vEncode.frameInterval = frameLength;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_VideoEncode.GetStructSize() + 4;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();

		header_packet.packet_length = packet_length;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(header.serialize());
			baos.write(vEncode.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Builds a type 0x0139 alarm push configuration. It copies two zero-terminated byte strings
	 * into serverUrl and serverIP and adds the port, the enable flag and a reserve byte. It is a
	 * private instance method.
	 */
	private byte[] createAlarmPushConfigPack(int deviceId, byte[] pushAddress,
			byte[] pushAddress1, short port, byte flags, byte reserve,
			int packet_seq) throws IOException {

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0139;
		header.tlv_len = (short) TLV_V_AlarmPushConfi.GetStructSize();
		TLV_V_AlarmPushConfi alarmPush = new TLV_V_AlarmPushConfi();

		alarmPush.deviceId = deviceId;

		int len = pushAddress.length;
		for (int i = 0; i < len; i++) {
			alarmPush.serverUrl[i] = pushAddress[i];
		}
		// Each address field needs its input length plus one slot for the zero.
		alarmPush.serverUrl[len] = 0;

		int len1 = pushAddress1.length;
		for (int j = 0; j < len1; j++) {
			alarmPush.serverIP[j] = pushAddress1[j];
		}
		alarmPush.serverIP[len1] = 0;

		alarmPush.serverPort = port;

		alarmPush.enable = flags;

		alarmPush.reserve = reserve;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_AlarmPushConfi.GetStructSize() + 4;

		OwspPacketHeader header_packet = new OwspPacketHeader();

		header_packet.packet_length = packet_length;

		header_packet.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		try {
			baos.write(header_packet.serialize());
			baos.write(header.serialize());
			baos.write(alarmPush.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 0x0132 record configuration in a TLV_V_Record. Parameters go into differently
	 * named fields: mode becomes fps, resolution becomes audio, enable becomes mode, fps becomes
	 * resolution and preRec becomes bitrate. The schedule array is stored by reference.
	 */
	public static byte[] createRecordRequestPack(int deviceId, byte channel,
			byte mode, byte quality, byte resolution, byte[][] schedule,
			byte enable, byte fps, byte preRec, byte reserve, int packet_seq)
			throws IOException {

		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0132;
		header.tlv_len = (short) TLV_V_Record.GetStructSize();

		TLV_V_Record vRecord = new TLV_V_Record();

		vRecord.deviceId = deviceId;

		vRecord.channel = channel;

		vRecord.fps = mode;

		vRecord.quality = quality;

		vRecord.audio = resolution;

		vRecord.schedule = schedule;

		vRecord.mode = enable;

		vRecord.resolution = fps;

		vRecord.bitrate = preRec;

		vRecord.reserve = reserve;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_Record.GetStructSize() + 4;

		OwspPacketHeader header_packet = new OwspPacketHeader();

		header_packet.packet_length = packet_length;
		header_packet.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		try {

			baos.write(header_packet.serialize());
			baos.write(header.serialize());
			baos.write(vRecord.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Builds a type 0x014D recording search. It carries channel and record-type masks, paging by
	 * index and count, and start and end times copied field by field.
	 */
	public static byte[] createSearchRecordReqPack(int deviceId,
			int channelMask, int recordTypeMask, int index, int count,
			com.dorberio.adapter.OWSP_DateTime stime,
			com.dorberio.adapter.OWSP_DateTime etime, int packet_seq)
			throws IOException {
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x014D;
		header.tlv_len = (short) TLV_V_SearchFileRequestNew.GetStructSize();
		String data = "";
		TLV_V_SearchFileRequestNew sc = new TLV_V_SearchFileRequestNew();
		sc.deviceId = deviceId;
		sc.channelMask = channelMask;
		sc.recordTypeMask = recordTypeMask;
		sc.index = index;
		sc.count = count;
		sc.Sm_year = stime.m_year;
		sc.Sm_month = stime.m_month;
		sc.Sm_day = stime.m_day;
		sc.Sm_hour = stime.m_hour;
		sc.Sm_minute = stime.m_minute;
		sc.Sm_second = stime.m_second;
		sc.Sm_microsecond = stime.m_microsecond;
		sc.Em_year = etime.m_year;
		sc.Em_month = etime.m_month;
		sc.Em_day = etime.m_day;
		sc.Em_hour = etime.m_hour;
		sc.Em_minute = etime.m_minute;
		sc.Em_second = etime.m_second;
		sc.Em_microsecond = etime.m_microsecond;
		// An IOException from either serialize call returns null before the packet header is made.
		// The length below still uses the struct sizes.
		try {
			data = new String(header.serialize())
					+ new String(sc.serialize());
		} catch (IOException e1) {
			return null;
		}
		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_SearchFileRequestNew.GetStructSize();
		packet_length += 4;
		OwspPacketHeader packet = new OwspPacketHeader();
		packet.packet_length = packet_length;
		packet.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(packet.serialize());
			baos.write(header.serialize());
			baos.write(sc.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 0x0137 system configuration. The device name and reserve arrays are stored by
	 * reference next to the format and language bytes, so their lengths must match what
	 * TLV_V_System serializes.
	 */
	public static byte[] createSystemConfig(int deviceId, byte[] deviveName,
			byte hdOverWrite, byte videoFormat, byte language,
			byte dateFormat, byte timeFormat, byte[] reserve, int packet_seq)
			throws IOException {
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0137;
		header.tlv_len = (short) TLV_V_System.GetStructSize();
		TLV_V_System vSystem = new TLV_V_System();

		vSystem.deviceId = deviceId;
		vSystem.deviceName = deviveName;
		vSystem.reserve = reserve;
		vSystem.hdOverwrite = hdOverWrite;
		vSystem.videoFormat = videoFormat;
		vSystem.language = language;
		vSystem.dateFormat = dateFormat;
		vSystem.timeFormat = timeFormat;

		int packet_length = TLV_HEADER.GetStructSize()
				+ TLV_V_System.GetStructSize() + 4;
		OwspPacketHeader packet = new OwspPacketHeader();

		packet.packet_length = packet_length;
		packet.packet_seq = packet_seq;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		try {
			baos.write(packet.serialize());
			baos.write(header.serialize());
			baos.write(vSystem.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	/**
	 * Builds a type 0x014b talk request that carries deviceId and action in a TLV_V_TalkRequest.
	 */
	public static byte[] TalkRequestReqPack(int deviceId, byte action,
			byte[] reserve, int sampleRate, int waveFormat,
			short bitsPerSecond, short chnNum, short blockAlign,
			short bitsPerSample, short fps, short reserve2, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		TLV_HEADER packet_header = new TLV_HEADER();
		packet_header.tlv_type = 0x014b;
		packet_header.tlv_len = (short) TLV_V_TalkRequest.GetStructSize();

		TLV_V_TalkRequest talkReq = new TLV_V_TalkRequest();
		talkReq.deviceId = deviceId;
		talkReq.action = action;

		String data = "";
		try {
			data = new String(packet_header.serialize())
					+ new String(talkReq.serialize());
		} catch (IOException e1) {
			return null;
		}

		// The length is the char count of the decoded serialized bytes plus 4, computed as in
		// createConfigRecordPacket.
		int packet_length = data.length();
		packet_length += 4;

		OwspPacketHeader packet = new OwspPacketHeader();
		packet.packet_length = packet_length;
		packet.packet_seq = packet_seq;

		try {
			baos.write(packet.serialize());
			baos.write(packet_header.serialize());
			baos.write(talkReq.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Builds a type 0x0061 audio info record for one channel. The checksum and reserve are zero
	 * and time is fixed at 200.
	 */
	public static byte[] AudioInfoPack(byte channelId, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0061;

		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();
		TLV_V_AudioInfoRequest audioInfo = new TLV_V_AudioInfoRequest();
		audioInfo.checksum = 0;
		audioInfo.reserve = 0;
		audioInfo.channelId = channelId;

		audioInfo.time = 200;
		try {
			int packet_length = TLV_HEADER.GetStructSize()
					+ TLV_V_AudioInfoRequest.GetStructSize() + 0;
			packet_length += 4;

			OwspPacketHeader packet = new OwspPacketHeader();
			packet.packet_length = packet_length;
			packet.packet_seq = packet_seq;

			baos.write(packet.serialize());

			baos.write(header.serialize());
			baos.write(audioInfo.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Wraps raw audio bytes in a type 0x0062 record whose value is the data itself, with no struct
	 * around it.
	 */
	public static byte[] AudioDataPack(byte[] audioData, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		TLV_HEADER header = new TLV_HEADER();

		header.tlv_type = 0x0062;
		// The cast keeps 16 bits, so data longer than 32767 bytes gets a wrong length. For
		// example, 40000 becomes -25536.
		header.tlv_len = (short) audioData.length;
		try {

			int packet_length = TLV_HEADER.GetStructSize() + audioData.length
					+ 0;
			packet_length += 4;

			OwspPacketHeader packet = new OwspPacketHeader();

			packet.packet_length = packet_length;
			packet.packet_seq = packet_seq;

			baos.write(packet.serialize());

			baos.write(header.serialize());
			baos.write(audioData);

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Puts two records in one packet: the type 0x0061 audio info and a type 0x0062 record holding
	 * audioData. The packet length counts both TLV headers, the info struct and the data.
	 */
	public static byte[] AudioInfoRequestPack(byte[] audioData, byte channelId,
			int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0061;
		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();
		TLV_V_AudioInfoRequest audioInfo = new TLV_V_AudioInfoRequest();
		audioInfo.channelId = channelId;
		audioInfo.time = 200;

		TLV_HEADER audio_header = new TLV_HEADER();
		audio_header.tlv_type = 0x0062;
		audio_header.tlv_len = (short) audioData.length;
		try {
			int packet_length = TLV_HEADER.GetStructSize()
					+ TLV_V_AudioInfoRequest.GetStructSize()
					+ TLV_HEADER.GetStructSize() + audioData.length + 0;
			packet_length += 4;

			OwspPacketHeader packet = new OwspPacketHeader();
			packet.packet_length = packet_length;
			packet.packet_seq = packet_seq;

			baos.write(packet.serialize());

			baos.write(header.serialize());
			baos.write(audioInfo.serialize());
			baos.write(audio_header.serialize());
			baos.write(audioData);

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Works like the three-argument overload, but the audio record's value is audioHead followed
	 * by audioData. Both count toward the 0x0062 length, which is cast to short, and toward the
	 * packet length.
	 */
	public static byte[] AudioInfoRequestPack(byte[] audioHead,
			byte[] audioData, byte channelId, int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0061;

		header.tlv_len = (short) TLV_V_AudioInfoRequest.GetStructSize();
		TLV_V_AudioInfoRequest audioInfo = new TLV_V_AudioInfoRequest();
		audioInfo.checksum = 0;
		audioInfo.reserve = 0;
		audioInfo.channelId = channelId;

		audioInfo.time = 200;

		TLV_HEADER audio_header = new TLV_HEADER();
		audio_header.tlv_type = 0x0062;

		// For a 4-byte head and 320 bytes of data, tlv_len is 324 and the packet length is H + I +
		// H + 324 + 4.
		audio_header.tlv_len = (short) (audioHead.length + audioData.length);
		try {

			int packet_length = TLV_HEADER.GetStructSize()
					+ TLV_V_AudioInfoRequest.GetStructSize()
					+ TLV_HEADER.GetStructSize() + audioHead.length
					+ audioData.length + 0;
			packet_length += 4;

			OwspPacketHeader packet = new OwspPacketHeader();

			packet.packet_length = packet_length;
			packet.packet_seq = packet_seq;

			baos.write(packet.serialize());

			baos.write(header.serialize());
			baos.write(audioInfo.serialize());
			baos.write(audio_header.serialize());
			baos.write(audioHead);
			baos.write(audioData);

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Builds a type 0x0031 keep-alive, which is a TLV header with length 0 and no value.
	 */
	public static byte[] KeepAliveRequestPack(int packet_seq) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0031;

		header.tlv_len = 0;

		try {
			// With no value bytes, the packet length is just the TLV header size plus 4.
			int packet_length = TLV_HEADER.GetStructSize() + 0;
			packet_length += 4;

			OwspPacketHeader header_packet = new OwspPacketHeader();
			header_packet.packet_length = packet_length;
			header_packet.packet_seq = packet_seq;

			baos.write(header_packet.serialize());
			baos.write(header.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();
	}

	// 转换模式控制
	public static byte[] createVideoModePack(int deviceId, byte channelId,
			short reserve, int mode, int packet_seq) {
		// Builds a type 0x01AF packet that sets the video mode for one channel. It carries the
		// device id, the channel, a reserve short and the mode.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x01AF;
		header.tlv_len = (short) _TLV_V_VideoModeRequest.GetStructSize();

		_TLV_V_VideoModeRequest videoRequest = new _TLV_V_VideoModeRequest();

		videoRequest.deviceId = deviceId;

		videoRequest.channel = channelId;

		videoRequest.reserve = reserve;
		videoRequest.mode = mode;

		int packet_length = TLV_HEADER.GetStructSize()
				+ _TLV_V_VideoModeRequest.GetStructSize() + 4;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();
		header_packet.packet_length = packet_length;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(header.serialize());
			baos.write(videoRequest.serialize());
			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	// 报警控制
	public static byte[] createAlarmConfiPack(int deviceId, byte channelId,
			byte command, byte mode, int packet_seq) {
		// Builds a type 0x0155 alarm control with _TLV_V_AlarmControl from the device, channel,
		// command and mode. The reserve byte that createAlarmControlPack sends is not set here.
		TLV_HEADER header = new TLV_HEADER();
		header.tlv_type = 0x0155;
		header.tlv_len = (short) _TLV_V_AlarmControl.GetStructSize();
		_TLV_V_AlarmControl alarmControl = new _TLV_V_AlarmControl();

		alarmControl.deviceId = deviceId;
		alarmControl.channel = channelId;
		alarmControl.command = command;
		alarmControl.mode = mode;

		int packet_length = TLV_HEADER.GetStructSize()
				+ _TLV_V_AlarmControl.GetStructSize() + 4;

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataOutputStream baos = new DataOutputStream(os);

		OwspPacketHeader header_packet = new OwspPacketHeader();
		header_packet.packet_length = packet_length;
		header_packet.packet_seq = packet_seq;

		try {
			baos.write(header_packet.serialize());
			baos.write(header.serialize());
			baos.write(alarmControl.serialize());

			os.close();
			baos.close();
		} catch (IOException e) {
			return null;
		}

		return os.toByteArray();

	}

	/**
	 * Splits on a literal delimiter, unlike String.split, which takes a regular expression in
	 * which "|" is special. Empty pieces are kept, so "a||b|" gives "a", "", "b", "". Text without
	 * the delimiter gives one element, and a null argument gives null.
	 */
	public static String[] split(String strObj, String delim) {
		if (strObj == null || delim == null) {
			return null;
		}
		ArrayList<String> outList = new ArrayList<String>();
		while (true) {
			// Each pass takes the text before the first delimiter and then drops that text
			// together with the delimiter. When no delimiter is left, the remainder is added as
			// the last piece.
			int iIndex = strObj.indexOf(delim);
			if (iIndex == -1) {
				outList.add(strObj);
				break;
			}
			outList.add(strObj.substring(0, iIndex));
			strObj = strObj.substring(iIndex + delim.length());
		}
		return outList.toArray(new String[] {});
	}
}
