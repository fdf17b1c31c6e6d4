/*
 * Thin JNI wrapper over a native echo routine. The constructor registers a weak reference to
 * itself with native code, and init, echo and release forward to native methods. echo returns null
 * without a native call when either array is null or empty.
 */
package com.zenratro.audioprocessing;

import java.lang.ref.WeakReference;

public class Speexdsp {
	private final native int native_setup(Object object);
	private final native int native_init(int framesize, int time, int rate);
	private final native byte[] native_echo(byte[] record, byte[] play);
	private final native void native_release();
	
	public Speexdsp(){
		native_setup(new WeakReference<Speexdsp>(this));
	}
	
	public void release(){
		native_release();
	}
	
	public int init(int framesize, int time, int rate){
		return native_init(framesize, time, rate);
	}
	
	public byte[] echo(byte[] record, byte[] play){
		if(record == null || record.length == 0)
			return null;
		if(play == null || play.length == 0)
			return null;
		return native_echo(record, play);
	}
	
	private long mNativeInJavaObj; //pointer of jni
}
