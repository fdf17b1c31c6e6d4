/*
 * Decodes a 4-byte version, major then minor, from the given buffer.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_VersionInfoReponse {
	short versionMajor;
	short versionMinor;
	public static TLV_V_VersionInfoReponse deserialize(byte[] buffer, int offset) throws IOException {

    	// Here the second argument is an offset rather than a skip length. The stream is opened
    	// over buffer from offset to its end, so no skip read is needed and nothing is written
    	// into buffer.
    	ByteArrayInputStream in = new ByteArrayInputStream(buffer, offset, buffer.length - offset);
        DataInputStream dis = new DataInputStream(in);

        TLV_V_VersionInfoReponse res = new TLV_V_VersionInfoReponse();
        MyUtil util = new MyUtil();

        byte[] temp = new byte[2];
        dis.read(temp, 0, 2);
        res.versionMajor = util.bytes2short(temp);

        dis.read(temp, 0, 2);
        res.versionMinor = util.bytes2short(temp);

        in.close();
        dis.close();
        return res;
	}
	
	public static int GetStructSize()
    {
    	return 4;
    }
}
