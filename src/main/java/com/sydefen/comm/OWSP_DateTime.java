/*
 * Holds a date and time as separate integer fields and turns it into a 28-byte record. Each field
 * becomes 4 bytes through MyUtil.int2bytes and ChangeByteOrder.
 */
package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class OWSP_DateTime {
	int m_year;
	
	/**
	 * 1-12
	 */
	int m_month;
	
	/**
	 * 1-31
	 */
	int m_day;
	
	int m_hour;
	
	int m_minute;
	
	int m_second;
	
	int m_microsecond;
    
    public static int GetStructSize()
    {
    	return 28;
    }
    
    /**
     * Microsecond is written first, then year through second, which is not the field declaration
     * order. Seven fields of 4 bytes give the 28 that GetStructSize returns, so the two must
     * change together.
     */
    public byte[] serialize() throws IOException {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        dos.write(util.ChangeByteOrder(util.int2bytes(m_microsecond),4), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes(m_year),4), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes(m_month),4), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes(m_day),4), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes(m_hour),4), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes(m_minute),4), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes(m_second),4), 0, 4);
        baos.close();
        dos.close();
        return baos.toByteArray();  
    }  
}
