/*
 * Decodes the 12-byte header that describes a video frame, starting length bytes into the buffer.
 * The fields are a channel id, a reserve byte, a checksum short, then frame index and time ints.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_VideoFrameInfo {
	byte  channelId;
	byte reserve;
	short checksum;
	int frameIndex;
	int time;
	public static TLV_V_VideoFrameInfo deserialize(byte[] buffer, int length) throws IOException {

		ByteArrayInputStream in = new ByteArrayInputStream(buffer);
	    DataInputStream dis = new DataInputStream(in);
	    TLV_V_VideoFrameInfo res = new TLV_V_VideoFrameInfo();
	    MyUtil util = new MyUtil();
	
	    // skip the leading bytes before the struct
	    dis.read(buffer, 0, length);
	    
	    // temp is sized for the ints; the 2-byte checksum read fills only its first half.
	    byte[] temp = new byte[4];
	    res.channelId = dis.readByte();
	    res.reserve = dis.readByte();
	   
	    dis.read(temp, 0, 2);
	    res.checksum = util.bytes2short(temp);
	    
	    dis.read(temp, 0, 4);
	    res.frameIndex = util.bytes2int(temp);
	    
	    dis.read(temp, 0, 4);
	    res.time = util.bytes2int(temp);
	   		    
	    in.close();
	    dis.close();
	    return res;
	}
	    
    public static int GetStructSize()
    {
    	// 1 + 1 + 2 + 4 + 4 = 12.
    	return 12;
    }
}
