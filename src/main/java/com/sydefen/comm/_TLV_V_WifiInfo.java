/*
 * Reads one 68-byte network entry: two 32-byte NUL-padded text fields, then a little-endian int
 * level at offset 64. The whole entry is bounds-checked first.
 */
package com.sydefen.comm;

import java.io.IOException;

/**
 * One network in a Wi-Fi search reply: name[32], ssid[32] NUL-padded, i32 level (LE); 68 bytes.
 */
class _TLV_V_WifiInfo {
    String name;
    String ssid;
    int level;

    public static int GetStructSize() {
        return 68;
    }

    public static _TLV_V_WifiInfo deserialize(byte[] buffer, int offset) throws IOException {
        if (buffer == null || offset < 0 || offset + GetStructSize() > buffer.length) {
            throw new IOException("_TLV_V_WifiInfo out of range");
        }
        _TLV_V_WifiInfo data = new _TLV_V_WifiInfo();
        data.name = cString(buffer, offset, 32);
        data.ssid = cString(buffer, offset + 32, 32);
        data.level = le32(buffer, offset + 64);
        return data;
    }

    /**
     * Example: bytes C4 FF FF FF give -60.
     */
    private static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
    }

    /**
     * Text ends at the first NUL or after n bytes, whichever comes first; a field with no NUL
     * yields all 32 bytes. Bytes are decoded in the platform default charset.
     */
    private static String cString(byte[] b, int o, int n) {
        int end = o;
        while (end < o + n && b[end] != 0) {
            end++;
        }
        return new String(b, o, end - o);
    }
}
