/*
 * Bounded FIFO of video frames that tracks its first and last I-frame. When more than
 * MaxFrameCount frames are held, get and dropFrame discard frames up to the next I-frame so the
 * queue starts on a keyframe. The limit is the frame rate times a factor chosen by playMode: 2 for
 * real time, 4 for quality. Every removal must keep mFirstFrameI and mLastFrameI in step with the
 * list.
 */
package com.dorberio.adapter;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

public class EyeFrameQueue {
	private LinkedList<EyeFrameData> mQueue = null;
	/**
	 * The limit, mode and frame rate are static, so setRealTime, setQuality and setFrameRate on
	 * any one instance change them for every EyeFrameQueue.
	 */
	private static int MaxFrameCount = 10;
	private static final int DefFrameRate = 15;
	private static final int realtime = 2;
	private static final int quality = 4;
	private static int playMode = 1;
	private static int mFrameRate = DefFrameRate;

	private EyeFrameData mFirstFrameI = null;// first I-frame in the queue
	private EyeFrameData mLastFrameI = null;// last I-frame in the queue
	private int QueueId = 0;

	public EyeFrameQueue() {
		mQueue = new LinkedList<EyeFrameData>();
	}

	public static void setRealTime() {
		MaxFrameCount = mFrameRate * realtime;
		playMode = 1;
	}

	public static void setQuality() {
		MaxFrameCount = mFrameRate * quality;
		playMode = 2;
	}

	public int QueueId() {
		return QueueId;
	}

	public void setQueueId(int newQueueId) {
		QueueId = newQueueId;
	}

	public int getQueueId() {
		return QueueId;
	}

	/**
	 * Trims only when over the limit, and repeats until dropToNextFrameI reports 0.
	 */
	public void dropFrame() {
		int len = mQueue.size();
		if (len <= 0) {
			return;
		}
		if (len > MaxFrameCount) {
			Log.w("EyeFrameQueue", "out of frameBuffer");
			while (dropToNextFrameI() > 0) {
			}

			Log.w("EyeFrameQueue", "left:" + mQueue.size());
		}
	}

