/*
 * Holds an RGB byte buffer, a Bitmap and a one-byte id with getters and setters. No conversion
 * happens here, and the references passed in are stored as given.
 */
package com.dorberio.adapter;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class RGBBitmap {

	ByteBuffer mRGBBuffer;
	Bitmap mMap;
	byte mMapId;
	
	public RGBBitmap(ByteBuffer rgbBuffer,Bitmap rgbMap,byte mapId){
		mRGBBuffer = rgbBuffer;
		mMap = rgbMap;
		mMapId = mapId;
	}
	
	public ByteBuffer getRGBBuffer() {
		return mRGBBuffer;
	}
	
	public void setRGBBuff(ByteBuffer rgbBuff) {
		mRGBBuffer = rgbBuff;
	}
	
	public Bitmap getRGBMap() {
		return mMap;
	}
	
	public byte getMapId() {
		return mMapId;
	}
	
	public void setMap(Bitmap rgbMap) {
		mMap = rgbMap;
	}
	
	public void setMapId(byte mapId) {
		mMapId = mapId;
	}
}
