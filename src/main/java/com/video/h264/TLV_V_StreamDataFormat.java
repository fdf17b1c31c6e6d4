/*
 * Decodes a 40-byte stream format block starting at offset start. A video section (channels, data
 * type, codec id, bitrate, size, frame rate, colour depth, frame interval) is followed by an audio
 * section (sample rate, bitrate, wave format, channel count, block align, bits per sample, frame
 * interval). Integers go through MyUtil.bytes2int and shorts through MyUtil.bytes2short, both
 * reading from one shared buffer.
 */
package com.video.h264;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class TLV_V_StreamDataFormat {

	byte videoChannel;
	byte audioChannel;
	byte dataType ;
	byte reserve ;
	int codecId ;
	int videobitrate ;
	short width ;
	short height ;
	byte framerate ;
	byte colorDepth ;
	byte videoframeInterval ;
	byte videoreserve ;
	int samplesPerSecond ;
	int audiobitrate ;
	short waveFormat ;
	short channelNumber ;
	short blockAlign ;
	short bitsPerSample ;
	short audioframeInterval ;
	short audioreserve ;
	
	TLV_V_StreamDataFormat()
	{
	}
	
	public static TLV_V_StreamDataFormat deserialize(byte[] data,int start) throws IOException
	{
		// Bounding the stream at start lets the fields be read directly, with no skip step.
		ByteArrayInputStream bais= new ByteArrayInputStream(data,start,data.length-start);
		DataInputStream dis=new DataInputStream(bais);
		TLV_V_StreamDataFormat response=new TLV_V_StreamDataFormat();
		MyUtil m = new MyUtil();	

		// Shared by every multi-byte field: a 2-byte read fills only indexes 0 and 1, and
		// bytes2short still receives the whole 4-byte array.
		byte[] inData=new byte[4];
		
		response.videoChannel = dis.readByte();
		response.audioChannel = dis.readByte();
		response.dataType = dis.readByte();
		response.reserve = dis.readByte();
		
		// If the stream ends early, read returns -1 and leaves inData unchanged, so the field
		// takes the previous buffer contents instead of failing.
		dis.read(inData, 0, 4);
		response.codecId= m.bytes2int(inData);
		
		dis.read(inData, 0, 4);
		response.videobitrate= m.bytes2int(inData);
		
		dis.read(inData, 0, 2);
		response.width=m.bytes2short(inData);
		
		dis.read(inData, 0, 2);
		response.height= m.bytes2short(inData);
		
		response.framerate=dis.readByte();
		response.colorDepth=dis.readByte();
		response.videoframeInterval=dis.readByte();
		response.videoreserve=dis.readByte();

		// The audio section starts at byte 20: 4 channel and type bytes + 4 codec + 4 bitrate + 2
		// + 2 size + 4 video bytes.
		dis.read(inData, 0, 4);
		response.samplesPerSecond = m.bytes2int(inData);
		dis.read(inData, 0, 4);
		response.audiobitrate = m.bytes2int(inData);
		dis.read(inData, 0, 2);
		response.waveFormat = m.bytes2short(inData);
		dis.read(inData, 0, 2);
		response.channelNumber = m.bytes2short(inData);
		dis.read(inData, 0, 2);
		response.blockAlign = m.bytes2short(inData);
		dis.read(inData, 0, 2);
		response.bitsPerSample = m.bytes2short(inData);
		dis.read(inData, 0, 2);
		response.audioframeInterval = m.bytes2short(inData);
		dis.read(inData, 0, 2);
		response.audioreserve = m.bytes2short(inData);
		bais.close();
		dis.close();
		return response;
	}
	public static int GetStructSize()
	{
		// The video part is 4+4+4+2+2+4 = 20 bytes, and the audio part is 4+4+6*2 = 20 bytes.
		return 40;
	}
}
