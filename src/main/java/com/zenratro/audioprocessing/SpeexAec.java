/*
 * Queues record and track frames separately and pairs them for speex.echo, whose result is
 * returned. putRecordData copies each capture into a 640-byte RecordData, and putTrackData copies
 * each chunk into a 320-byte TrackData. run() takes one record and two tracks, joins the tracks
 * into 640 bytes and passes both to echo; run(recordData, playData) does the same with arrays
 * supplied by the caller. getOutput drains the same track list without echo processing.
 */
package com.zenratro.audioprocessing;

import android.util.Log;

import com.example.Speexdsp.SpeexdspActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SpeexAec
{
	private final String TAG = "SpeexAec";
	private final boolean DEBUG = true;
	
	/**
	 * The puts, both reads and the recording flag synchronize on lockRecord, and each put notifies
	 * one thread waiting on it.
	 */
	private final byte[] lockRecord = new byte[0];
	private final byte[] lockTrack = new byte[0];
	
	private volatile boolean isRecording;
	
	private List<RecordData> listRecord = null;
	/**
	 * Each SpeexAec instance has its own list, which the constructor creates empty.
	 */
	private List<TrackData> listTrack;
	
	private SpeexdspActivity speex;
	private byte[] processedData;
	
	public class RecordData
	{
		/**
		 * size keeps the caller's byte count, but run and getOutput read the whole data buffer. A
		 * short capture therefore leaves zeros at the tail of what is processed.
		 */
		int size;
		private byte[] data;

		public RecordData()
		{
			data = new byte[640];
		}
	};
	
	public class TrackData
	{
		int size;
		private byte[] data;
		public TrackData()
		{
			data = new byte[320];
		}
	}

	public SpeexAec(String owner)
	{
		System.out.println("AEC-->"+owner);
		listRecord = Collections.synchronizedList(new LinkedList<RecordData>());
		listTrack = Collections.synchronizedList(new LinkedList<TrackData>());
		
		speex = new SpeexdspActivity();
		
		int rett = speex.init(320, 2500, 8000);
		Log.d(TAG, "InitSpeexDsp retval " + rett);
	}

	public byte[] getOutput() {
		synchronized (lockRecord)
		{
			if (listTrack.size() >= 2)
			{
				TrackData tmpTrackData1 = listTrack.remove(0);
				TrackData tmpTrackData2 = listTrack.remove(0);
				
				// Two 320-byte track buffers make one 640-byte array, the same length as a record
				// buffer.
				byte []re = new byte[tmpTrackData1.data.length+tmpTrackData2.data.length];
				
				System.arraycopy(tmpTrackData1.data, 0, re, 0, tmpTrackData1.data.length);
				System.arraycopy(tmpTrackData2.data, 0, re, tmpTrackData1.data.length, tmpTrackData2.data.length);
				return re;
			}
			else
			{
				return null;
			}
		}
	}
	public byte[] run(byte[] recordData, byte[] playData) {
		if(recordData == null || playData == null){
			 return null;
		}
		System.out.println("speex aec!!!!!!!!!!!!!*********************");
		System.out.println(" record.data "+recordData.length+" track.data "+ playData.length);
		processedData = speex.echo(recordData, playData);
		System.out.println("speex aec ready to return processedData length "+processedData.length );
		return processedData;
	}
	
	public byte[] run() {
		System.out.println("@listRecord.size()-->"+listRecord.size());
		System.out.println("&listTrack.size()-->"+listTrack.size());
		
		if(listRecord.size() == 0)
			System.out.println("record@@@@@@@@@@@@@@@@@@@@@@@@@");
		if(listTrack.size() == 0)
			System.out.println("track&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");		
		synchronized (lockRecord)
		{
			if (listRecord.size() > 0)
			{
				// The record is removed before the track list is checked, so with fewer than two
				// tracks it is consumed and null is returned.
				RecordData record = listRecord.remove(0);	
				
				if (listTrack.size() >= 2)
				{
					TrackData tmpTrackData1 = listTrack.remove(0);
					TrackData tmpTrackData2 = listTrack.remove(0);
					
					byte [] track = new byte[tmpTrackData1.data.length+tmpTrackData2.data.length];
					
					System.arraycopy(tmpTrackData1.data, 0, track, 0, tmpTrackData1.data.length);
					System.arraycopy(tmpTrackData2.data, 0, track, tmpTrackData1.data.length, tmpTrackData2.data.length);
					System.out.println("speex aec!!!!!!!!!!!!!*********************");
					System.out.println(" record.data "+record.data.length+" track.data "+ track.length);
					
					processedData = speex.echo(record.data, track);
					System.out.println("speex aec ready to return processedData length "+processedData.length );
					return processedData;
				}
				else
				{
					return null;
				}
			}
			else
			{
				listTrack.size();
				return null;
			}
		}
	}

	public void putRecordData(byte[] recordData, int size)
	{
		synchronized (lockRecord)
		{
			RecordData record = new RecordData();
			record.size = size;

			// A size above 640, or beyond the length of recordData, makes arraycopy throw
			// IndexOutOfBoundsException, and nothing is queued.
			System.arraycopy(recordData, 0,	record.data, 0, size);
			listRecord.add(record);
			lockRecord.notify();
		}
	}
	
	public void putTrackData(byte[] trackData, int size)
	{
		synchronized (lockRecord)
		{
			TrackData track = new TrackData();
			track.size = size;			
			// The same rule applies here with a 320-byte limit.
			System.arraycopy(trackData, 0, track.data, 0, size);
			listTrack.add(track);
			lockRecord.notify();
		}
	}
	/**
	 * Setting true wakes one waiter on lockRecord; setting false wakes nobody.
	 */
	public void setRecording(boolean isRecording)
	{
		synchronized (lockRecord)
		{
			this.isRecording = isRecording;
			if (this.isRecording)
			{
				lockRecord.notify();
			}
		}
	}
	
	public boolean isRecording()
	{
		synchronized (lockRecord)
		{
			return isRecording;
		}
	}

}
