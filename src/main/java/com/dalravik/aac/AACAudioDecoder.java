/*
 * Wraps a native AAC decoder: configure calls release, then opens the decoder with a fresh
 * 8192-byte buffer that every decode overwrites and returns; release drops that buffer and closes
 * the decoder.
 */
package com.dalravik.aac;

import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;

import com.aac.utils.DecodeAAC;

/**
 * A aac decoder
 *
 */
public class AACAudioDecoder implements IAudioDecoder {
    static final String TAG = "AACAudioDecoder";
    byte[]         audioPcmBuffer;
    AudioTrack     audioTrack;
    int mGap = 150;

    @Override
    public void configure(String mime, int sampleRate, int paramInt2) {
        release();
        try {
            audioPcmBuffer = new byte[8192];
            DecodeAAC.nOpen();
        } catch (Exception e) {
            Log.e(TAG, "configure", e);
            audioTrack = null;
        }
    }

    @Override
    public byte[] decode(byte[] buffer, int offset, int length, long paramLong) {
        // A zero offset passes the array uncopied; otherwise only the frame is copied, e.g. offset
        // 4 and length 100 copy bytes 4 to 103.
        byte[] input = offset == 0 ? buffer : Arrays.copyOfRange(buffer, offset, offset + length);
        DecodeAAC.nDecode(input, length, audioPcmBuffer);
        return audioPcmBuffer;
    }

    @Override
    public void release() {
        audioPcmBuffer = null;
        DecodeAAC.nClose();
    }
}
