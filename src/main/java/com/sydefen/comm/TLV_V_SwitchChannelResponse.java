/*
 * Decodes a 4-byte reply to a channel switch: a 2-byte result, then the current channel and one
 * reserve byte. Reading starts length bytes into the given buffer.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SwitchChannelResponse {
	short result;
    byte currentChannel;
    byte reserve;
    public static TLV_V_SwitchChannelResponse deserialize(byte[] buffer, int length) throws IOException {

    	ByteArrayInputStream in = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(in);

        TLV_V_SwitchChannelResponse res = new TLV_V_SwitchChannelResponse();
        MyUtil util = new MyUtil();

        // skip the leading bytes before the struct
        dis.read(buffer, 0, length);
        
        // The skip above reads the leading bytes back into the same positions of buffer, so the
        // buffer is unchanged and the stream now sits at the struct start. If fewer than length +
        // 4 bytes exist, read returns short or -1 silently, but readByte throws EOFException.
        byte[] temp = new byte[2];
        dis.read(temp, 0, 2);
        res.result = util.bytes2short(temp);
        res.currentChannel = dis.readByte();
        res.reserve = dis.readByte();

        in.close();
        dis.close();
        return res;
	}
    
    public static int GetStructSize()
    {
    	// 2 + 1 + 1 bytes, matching what deserialize consumes.
    	return 4;
    }
}
