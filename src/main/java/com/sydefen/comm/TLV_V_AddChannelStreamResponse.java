/*
 * Parses a 10-byte add-channel-stream response: a 2-byte result, a 4-byte channel mask and 4
 * reserved bytes.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_AddChannelStreamResponse {
    /**
     * 请求返回的结果 0-2 字节
     */
	short result;
    
    /**
     * 添加该通道后视频播放流的通道掩码 2-6 字节
     */
    int currentChannelMask;
    
    /**
     * 保留 6-10字节
     */
    int reserve;
    
    public static int GetStructSize()
    {
    	return 10;
    }
    
    public static TLV_V_AddChannelStreamResponse deserialize(byte[] buffer,int offset) throws IOException {  
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);  
        DataInputStream dis = new DataInputStream(bais);  
        TLV_V_AddChannelStreamResponse data = new TLV_V_AddChannelStreamResponse();
        MyUtil util = new MyUtil();
        // Moves the stream past offset bytes by copying them onto themselves. The 4-byte scratch
        // array is reused, and the read for result fills only its first two bytes. No
        // ChangeByteOrder is applied, unlike the packet_length field of OwspPacketHeader.
        dis.read(buffer, 0, offset);
        byte buffer1[] = new byte[4];
        dis.read(buffer1, 0, 2);
        data.result = util.bytes2short(buffer1);
        dis.read(buffer1, 0, 4);
        data.currentChannelMask = util.bytes2int(buffer1);
        dis.read(buffer1, 0, 4);
        data.reserve = util.bytes2int(buffer1);
        bais.close();  
        dis.close(); 
        return data;
    }  
}
