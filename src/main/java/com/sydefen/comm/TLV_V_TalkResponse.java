/*
 * Decodes the 26-byte reply to a talk request: a result code, then the audio format the device
 * reports. That format is laid out like the audio part of TLV_V_TalkRequest, followed by one extra
 * reserve short. Reading begins length bytes into the buffer.
 */
package com.sydefen.comm;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_TalkResponse {
	short result;    
    int  samplesPerSecond;
    int  audiobitrate;
    short waveFormat;
    short channelNumber;
    short blockAlign;
    short bitsPerSample;
    short frameInterval;
    short audioreserve;
    short reserve;
    public static TLV_V_TalkResponse deserialize(byte[] buffer, int length) throws IOException {

    	ByteArrayInputStream in = new ByteArrayInputStream(buffer);
        DataInputStream dis = new DataInputStream(in);

        TLV_V_TalkResponse res = new TLV_V_TalkResponse();
        MyUtil util = new MyUtil();

        // skip the leading bytes before the struct
        dis.read(buffer, 0, length);
        
        // result takes 4 bytes of the stream even though the field is a short; bytes2short
        // receives the whole 4-byte array, and the next read starts 4 bytes on.
        byte[] temp = new byte[4];
        dis.read(temp, 0, 4);
        res.result = util.bytes2short(temp);
        
        dis.read(temp, 0, 4);
        res.samplesPerSecond = util.bytes2int(temp);
        
        dis.read(temp, 0, 4);
        res.audiobitrate = util.bytes2int(temp);
        
        // temp stays 4 bytes long, so each 2-byte read below fills only its first two slots, and
        // the last two keep bytes from the audiobitrate read.
        dis.read(temp, 0, 2);
        res.waveFormat = util.bytes2short(temp);
        
        dis.read(temp, 0, 2);
        res.channelNumber = util.bytes2short(temp);
        
        dis.read(temp, 0, 2);
        res.blockAlign = util.bytes2short(temp);
        
        dis.read(temp, 0, 2);
        res.bitsPerSample = util.bytes2short(temp);
               
        dis.read(temp, 0, 2);
        res.frameInterval = util.bytes2short(temp);
               
        dis.read(temp, 0, 2);
        res.audioreserve = util.bytes2short(temp);
        
        dis.read(temp, 0, 2);
        res.reserve = util.bytes2short(temp);
        
        in.close();
        dis.close();
        return res;
	}
    
    public static int GetStructSize()
    {
    	// 4 for result, 4 + 4 for the ints and 7 × 2 for the shorts: 26.
    	return 26;
    }
}
