/*
 * Encodes one channel's video encoder settings into 24 bytes. The fields are the device id, a
 * channel byte, three reserve bytes, codec and bitrate ints, width and height shorts, then four
 * single bytes. Ints and shorts pass through int2bytes or short2bytes and then ChangeByteOrder;
 * bytes are written unchanged.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_VideoEncode {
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
	public byte[] serialize() throws IOException
    {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
     	DataOutputStream dos = new DataOutputStream(out);
     	
     	MyUtil util = new MyUtil();
     	dos.write(util.ChangeByteOrder(util.int2bytes(deviceId),4), 0, 4);
     	dos.writeByte(channel);
   	 	// The 3 reserve bytes keep codec at offset 8.
   	 	dos.write(reserve, 0, 3);
   	 	 
   	 	dos.write(util.ChangeByteOrder(util.int2bytes(codec),4), 0, 4);
   	 	dos.write(util.ChangeByteOrder(util.int2bytes(bitrate),4), 0, 4);
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(width), 2), 0, 2);
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(height), 2), 0, 2);   	 	
   	 	dos.writeByte(framerate);
   	 	dos.writeByte(colorDepth);
   	 	dos.writeByte(frameInterval);
   	 	// writeByte keeps only the low 8 bits of its argument.
   	 	dos.writeByte(videoreserve);
 	 	out.close();
    	dos.close();
    	
	    return out.toByteArray();
		     	 
    }
	public static int GetStructSize()
    {
    	// 4 + 1 + 3 + 4 + 4 + 2 + 2 + 4 × 1 = 24.
    	return 24;
    }
}
