/*
 * Parses the 12-byte arm/disarm reply field by field, little-endian, after checking that the whole
 * struct lies inside buffer.
 */
package com.sydefen.comm;

import java.io.IOException;

/**
 * Reply to the alarm arm/disarm request (TLV 342): i16 result, i16 reserve, u32 status, u32 mode (LE); 12 bytes.
 */
class _TLV_V_AlarmControlResponse {
    short result;
    short reserve;
    int status;
    int mode;

    public static int GetStructSize() {
        return 12;
    }

    public static _TLV_V_AlarmControlResponse deserialize(byte[] buffer, int offset) throws IOException {
        // A short buffer or negative offset throws IOException before any byte is read.
        if (buffer == null || offset < 0 || offset + GetStructSize() > buffer.length) {
            throw new IOException("_TLV_V_AlarmControlResponse out of range");
        }
        _TLV_V_AlarmControlResponse data = new _TLV_V_AlarmControlResponse();
        // The low byte comes first, and the cast keeps the sign: bytes FF FF give -1.
        data.result = (short) ((buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8));
        data.reserve = (short) ((buffer[offset + 2] & 0xff) | ((buffer[offset + 3] & 0xff) << 8));
        data.status = le32(buffer, offset + 4);
        data.mode = le32(buffer, offset + 8);
        return data;
    }

    /**
     * Example: bytes 01 02 00 00 give 0x0201 = 513.
     */
    private static int le32(byte[] b, int o) {
        return (b[o] & 0xff) | ((b[o + 1] & 0xff) << 8) | ((b[o + 2] & 0xff) << 16) | ((b[o + 3] & 0xff) << 24);
    }
}
