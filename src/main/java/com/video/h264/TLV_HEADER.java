package com.video.h264;

import java.io.IOException;

/**
 * Header of one TLV block inside a packet: u16 type and u16 value length, both little-endian
 * like every other field inside a packet.
 */
public class TLV_HEADER {
    public short tlv_type;
    /** Length of the value that follows, read as unsigned. */
    public int tlv_len;

    public static int GetStructSize() {
        return 4;
    }

    public byte[] serialize() throws IOException {
        return new byte[] {
                (byte) tlv_type, (byte) (tlv_type >> 8),
                (byte) tlv_len, (byte) (tlv_len >> 8) };
    }

    public static TLV_HEADER deserialize(byte[] buffer, int offset) throws IOException {
        if (buffer == null || offset < 0 || offset + 4 > buffer.length) {
            throw new IOException("TLV header out of range");
        }
        TLV_HEADER data = new TLV_HEADER();
        data.tlv_type = (short) ((buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8));
        data.tlv_len = (buffer[offset + 2] & 0xff) | ((buffer[offset + 3] & 0xff) << 8);
        return data;
    }
}
