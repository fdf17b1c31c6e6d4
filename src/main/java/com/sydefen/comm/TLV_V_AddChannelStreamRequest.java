package com.sydefen.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TLV_V_AddChannelStreamRequest {
    /**
     * 请求的通道掩码 0-3 字节
     */
	int channelMask;
    
    /**
     * 数据类型，参照 OWSP_STREAMDATATYPE 4-5字节
     */
    byte dataType;

    /**
     * 
     * 保留 5-6字节
     */
    byte reserve;
    
    
    public static int GetStructSize()
    {
    	return 4;
    }
    
    public byte[] serialize() throws IOException {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        // The mask goes through ChangeByteOrder, then the two single bytes follow, six bytes in
        // all.
        dos.write(util.ChangeByteOrder(util.int2bytes(channelMask),4), 0, 4);
        // writeByte writes the low 8 bits.
        dos.writeByte(dataType);
        dos.writeByte(reserve);
        baos.close();
        dos.close();
        return baos.toByteArray();  
    }
}
