/*
 * First-in first-out buffer of AudioData frames. put wraps each non-null byte array, with an
 * optional channel id, and appends it; get removes the oldest frame or returns null when the queue
 * is empty.
 */
package com.dorberio.adapter;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class EyeAudioDataQueue {
	private LinkedList<AudioData> mQueue = null;
	private int QueueId = 0;
	
	public EyeAudioDataQueue() {
		mQueue = new LinkedList<AudioData>();
	}

	/**
	 * QueueId() and getQueueId() return the same field, which stays 0 until setQueueId is called.
	 */
	public int QueueId() {
		return QueueId;
	}

	public void setQueueId(int newQueueId) {
		QueueId = newQueueId;
	}

	public int getQueueId() {
		return QueueId;
	}

	public void put(byte[] frameData, byte channelId) {
		if(frameData == null) {
			return;
		}
		
		AudioData frame = new AudioData(frameData, channelId);
		mQueue.add(frame);
	}
	
	public void put(byte[] frameData) {
		if(frameData == null) {
			return;
		}
		
		AudioData frame = new AudioData(frameData);
		mQueue.add(frame);
	}

	public AudioData get() {
		try {
			// removeFirst throws NoSuchElementException on an empty list; catching it is what
			// turns an empty queue into a null result.
			return mQueue.removeFirst();
		}catch(NoSuchElementException e) {
		}
		return null;
	}

	public void clear() {
		mQueue.clear();
	}

	public int size() {
		return mQueue.size();
	}
}
