/*
 * Reads only the little-endian entry count of a Wi-Fi search reply. The entries, 68 bytes each,
 * start at offset + 4 and are not read here.
 */
package com.sydefen.comm;

import java.io.IOException;

/**
 * Reply to the Wi-Fi search (TLV 434): u32 count (LE), followed by count _TLV_V_WifiInfo entries; 4 bytes.
 */
class _TLV_V_WifiSearchResponse {
    int count;

    public static int GetStructSize() {
        return 4;
    }

    public static _TLV_V_WifiSearchResponse deserialize(byte[] buffer, int offset) throws IOException {
        // Only the 4 count bytes are checked here.
        if (buffer == null || offset < 0 || offset + GetStructSize() > buffer.length) {
            throw new IOException("_TLV_V_WifiSearchResponse out of range");
        }
        _TLV_V_WifiSearchResponse data = new _TLV_V_WifiSearchResponse();
        // Signed int: a count of 3 means entries fill the next 204 bytes, while a top bit set
        // would read as negative.
        data.count = le32(buffer, offset);
        return data;
    }

    private static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
    }
}
