/*
 * Builds the 28-byte request that opens a talk session: a device id, an action byte with three
 * reserve bytes, then the audio format as two 4-byte ints and six shorts. Each number is turned
 * into bytes with int2bytes or short2bytes and reordered by ChangeByteOrder before it is written,
 * so the output follows the declared field order with no padding.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_TalkRequest {
	int deviceId;
    byte action;
    byte[] reserve = new byte[3];
    
    int samplesPerSecond;
    int audiobitrate;
    short waveFormat;
    short channelNumber;
    short blockAlign;
    short bitsPerSample;
    short frameInterval;
    short audioreserve;
    
    public byte[] serialize() throws IOException
    {
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(out);
    	MyUtil util = new MyUtil();
    	dos.write(util.ChangeByteOrder(util.int2bytes(deviceId),4), 0, 4);
    	dos.writeByte(action);
   	 	// Exactly 3 reserve bytes are written, which places the audio fields 8 bytes in.
   	 	dos.write(reserve, 0, 3);
   	 	 
   	 	dos.write(util.ChangeByteOrder(util.int2bytes(samplesPerSecond),4), 0, 4);
   	 	dos.write(util.ChangeByteOrder(util.int2bytes(audiobitrate),4), 0, 4);
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(waveFormat), 2), 0, 2);
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(channelNumber), 2), 0, 2); 	 	
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(blockAlign), 2), 0, 2);
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(bitsPerSample), 2), 0, 2);
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(frameInterval), 2), 0, 2);
   	 	// Closing the ByteArrayOutputStream has no effect on its contents, so toByteArray still
   	 	// returns everything written.
   	 	dos.write(util.ChangeByteOrder(util.short2bytes(audioreserve), 2), 0, 2); 	
    	out.close();
      	dos.close();
      	
  	    return out.toByteArray();
    }
    
    public static int GetStructSize()
    {
    	// 4 + 1 + 3 + 2 × 4 + 6 × 2 = 28.
    	return 28;
    }
}