	/**
	 * Removes the newest frame. If it was the last I-frame, the list is scanned from the tail for
	 * the previous one; if none is found, the first I-frame reference is cleared as well.
	 */
	public void dropFrame2() {
		int len = mQueue.size();
		if (len <= 0) {
			return;
		}
		EyeFrameData frame = null;
		try {
			frame = mQueue.removeLast();
			frame.getType();
			if (frame == mLastFrameI) {
				mLastFrameI = null;
				Iterator<EyeFrameData> iterator = mQueue.descendingIterator();
				while (iterator.hasNext() && mLastFrameI == null) {
					EyeFrameData entry = iterator.next();
					if (entry.getType() == EyeFrameData.FrameType.FrameI) {
						mLastFrameI = entry;
					}
				}
				if (mLastFrameI == null) {
					mFirstFrameI = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void put(EyeFrameData.FrameType type, byte[] frameData, byte channelId) {
		if(frameData == null) {
			return;
		}
		
		EyeFrameData frame = new EyeFrameData(type, frameData, channelId);
		mQueue.add(frame);

		if(type == EyeFrameData.FrameType.FrameI) {
			if(mFirstFrameI == null) {
				mFirstFrameI = frame;
			}
			
			mLastFrameI = frame;
		}
	}

	public void put(EyeFrameData.FrameType type, byte[] frameData) {
		EyeFrameData frame = new EyeFrameData(type, frameData);
		mQueue.add(frame);

		if(type == EyeFrameData.FrameType.FrameI) {
			if(mFirstFrameI == null) {
				mFirstFrameI = frame;
			}
			
			mLastFrameI = frame;
		}
	}

	public EyeFrameData get() {
		try {
			int len = mQueue.size();
			if (len <= 0) {
				return null;
			}
			// Stops as soon as a pass drops nothing, so the loop cannot spin when no further
			// I-frame is available.
			while (len > MaxFrameCount) {
				Log.w("EyeFrameQueue", "out of frameBuffer");
				int DropCount = dropToNextFrameI();
				if (DropCount <= 0) {
					break;
				}
				len = mQueue.size();
				Log.w("EyeFrameQueue", "dropFrame-" + DropCount + "left:" + len);
			}
			EyeFrameData frame = mQueue.removeFirst();
			// When the head is the last I-frame, no I-frame remains, so both references clear.
			// When it is only the first, the list is rescanned for its successor.
			if(frame == mLastFrameI) {
				mLastFrameI = null;
				mFirstFrameI = null;
			}else if(frame == mFirstFrameI) {
				resetFirstFrameI();
			}
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Clamps the rate: non-positive values become 15 and values above 30 become 30. The limit is
	 * then recomputed; for example, 25 in real-time mode gives 50.
	 */
	public void setFrameRate(int newFrameRate) {
		mFrameRate = newFrameRate;
		if (mFrameRate <= 0) {
			mFrameRate = DefFrameRate;
		}
		if (mFrameRate > 30) {
			mFrameRate = 30;
		}
		if (playMode == 1) {
			MaxFrameCount = mFrameRate * realtime;
		} else if (playMode == 2) {
			MaxFrameCount = mFrameRate * quality;
		}
		Log.e("", "MaxFrameCount:" + MaxFrameCount);
	}

	/**
	 * Returns a signed hint based on the backlog. With rate 15 in real time: 40 frames gives -40,
	 * 5 frames gives 200/5 = 40, and 20 frames gives 0. Quality mode only goes negative at 8 ×
	 * rate frames (120).
	 */
	public int getFrameRate() {

		int len = mQueue.size();
		if (len == 0) {
			return 0;
		}
		int num = len / mFrameRate;
		if (playMode == 1)// real time
		{
			if (num >= 2) {
				return -len;
			}
			if (num < 1) {
				return 200 / len;
			}
			return 0;
		} else// quality
		{
			if (num >= 8) {
				return -len;
			}
			if (num < 1) {
				return 200 / len;
			}
			return 0;
		}
	}

	public int getFrameDelayMills() {
		return 1000 / mFrameRate;
	}

	public void clear() {
		mLastFrameI = null;
		mFirstFrameI = null;
		mQueue.clear();
		mFrameRate = DefFrameRate;
	}

	public int dropToNextFrameI() {
		int droped = 0;
		if(mFirstFrameI == null) {
			return 0;
		}

		// make sure the queue starts at an I-frame
		int index = mQueue.indexOf(mFirstFrameI);
		if(index == 0) {
			if(mFirstFrameI == mLastFrameI) {
				return droped;
			}else {
				mQueue.removeFirst();
				index = resetFirstFrameI();
			}
		}
		
		droped = index;
		for(int i = 0; i < index; i++) {
			mQueue.removeFirst();
		}
		return droped;
	}

	/**
	 * Discards every frame before the newest I-frame and returns how many went; afterwards the
	 * first and last I-frame are the same.
	 */
	public int dropToLastFrameI() {
		int dropped = 0;
		if(mLastFrameI == null) 
			return dropped;
		if(mQueue.indexOf(mLastFrameI) == 0)
			return dropped;
		
		int index = mQueue.indexOf(mLastFrameI);
		for(int i = 0; i < index; i++) {
			mQueue.removeFirst();
		}
		mFirstFrameI = mLastFrameI;

		return index;
	}
	
	/**
	 * Finds the first I-frame in the queue and stores it as mFirstFrameI.
	 * @return its index, or the last index (-1 if empty) when there is none
	 */
	private int resetFirstFrameI() {
		int index = -1;
		mFirstFrameI = null;
		Iterator<EyeFrameData> iterator = mQueue.iterator();
		while (iterator.hasNext()) {
		      EyeFrameData entry = iterator.next();
		      ++index;
		      if(entry.getType() == EyeFrameData.FrameType.FrameI) {
		    	  mFirstFrameI = entry;
				break;
			}
		}
		
		return index;
	}
}
