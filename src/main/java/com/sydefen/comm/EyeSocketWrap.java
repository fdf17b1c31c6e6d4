/*
 * Feeds bytes read from a socket into an EyeBuffer. When the buffer refuses them, writeRawData
 * keeps copies in a first-in, first-out queue and drains that queue first on later calls, which
 * keeps bytes in order. getSocketBuffer supplies a reusable read array, and clear releases the
 * buffer, array and queue, optionally closing the socket.
 */
package com.sydefen.comm;

import android.os.Handler;

import common.util.EyeBuffer;

import java.util.LinkedList;

public class EyeSocketWrap {
	/**
	 * Running byte total, used only by the add, get and clean read-length methods.
	 */
	private int debugReadLen = 0;

	
	private SourceIdent 	mIdent 				= null;
	private Handler 		mTransHandler 		= null;
	private EyeSocket 		mSocket 			= null;
	private EyeBuffer 		mRawBuffer 			= null;
	private byte[] 			mSocketBuffer 		= null;
	private LinkedList<byte[]> mRawDataStack 	= null;
	

	public EyeSocketWrap(SourceIdent ident, Handler transHandler, EyeBuffer rawBuffer, EyeSocket socket) {
		mIdent 			= ident;
		mTransHandler 	= transHandler;
		mRawBuffer 		= rawBuffer;
		mSocket 		= socket;
		mSocketBuffer 	= null;
	}
	
	public void addReadLen(int len) {
		debugReadLen += len;
	}
	
	public int getReadLen() {
		return debugReadLen;
	}
	
	public void cleanReadLen() {
		debugReadLen = 0;
	}
	
	public SourceIdent getIdent() {
		return mIdent;
	}
	
	public Handler getHandler() {
		return mTransHandler;
	}
	
	public EyeSocket getSocket() {
		return mSocket;
	}
	
	public void setSocket(EyeSocket socket) {
		mSocket = socket;
	}
	
	public boolean isSameIdent(SourceIdent ident) {
		return mIdent.isSameIdent(ident);
	}

	/**
	 * Reuses the current array when it holds at least size bytes; otherwise replaces it. Returns
	 * null only if the allocation throws an Exception.
	 */
	public byte[] getSocketBuffer(int size) {
		if (mSocketBuffer != null && mSocketBuffer.length >= size)
			return mSocketBuffer;
		
		try {
			mSocketBuffer = new byte[size];
			return mSocketBuffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void clear(boolean closeSocket) {
		if (mSocket != null && closeSocket) {
			mSocket.close(true);
		}
		
		// Without a buffer, writeRawData returns false from now on.
		mRawBuffer = null;
		mSocketBuffer = null;
		if (mRawDataStack != null)
			mRawDataStack.clear();
	}
	
	/**
	 * Returns true when the data is either appended or queued, and false after clear or when the
	 * buffer write throws. Queued chunks are retried oldest first; if any remain, the new data is
	 * queued behind them even when it would fit.
	 */
	public boolean writeRawData(byte[] data, int offset, int length) {
		if (mRawBuffer == null)
			return false;
		
		boolean stackFull = false;
		int stackSize = (mRawDataStack != null) ? mRawDataStack.size() : 0;
		
		for ( int i=0; i< stackSize; i++ ) {
			try {
				byte[] stackData = mRawDataStack.getFirst();
				if ( mRawBuffer.write(stackData, 0, stackData.length) ) {
					mRawDataStack.removeFirst();
				}
				else {
					stackFull = true;
					mRawBuffer.setNeedCompact(true);
					break;
				}
			} catch (Exception e) {
				// keep this entry queued and stop, so later data stays behind it
				stackFull = true;
				break;
			}
		}

		try {
			if (!stackFull == true) {
				if ( mRawBuffer.write(data,offset, length)) {
					return true;
				}
				else { // 追加到Buffer失败
					mRawBuffer.setNeedCompact(true);
				}
			}
		} catch (Exception e) {
			return false;
		}
		
		try {
			if (mRawDataStack == null) {
				mRawDataStack = new LinkedList<byte[]>();
			}
			
			// A copy is kept because the caller reuses its read array for the next read.
			byte[] dataItem = new byte[length];
			System.arraycopy(data, offset, dataItem, 0, length);
			mRawDataStack.add(dataItem);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
