package com.sydefen.comm;

import java.io.IOException;

/**
 * The TLV block header for this package's sessions; the layout is com.video.h264.TLV_HEADER's.
 */
class TLV_HEADER extends com.video.h264.TLV_HEADER {

    public static TLV_HEADER deserialize(byte[] buffer, int offset) throws IOException {
        com.video.h264.TLV_HEADER read = com.video.h264.TLV_HEADER.deserialize(buffer, offset);
        TLV_HEADER data = new TLV_HEADER();
        data.tlv_type = read.tlv_type;
        data.tlv_len = read.tlv_len;
        return data;
    }
}
