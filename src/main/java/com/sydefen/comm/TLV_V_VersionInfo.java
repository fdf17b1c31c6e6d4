/*
 * Encodes a protocol version as two shorts, major then minor, each reordered with ChangeByteOrder,
 * into 4 bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_VersionInfo {
	short versionMajor;
	short versionMinor;
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
      	DataOutputStream dos = new DataOutputStream(out);
      	MyUtil util = new MyUtil();
      	dos.write(util.ChangeByteOrder(util.short2bytes(versionMajor), 2), 0, 2);
      	dos.write(util.ChangeByteOrder(util.short2bytes(versionMinor), 2), 0, 2);
      	out.close();
      	dos.close();
      	
  	    return out.toByteArray();
	}
	
	 public static int GetStructSize()
	    {
	    	// 2 bytes each for major and minor.
	    	return 4;
	    }
}
