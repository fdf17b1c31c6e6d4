/*
 * Encodes the phone's identity block as 36 bytes: the 16-byte equipmentIdentity, the 16-byte
 * equipmentOS, then the four reserve bytes, copied as they are with no byte-order change.
 * GetStructSize returns the same 36.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_PhoneInfoRequest {
	/**
	 * 设备唯一码
	 */
	byte[] equipmentIdentity = new byte[16];

	/**
	 * 系统类型
	 */
	byte[] equipmentOS = new byte[16];

	/**
	 * 保留1
	 */
	byte reserve1;

	/**
	 * 保留2
	 */
	byte reserve2;

	/**
	 * 保留3
	 */
	byte reserve3;

	/**
	 * 保留4
	 */
	byte reserve4;

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		DataOutputStream dos = new DataOutputStream(bos);

		// Each array must hold at least 16 bytes, or write throws IndexOutOfBoundsException. Bytes
		// beyond the sixteenth are not written.
		dos.write(equipmentIdentity, 0, 16);
		dos.write(equipmentOS, 0, 16);
		dos.writeByte(reserve1);
		dos.writeByte(reserve2);
		dos.writeByte(reserve3);
		dos.writeByte(reserve4);
		bos.close();
		dos.close();

		return bos.toByteArray();
	}

	public static int GetStructSize() {
		int size = 0;
		size += 16;// equipmentIdentity[16];
		size += 16;// equipmentOS[16];
		size += 1;// reserve1
		size += 1;// reserve2
		size += 1;// reserve3
		size += 1;// reserve4
		return size;
	}

}
