package com.dalravik.aac;

/**
 * An audio decoder a source configures once and then feeds frame by frame.
 */
public interface IAudioDecoder {
    void configure(String mime, int sampleRate, int paramInt2);

    byte[] decode(byte[] buffer, int offset, int length, long paramLong);

    void release();
}
