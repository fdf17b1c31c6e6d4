/*
 * Fixed-size byte buffer with separate read and write positions. write appends at mPosWrite, and
 * consumers advance mPosRead through setPosRead. compact slides the unread bytes to the front to
 * free space once needCompact says so. The lock methods wrap a ReentrantLock but no other method
 * takes it, so callers must bracket access themselves.
 */
package common.util;

import java.util.concurrent.locks.ReentrantLock;

public class EyeBuffer {
	public byte[] mBuffer = null;
	public int mPosRead = 0;
	public int mPosWrite = 0;
	public ReentrantLock mLocker = null;
	public boolean mNeedCompact = false;

	public EyeBuffer(int capacity) {
		try {
			mBuffer = new byte[capacity];
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On OutOfMemoryError a quarter-size array is used, so capacity() can be smaller than
			// requested: 1,000,000 becomes 250,000.
			mBuffer = new byte[capacity / 4];
		}
		mLocker = new ReentrantLock();
		mPosRead = 0;
		mPosWrite = 0;
		mNeedCompact = false;
	}

	public byte[] array() {
		return mBuffer;
	}

	public int capacity() {
		if (null == mBuffer)
			return 0;
		else
			return mBuffer.length;
	}

	public int posRead() {
		return mPosRead;
	}

	public void setPosRead(int pos) {
		mPosRead = pos;
		// Clamps the read position into [0, mPosWrite]. For example, 150 with mPosWrite at 100
		// becomes 100.
		if (mPosRead < 0)
			mPosRead = 0;

		if (mPosRead > mPosWrite)
			mPosRead = mPosWrite;
	}

	public int posWrite() {
		return mPosWrite;
	}

	public void clear() {
		mPosRead = 0;
		mPosWrite = 0;
		mNeedCompact = false;
	}

	public void lock() {
		if (null == mLocker)
			return;

		mLocker.lock();
	}

	public boolean trylock() {
		if (null == mLocker)
			return false;

		return mLocker.tryLock();
	}

	public void unlock() {
		if (null == mLocker)
			return;

		mLocker.unlock();
	}

	public boolean canWriteMore(int dataLen) {
		if (dataLen <= 0)
			return false;

		if (null == mBuffer)
			return false;

		int bufferLen = mBuffer.length;
		int realW = mPosWrite + dataLen;

		// realW <= 0 catches int overflow: mPosWrite 100 plus Integer.MAX_VALUE wraps negative and
		// is refused.
		if (realW > bufferLen || realW <= 0)
			return false;

		return true;
	}

	public boolean write(byte[] data, int offset, int len) {
		if (null == data || offset < 0 || len <= 0
				|| (offset + len) > data.length)
			return false;

		if (!canWriteMore(len))
			return false;

		// There is no wrap-around. Data must fit after mPosWrite, or compact must run first.
		System.arraycopy(data, offset, mBuffer, mPosWrite, len);
		mPosWrite += len;
		return true;
	}

	public void compact() {
		if (null == mBuffer)
			return;

		int leftDataLen = (mPosWrite - mPosRead);
		if (leftDataLen > 0) {
			// Worked case: read 30, write 100. Bytes 30..99 move to 0..69, then write becomes 70
			// and read becomes 0.
			System.arraycopy(mBuffer, mPosRead, mBuffer, 0, leftDataLen);
			mPosWrite = leftDataLen;
			mPosRead = 0;
		} else {
			mPosWrite = 0;
			mPosRead = 0;
		}
		mNeedCompact = false;
	}

	public boolean needCompact() {
		if (null == mBuffer)
			return false;

		if (mNeedCompact)
			return true;

		// Compacts once more than half the array is consumed. With length 1024, read 513 triggers
		// it and 512 does not.
		if (mPosRead > mBuffer.length / 2)
			return true;

		return false;
	}

	public void setNeedCompact(boolean needCompact) {
		mNeedCompact = needCompact;
	}
}
