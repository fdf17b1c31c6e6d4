/*
 * Decodes the 24-byte video encoder block in the field order TLV_V_VideoEncode writes, starting
 * length bytes into the buffer. Multi-byte values come from bytes2int and bytes2short with no
 * ChangeByteOrder step.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_VideoEncodeResponse {
	int deviceId;
	byte  channel;
	byte[] reserve = new byte[3];
	
	int codec;
	int bitrate;
	short width;
	short height;
	byte framerate;
	byte colorDepth;
	byte frameInterval;
	byte videoreserve;
	
	public static TLV_V_VideoEncodeResponse deserialize(byte[] buffer, int length) throws IOException {

		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
	    DataInputStream dis = new DataInputStream(in);
	    TLV_V_VideoEncodeResponse res = new TLV_V_VideoEncodeResponse();
	    MyUtil util = new MyUtil();
	
	    // skip the leading bytes before the struct
	    dis.read(buffer, 0, length);
	    
	    // The skip above reads buffer's own leading bytes back into place, so the buffer is
	    // unchanged and the stream sits at the struct start.
	    byte[] temp = new byte[4];
	    dis.read(temp, 0, 4);
	    res.deviceId = util.bytes2int(temp);
	    
	    res.channel = dis.readByte();
	    dis.read(res.reserve, 0, 3);
	    
	    dis.read(temp, 0, 4);
	    res.codec = util.bytes2int(temp);
	    
	    dis.read(temp, 0, 4);
	    res.bitrate = util.bytes2int(temp);
	    
	    // temp is reused: for width and height only its first two bytes are refreshed, and the
	    // other two still hold bytes from bitrate.
	    dis.read(temp, 0, 2);
	    res.width = util.bytes2short(temp);
	    
	    dis.read(temp, 0, 2);
	    res.height = util.bytes2short(temp);
	    res.framerate = dis.readByte();
	    res.colorDepth = dis.readByte();
	    res.frameInterval = dis.readByte();
	    res.videoreserve = dis.readByte();
	    
	    in.close();
	    dis.close();
	    return res;
	}
	
	public static int GetStructSize()
    {
    	// Equals the bytes consumed after the skip: 4 + 1 + 3 + 4 + 4 + 2 + 2 + 4 = 24.
    	return 24;
    }
}
