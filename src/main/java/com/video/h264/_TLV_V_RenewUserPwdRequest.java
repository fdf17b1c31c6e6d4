/*
 * Builds the 64-byte user password change body, writing name, old and new password in that order.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * User password change request (TLV 449): name[32], oldpwd[16], newpwd[16] NUL-padded; 64 bytes.
 */
class _TLV_V_RenewUserPwdRequest {
    byte[] name = new byte[32];
    byte[] oldpwd = new byte[16];
    byte[] newpwd = new byte[16];

    public static int GetStructSize() {
        return 64;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        // Only the first 32, 16 and 16 bytes are written, so each array must be at least that long
        // and longer text is cut.
        dos.write(name, 0, 32);
        dos.write(oldpwd, 0, 16);
        dos.write(newpwd, 0, 16);
        dos.close();
        return baos.toByteArray();
    }
}
