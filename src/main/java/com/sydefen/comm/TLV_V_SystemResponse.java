/*
 * Decodes the 44-byte system settings block in the field order TLV_V_System writes, starting
 * length bytes into the given buffer.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_SystemResponse {
	int deviceId;
    byte[] deviceName = new byte[32];

    //! HDD overwrite
    byte hdOverwrite;
    byte videoFormat;
    byte language;
    byte dateFormat;
    byte timeFormat;
    byte[] reserve = new byte[3];    
    public static TLV_V_SystemResponse deserialize(byte[] buffer, int length) throws IOException {

	    ByteArrayInputStream in = new ByteArrayInputStream(buffer);
	    DataInputStream dis = new DataInputStream(in);
	    TLV_V_SystemResponse res = new TLV_V_SystemResponse();
	    MyUtil util = new MyUtil();
	
	    // skip the leading bytes before the struct
	    dis.read(buffer, 0, length);
	    
	    // The skip above reads buffer's own leading bytes back into place, so the buffer stays
	    // unchanged and the stream is left at the struct start.
	    byte[] temp = new byte[4];
	    dis.read(temp, 0, 4);
	    // No ChangeByteOrder step is applied here; the resulting byte order is whatever bytes2int
	    // produces.
	    res.deviceId = util.bytes2int(temp);
	    dis.read(res.deviceName, 0, 32);
	    res.hdOverwrite = dis.readByte();
	    res.videoFormat = dis.readByte();
	    res.language = dis.readByte();
	    res.dateFormat = dis.readByte();
	    res.timeFormat = dis.readByte();
	    // Near the buffer end, the read calls return fewer bytes or -1 without error, while
	    // readByte throws EOFException.
	    dis.read(res.reserve, 0, 3);
	
	    in.close();
	    dis.close();
	    return res;
	}
    
    public static int GetStructSize()
    {
    	return 44;
    }
}
