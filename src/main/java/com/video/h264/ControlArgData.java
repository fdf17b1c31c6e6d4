/*
 * Holds four integer control arguments and serializes them into a fixed 16-byte block, converting
 * each value with MyUtil.int2bytes and then ChangeByteOrder.
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ControlArgData {
    int arg1;
    int arg2;
    int arg3;
    int arg4;
    
    /**
     * Writes arg1 to arg4 in field order and takes only the first four bytes of each converted
     * value, so the result length matches GetStructSize.
     */
    public byte[] serialize() throws IOException
    {
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream oos = new DataOutputStream(bos);
        MyUtil mu = new MyUtil();
        byte[] temp=null;
        temp = mu.int2bytes(this.arg1);
        temp = mu.ChangeByteOrder(temp,4);
        oos.write(temp, 0, 4);
        temp = mu.int2bytes(this.arg2);
        temp = mu.ChangeByteOrder(temp,4);
        oos.write(temp, 0, 4);
        temp = mu.int2bytes(this.arg3);
        temp = mu.ChangeByteOrder(temp,4);
        oos.write(temp, 0, 4);
        temp = mu.int2bytes(this.arg4);
        temp = mu.ChangeByteOrder(temp,4);
        oos.write(temp, 0, 4);

        bos.close();
        oos.close();
        // Return the byte array
        return bos.toByteArray();
    }
    
    /**
     * Four fields of 4 bytes each; this must change together with serialize.
     */
    public static  int GetStructSize() 
	{
		return 4 * 4;
	}
}
