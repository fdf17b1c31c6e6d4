package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Add-channel-stream request (TLV 0x160), moved here from com.sydefen.comm beside its only caller
 * EyeProtocolPacker: u32 channel mask (LE), u8 data type, u8 reserve = 6 bytes. The mask is a long
 * here, as the Packer computes it; only its low 32 bits go on the wire.
 */
class TLV_V_AddChannelStreamRequest {
    long channelMask;
    byte dataType;
    byte reserve;

    public static int GetStructSize() {
        return 6;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        dos.write(util.ChangeByteOrder(util.int2bytes((int) channelMask), 4), 0, 4);
        dos.writeByte(dataType);
        dos.writeByte(reserve);
        baos.close();
        dos.close();
        return baos.toByteArray();
    }
}
