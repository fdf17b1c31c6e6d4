/*
 * Builds and parses an 8-byte packet header that holds a body length and a sequence number of 4
 * bytes each.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 包头
 *
 */
class OwspPacketHeader {
	/**
	 * 包体长度 0-4 字节
	 */
    int packet_length;
    
    /**
     * 4-8字节
     * 当前报文序号
     */
    int packet_seq;
    
    
    public static int GetStructSize()
    {
    	return 8;
    }
    
    /**
     * Only packet_seq goes through ChangeByteOrder. packet_length is written exactly as int2bytes
     * returns it, so the two fields are laid out differently.
     */
    public byte[] serialize() throws IOException {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil util = new MyUtil();
        dos.write(util.int2bytes(packet_length), 0, 4);
        dos.write(util.ChangeByteOrder(util.int2bytes(packet_seq),4), 0, 4);
        baos.close();
        dos.close();
        return baos.toByteArray();  
    }  
    
    /**
     * The first read only moves the stream past offset bytes, copying them onto themselves in
     * buffer. Here packet_length gets ChangeByteOrder and packet_seq does not, the reverse of
     * serialize.
     */
    public static OwspPacketHeader deserialize(byte[] buffer,int offset) throws IOException {  
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);  
        DataInputStream dis = new DataInputStream(bais);  
        OwspPacketHeader data = new OwspPacketHeader();
        MyUtil util = new MyUtil();
        dis.read(buffer, 0, offset);
        byte buffer1[] = new byte[4];
        dis.read(buffer1, 0, 4);
        data.packet_length = util.bytes2int(util.ChangeByteOrder(buffer1,4));
        dis.read(buffer1, 0, 4);
        data.packet_seq = util.bytes2int(buffer1);
        bais.close();  
        dis.close(); 
        return data;
    }  
}
