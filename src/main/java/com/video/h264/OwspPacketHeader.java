package com.video.h264;

import java.io.IOException;

/**
 * Packet header of the device protocol: u32 packet_length big-endian (4 + all TLV bytes), then
 * u32 packet_seq little-endian. Same layout as com.sydefen.comm.OwspPacketHeader, which this
 * package cannot see.
 */
class OwspPacketHeader {
    int packet_length;
    int packet_seq;

    public static int GetStructSize() {
        return 8;
    }

    public byte[] serialize() throws IOException {
        MyUtil util = new MyUtil();
        byte[] out = new byte[8];
        System.arraycopy(util.int2bytes(packet_length), 0, out, 0, 4);
        System.arraycopy(util.ChangeByteOrder(util.int2bytes(packet_seq), 4), 0, out, 4, 4);
        return out;
    }

    public static OwspPacketHeader deserialize(byte[] buffer, int offset) throws IOException {
        if (buffer == null || offset < 0 || offset + 8 > buffer.length) {
            throw new IOException("packet header out of range");
        }
        MyUtil util = new MyUtil();
        OwspPacketHeader data = new OwspPacketHeader();
        byte[] b = new byte[4];
        System.arraycopy(buffer, offset, b, 0, 4);
        data.packet_length = util.bytes2int(util.ChangeByteOrder(b, 4));
        System.arraycopy(buffer, offset + 4, b, 0, 4);
        data.packet_seq = util.bytes2int(b);
        return data;
    }
}
