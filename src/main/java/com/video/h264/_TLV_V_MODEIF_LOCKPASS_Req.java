/*
 * Builds the 32-byte password change body by writing the old and then the new password block.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Lock password change request (TLV 440): old_lockPwd[16], new_lockPwd[16] NUL-padded; 32 bytes.
 */
class _TLV_V_MODEIF_LOCKPASS_Req {
    byte[] old_lockPwd = new byte[16];
    byte[] new_lockPwd = new byte[16];

    public static int GetStructSize() {
        return 32;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        // Each array must hold at least 16 bytes; only the first 16 are written, so longer
        // passwords are cut.
        dos.write(old_lockPwd, 0, 16);
        dos.write(new_lockPwd, 0, 16);
        dos.close();
        return baos.toByteArray();
    }
}
