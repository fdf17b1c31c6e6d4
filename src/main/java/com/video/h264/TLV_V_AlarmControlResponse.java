// Moved here from com.sydefen.comm (left out there), beside its only caller EyeProtocolPacker/Parser.
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AlarmControlResponse {
    short   result;     // operation result
    short   reserve;    // reserve

    /**
     * Reads result then reserve, 2 bytes each, starting len bytes into body. body needs len + 4
     * bytes, and len must not exceed body.length.
     */
    public static TLV_V_AlarmControlResponse deserialize(byte[] body, int len) throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        DataInputStream      dis  = new DataInputStream(bais);
        TLV_V_AlarmControlResponse tlv = new TLV_V_AlarmControlResponse();
        MyUtil  mu       = new MyUtil();
        byte[]  buffmore = new byte [2];

        // skip the first len bytes to reach the value
        dis.read(body, 0, len);
        dis.read(buffmore, 0, 2);
        tlv.result   = mu.bytes2short(buffmore);
        dis.read(buffmore, 0, 2);
        tlv.reserve  = mu.bytes2short(buffmore);
        bais.close();
        dis.close();
        return tlv;
    }

    public static int GetStructSize()
    {
        return 4;
    }
}
