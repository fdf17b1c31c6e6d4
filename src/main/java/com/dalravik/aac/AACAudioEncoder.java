/*
 * Wraps a native AAC encoder: configure creates it and opens the handle hAac, encode runs raw
 * input through that handle and returns the encoded bytes, and release closes it, so configure
 * must come before encode.
 */
package com.dalravik.aac;

import android.util.Log;

import com.sinaapp.bashell.AacEncoder;

/**
 * A aac encoder
 *
 */
public class AACAudioEncoder implements IAudioEncoder {

    static final String TAG = "AACAudioEncoder";

    private int hAac;
    private AacEncoder aacEncoder;
    private int bufferSize;

    @Override
    public void configure(String mime, int format, int paramInt2) {
        aacEncoder = new AacEncoder();
        hAac = aacEncoder.AACEncoderOpen(format, 1);
        // Byte size of inputSamples 16-bit samples, e.g. 1024 samples give 16 * 1024 / 8 = 2048.
        bufferSize = 16 * aacEncoder.inputSamples / 8;
        Log.d(TAG, " hAac " + hAac +
                " paramInt1 " + format + " bufferSize " + bufferSize);
    }

    @Override
    public byte[] encode(byte[] readBuffer, int readSize) {
        Log.v(TAG, " hAac " + hAac);
        Log.v("faac", "encode: readBuffer length " + readBuffer.length + " readSize " + readSize);
        byte[] ret = aacEncoder.AACEncoderEncode(hAac, readBuffer, readSize);
        Log.v("faac", "ret:" + ret.length);
        return ret;
    }

    @Override
    public void release() {
        // The null check makes a second release a no-op.
        if (aacEncoder != null) {
            aacEncoder.AACEncoderClose(hAac);
            aacEncoder = null;
        }
    }
}
