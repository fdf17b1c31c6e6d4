/*
 * Packs a 36-byte record: the 16-byte equipmentIdentity and equipmentOS arrays are copied as they
 * are, followed by four reserve bytes. Every field is a byte or a byte array, so no MyUtil
 * conversion is needed.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PhoneInfoRequest {

	byte[] equipmentIdentity = new byte[16];
	byte[] equipmentOS = new byte[16];
	byte reserve1;
	byte reserve2;
	byte reserve3;
	byte reserve4;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		DataOutputStream oStream = new DataOutputStream(bStream);
		oStream.write(equipmentIdentity, 0, 16);
		oStream.write(equipmentOS, 0, 16);
		oStream.writeByte(reserve1);
		oStream.writeByte(reserve2);
		oStream.writeByte(reserve3);
		oStream.writeByte(reserve4);
		bStream.close();
		oStream.close();
		return bStream.toByteArray();
	}

	public static int GetStructSize() {
		return 36;
	}
}
