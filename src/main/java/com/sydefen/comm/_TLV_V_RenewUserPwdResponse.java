/*
 * Reads the 4-byte password change reply as two little-endian shorts after a bounds check.
 */
package com.sydefen.comm;

import java.io.IOException;

/**
 * Reply to the user password change request (TLV 450): i16 result, i16 reserve (LE); 4 bytes.
 */
class _TLV_V_RenewUserPwdResponse {
    short result;
    short reserve;

    public static int GetStructSize() {
        return 4;
    }

    public static _TLV_V_RenewUserPwdResponse deserialize(byte[] buffer, int offset) throws IOException {
        // The check rejects null, a negative offset or fewer than 4 bytes left, throwing
        // IOException.
        if (buffer == null || offset < 0 || offset + GetStructSize() > buffer.length) {
            throw new IOException("_TLV_V_RenewUserPwdResponse out of range");
        }
        _TLV_V_RenewUserPwdResponse data = new _TLV_V_RenewUserPwdResponse();
        // Byte offset is the low byte; the cast to short turns FF FF into -1.
        data.result = (short) ((buffer[offset] & 0xff) | ((buffer[offset + 1] & 0xff) << 8));
        data.reserve = (short) ((buffer[offset + 2] & 0xff) | ((buffer[offset + 3] & 0xff) << 8));
        return data;
    }
}
