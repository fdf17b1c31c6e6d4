package com.dalravik.aac;

/**
 * An audio encoder a talk session configures once and then feeds PCM block by block.
 */
public interface IAudioEncoder {
    void configure(String mime, int format, int paramInt2);

    byte[] encode(byte[] readBuffer, int readSize);

    void release();
}
